package sellerio.maps.googlemaps;

import org.w3c.dom.Element;

import sellerio.maps.BaseMap;

/**
 * A map over a Google map. Its file (.gxml, or .gpak packed) holds, besides what every map file
 * holds (see BaseMap), the centre and zoom level of the Google map:
 * &lt;google lat="48.85" lng="2.35" zoom="5"/&gt; (default 0, 0 and 1).
 */
public class GoogleMap extends BaseMap
{
    private double latitude, longitude;
    private int zoom;

    public GoogleMap(String filename, boolean useBackupData) throws Exception
    {
        super(filename, useBackupData);
    }

    protected void readProperties(Element map)
    {
        latitude = Double.parseDouble(attribute(map, "google", "lat", "0"));
        longitude = Double.parseDouble(attribute(map, "google", "lng", "0"));
        zoom = Integer.parseInt(attribute(map, "google", "zoom", "1"));
    }

    protected void writeProperties(Element map)
    {
        Element e = (Element) map.appendChild(map.getOwnerDocument().createElement("google"));
        e.setAttribute("lat", String.valueOf(latitude));
        e.setAttribute("lng", String.valueOf(longitude));
        e.setAttribute("zoom", String.valueOf(zoom));
    }

    public String getDefaultExtension()
    {
        return "gxml";
    }
}
