/*
 * Checks QbMap reading of map XML files, their data sheet loaded from a comma-separated file,
 * saving to the packed extension, and reading the packed file back. roundTrip runs one scenario
 * shared by the Google and SVG kinds. The read keeps the sheet until refresh; the packed save
 * stores the data, and readMap's second argument decides whether that stored copy may stand in for
 * a missing source file. The remaining tests cover type detection from file extensions, the
 * packed-extension mapping, and working-directory relative paths.
 */
package sellerio.maps;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sellerio.common.client.ServerMessage;
import sellerio.reportdesigner.ReportAPI.DataSheet;

class QbMapTest {
    /**
     * JUnit supplies a fresh temporary directory for each test, so files written by one test never
     * reach another.
     */
    @TempDir Path dir;

    /** Reads a map pointing at a data file, refreshes, saves packed and reads that back. */
    QbMap roundTrip(String ext, String kind, String packed) throws Exception {
        Path dat = dir.resolve("sales.dat");
        // A type line (S,I) comes before the header line, so only East and West are data rows and
        // the Units values come back as integers.
        Files.writeString(dat, "S,I\nRegion,Units\nEast,10\nWest,7\n");
        Path file = dir.resolve("m." + ext);
        // The kind element and the absolute data path go inside the map element; the width and
        // height attributes feed getMapWidth and getMapHeight.
        Files.writeString(file, "<map width=\"300\" height=\"200\">" + kind
            + "<dataSource file=\"" + dat + "\"/></map>");
        QbMap map = QbMap.readMap(file.toString());
        assertEquals(300, map.getMapWidth());
        DataSheet sheet = map.getDataSheet();
        assertEquals(2, sheet.getRowCount());
        assertEquals(2, sheet.getColumnCount());
        assertArrayEquals(new Object[] { "West", 7 }, sheet.getRow(1));

        // Adds a third row whose second field is a quoted empty string. The map still reports 2
        // rows until refresh, so the sheet is not re-read on each access.
        Files.writeString(dat, "S,I\nRegion,Units\nEast,10\nWest,7\n\"North East\",\"\"\n");
        assertEquals(2, map.getDataSheet().getRowCount());
        map.refresh();
        // Changes the dimensions after reading, so the read-back height of 480 proves the save
        // writes the current state.
        map.setMapDimensions(640, 480);
        String saved = dir.resolve("m." + packed).toString();
        map.save(saved);

        // With false, the data is read from the source file, which now holds the third row; its
        // empty field comes back as null.
        QbMap back = QbMap.readMap(saved, false);
        assertSame(map.getClass(), back.getClass());
        assertEquals(480, back.getMapHeight());
        assertEquals(dat.toString(), back.getDataSource().getDataFilePath());
        assertArrayEquals(new Object[] { "North East", null }, back.getDataSheet().getRow(2));

        // the source gone, the kept data is used only when asked for
        Files.delete(dat);
        // Once the source file is deleted, reading without the fallback fails, while reading with
        // true returns the 3 rows saved in the packed file.
        assertThrows(Exception.class, () -> QbMap.readMap(saved, false));
        back = QbMap.readMap(saved, true);
        assertEquals(3, back.getDataSheet().getRowCount());
        assertArrayEquals(new Object[] { "West", 7 }, back.getDataSheet().getRow(1));
        // Writes the map back under the unpacked extension, so each caller can check that its
        // kind's attributes survived.
        back.save(file.toString());
        return back;
    }

    @Test
    void googleMap() throws Exception {
        QbMap map = roundTrip("gxml", "<google lat=\"48.5\" lng=\"2.25\" zoom=\"7\"/>", "gpak");
        assertEquals("sellerio.maps.googlemaps.GoogleMap", map.getClass().getName());
        assertTrue(Files.readString(dir.resolve("m.gxml")).contains("zoom=\"7\""));
    }

    @Test
    void svgMap() throws Exception {
        // The upper-case SXML shows the extension is matched case-insensitively, both for reading
        // and for the content check.
        QbMap map = roundTrip("SXML", "<svg image=\"world.svg\"/>", "spak");
        assertEquals("sellerio.maps.svgmaps.SvgMap", map.getClass().getName());
        assertTrue(Files.readString(dir.resolve("m.SXML")).contains("image=\"world.svg\""));
    }

    @Test
    void mapTypeAndExtension() throws Exception {
        // Only the last extension counts and case is ignored: sxml and spak give bitmap, gxml and
        // gpak give google, and a dot in a directory name (dir.x) is not mistaken for one. Any
        // other extension throws.
        assertEquals("bitmap", QbMap.getMapType("a.sxml"));
        assertEquals("bitmap", QbMap.getMapType("a.SPAK"));
        assertEquals("google", QbMap.getMapType("a.gxml"));
        assertEquals("google", QbMap.getMapType("dir.x/a.GPak"));
        assertThrows(Exception.class, () -> QbMap.getMapType("a.xml"));
        assertThrows(Exception.class, () -> QbMap.readMap("a.qch"));
        for (String ext : new String[] { "sxml", "SPAK", "gxml", "gpak" })
            assertTrue(QbMap.hasMapExtension("a." + ext));
        // The map extension must be the final one, so a backup name such as .sxml.bak does not
        // qualify.
        assertFalse(QbMap.hasMapExtension("a.sxml.bak"));
    }

    @Test
    void pakExtensionAndRelativePath() throws Exception {
        Path file = dir.resolve("m.gxml");
        Files.writeString(file, "<map/>");
        QbMap map = QbMap.readMap(file.toString());
        // A map element without a dataSource yields a null sheet rather than an empty one.
        assertNull(map.getDataSheet());
        // The kind is matched case-insensitively and must fit the extension: rpt with report gives
        // pak, sxml and gxml with map give spak and gpak, and QCH with chart gives pac. An
        // unrelated extension, no extension, or a mismatched kind such as rpt with image comes
        // back unchanged.
        assertEquals("r/a.pak", map.setPakExtension("r/a.rpt", "Report"));
        assertEquals("maps/w.spak", map.setPakExtension("maps/w.SXML", "map"));
        assertEquals("w.gpak", map.setPakExtension("w.gxml", "MAP"));
        assertEquals("w.xml", map.setPakExtension("w.xml", "map"));
        assertEquals("c.pac", map.setPakExtension("c.QCH", "chart"));
        assertEquals("c.txt", map.setPakExtension("c.txt", "chart"));
        assertEquals("noext", map.setPakExtension("noext", "report"));
        assertEquals("a.rpt", map.setPakExtension("a.rpt", "image"));

        String wd = ServerMessage.getWorkingDirectory();
        // A path inside the working directory becomes relative with forward slashes, and ..
        // segments are resolved first. A path outside stays absolute, and so does wd + "x", whose
        // text merely starts with the directory name, so matching is by whole directory rather
        // than by string prefix.
        assertEquals("data/x.dat", map.createRelativePath(wd + File.separator + "data" + File.separator + "x.dat"));
        assertEquals("x.dat", map.createRelativePath(wd + File.separator + "data" + File.separator + ".." + File.separator + "x.dat"));
        String outside = new File(wd).getParent() + File.separator + "x.dat";
        assertEquals(outside, map.createRelativePath(outside));
        assertEquals(wd + "x" + File.separator + "y", map.createRelativePath(wd + "x" + File.separator + "y"));
    }
}
