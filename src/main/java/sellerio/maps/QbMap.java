/*
 * Loads, classifies and renames map document files, and defines the operations every concrete map
 * must provide. readMap asks getMapType for a type chosen by file extension, ignoring case, then
 * builds an SvgMap for .sxml/.spak or a GoogleMap for .gxml/.gpak. Subclasses supply data source
 * binding, the data sheet, dimensions, refresh and saving. Subclasses can use the protected
 * helpers to derive packed file names and paths relative to the server working directory.
 */
package sellerio.maps;

import sellerio.common.client.ServerMessage;
import sellerio.common.util.IAlertable;
import sellerio.common.util.internal.QbUtil;
import sellerio.datasource.DataSource;
import sellerio.maps.googlemaps.GoogleMap;
import sellerio.maps.svgmaps.SvgMap;
import sellerio.reportdesigner.ReportAPI.DataSheet;

public abstract class QbMap implements IAlertable
{
    /**
     * Loads with backup data enabled.
     */
    public static QbMap readMap(String filename) throws Exception {
        return readMap(filename, true);
    }

    public static QbMap readMap(String filename, boolean useBackupData) throws Exception {
        final String mapType = getMapType(filename);

        // getMapType already throws on unknown extensions, so the final branch is reached only if
        // its return values and these constants diverge.
        if(mapType.equals(TYPE_GOOGLE)) {
            return new GoogleMap(filename, useBackupData);
        } else if(mapType.equals(TYPE_BITMAP)) {
            return new SvgMap(filename, useBackupData);
        } else {
            throw new Exception("Unknown map type: " + mapType);
        }
    }

    public static final String TYPE_GOOGLE      = "google";
    public static final String TYPE_BITMAP      = "bitmap";


    /**
     * Lowercasing first makes the check case-insensitive, so "World.GPAK" yields TYPE_GOOGLE. A
     * null name throws NullPointerException, and any other extension throws a plain Exception.
     */
    public static String getMapType(String filename) throws Exception {
        if (filename == null)
            throw new NullPointerException("Filename cannot be null");

        filename = filename.toLowerCase();

        if(filename.endsWith(".sxml") || filename.endsWith(".spak")) {
            return TYPE_BITMAP;
        } else if(filename.endsWith(".gxml") || filename.endsWith(".gpak")) {
            return TYPE_GOOGLE;
        } else {
            throw new Exception("Unknown map type: " + filename);
        }
    }

    /**
     * Uses the same four extensions as getMapType, but returns false instead of throwing when none
     * matches.
     */
    public static boolean hasMapExtension(String filename) {
        filename = filename.toLowerCase();
        return  filename.endsWith(".sxml") || filename.endsWith(".spak") ||
                filename.endsWith(".gxml") || filename.endsWith(".gpak");
    }

    /**
     * Swaps the last extension for its packed form, for example ("world.sxml", "map") gives
     * "world.spak" and ("q.qch", "chart") gives "q.pac". A "report" type replaces any extension
     * with ".pak". Names without a dot, or with an extension that doesn't match the type, come
     * back unchanged.
     */
    protected String setPakExtension(String fileName, String fileType) {
        final int idx = fileName.lastIndexOf('.');
        if (idx < 0)
            return fileName;
        final String base = fileName.substring(0, idx);

        if (fileType.equalsIgnoreCase("report"))
            return base + ".pak";
        else if (fileType.equalsIgnoreCase("map"))
        {
            if (fileName.toLowerCase().endsWith(".sxml"))
                return base + ".spak";
            else if (fileName.toLowerCase().endsWith(".gxml"))
                return base + ".gpak";

        } else if (fileType.equalsIgnoreCase("chart")) {
            if (fileName.toLowerCase().endsWith(".qch"))
                return base + ".pac";
        }

        return fileName;
    }
    /**
     * When QbUtil returns null because no relative form was produced, the absolute path is
     * returned as given.
     */
    protected String createRelativePath(String absolutePath) {
        final String relPath = QbUtil.createRelativePath(absolutePath, ServerMessage.getWorkingDirectory());
        if(relPath != null) {
            return relPath;
        } else {
            return absolutePath;
        }
    }
    public static final String EVALUATION_MESSAGE = "Evaluation copy by Northwind Software Inc. Please contact sales@northwind.example for purchasing information.";

    public abstract void refresh() throws Exception;
    public abstract DataSource getDataSource();
    public abstract void setDataSource(DataSource dataSource) throws Exception;
    public abstract void setDataSource(DataSource dataSource, boolean useBackupData) throws Exception;
    public abstract DataSheet getDataSheet();

    public abstract int getMapWidth();
    public abstract int getMapHeight();
    public abstract void setMapDimensions(int width, int height);

    public abstract String getDefaultExtension();
    public abstract void save(String filename) throws Exception;
}
