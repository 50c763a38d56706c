package sellerio.maps.svgmaps;

import org.w3c.dom.Element;

import sellerio.maps.BaseMap;

/**
 * A map drawn over an SVG image. Its file (.sxml, or .spak packed) holds, besides what every map
 * file holds (see BaseMap), the image file: &lt;svg image="world.svg"/&gt;.
 */
public class SvgMap extends BaseMap
{
    private String imageFile;

    public SvgMap(String filename, boolean useBackupData) throws Exception
    {
        super(filename, useBackupData);
    }

    protected void readProperties(Element map)
    {
        imageFile = attribute(map, "svg", "image", null);
    }

    protected void writeProperties(Element map)
    {
        Element e = (Element) map.appendChild(map.getOwnerDocument().createElement("svg"));
        if (imageFile != null)
            e.setAttribute("image", imageFile);
    }

    public String getDefaultExtension()
    {
        return "sxml";
    }
}
