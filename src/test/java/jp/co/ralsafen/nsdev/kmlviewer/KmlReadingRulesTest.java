/*
 * Robolectric tests that write KML or KMZ text into a temporary folder, read it with NSDKml into a
 * fresh NSDKmlData, and check what reading builds: coordinate tuples, geometry kinds and counts,
 * links between styles, folder flattening, KMZ entries and colour conversion. The helpers read,
 * placemark and lonLat keep each test down to its input and its assertions. placemark casts the
 * item, so it suits only positions that hold placemarks.
 */
package jp.co.ralsafen.nsdev.kmlviewer;

import static jp.co.ralsafen.nsdev.kmlviewer.KmlTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import jp.co.ralsafen.nsdev.kmlviewer.NSDKml.NSDKmlData;
import jp.co.ralsafen.nsdev.kmlviewer.NSDKml.NSDLatLog;
import jp.co.ralsafen.nsdev.kmlviewer.NSDKml.NSDPlacemarkInfo;

/** The rules that reading rests on: coordinates, geometries, styles, folders, KMZ and colours. */
@RunWith(RobolectricTestRunner.class)
public class KmlReadingRulesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit creates a new test instance per method, so each test gets its own NSDKml.
     */
    private final NSDKml nkml = new NSDKml(RuntimeEnvironment.getApplication());

    private NSDKmlData read(String name, String text) throws Exception {
        NSDKmlData data = new NSDKmlData();
        // The read itself is asserted, so every test below starts from data that parsed
        // successfully.
        assertTrue(nkml.readKmlFile(write(folder.getRoot(), name, text).getPath(), null, data, true));
        return data;
    }

    private static NSDPlacemarkInfo placemark(NSDKmlData data, int folderIndex, int itemIndex) {
        return (NSDPlacemarkInfo) data.FolderList.get(folderIndex).itemList.get(itemIndex).item;
    }

    private static String lonLat(NSDLatLog ll) {
        // A tuple with only two values prints with a trailing comma, as the assertions below
        // expect.
        return ll.sLongitude + "," + ll.sLatitude + "," + ll.sElevation;
    }

    @Test
    public void coordinateTextIsSplitIntoTuples() throws Exception {
        // The first placemark mixes a newline, tabs, runs of spaces and a space after a comma. The
        // expected "139.3,35.3," shows that the space after a comma does not split a tuple.
        NSDKmlData data = read("c.kml", kml(
                "<Placemark><LineString><coordinates>\n\t139.1,35.1,1\t\t139.2,35.2   139.3, 35.3\n</coordinates></LineString></Placemark>"
                        + "<Placemark><LineString><coordinates>139.1,35.1,0,139.2,35.2,0,139.3</coordinates></LineString></Placemark>"));

        NSDPlacemarkInfo tabsAndSpaces = placemark(data, 0, 0);
        assertEquals(3, tabsAndSpaces.coordinatesInfo.llList.size());
        assertEquals("139.1,35.1,1", lonLat(tabsAndSpaces.coordinatesInfo.llList.get(0)));
        assertEquals("139.2,35.2,", lonLat(tabsAndSpaces.coordinatesInfo.llList.get(1)));
        assertEquals("139.3,35.3,", lonLat(tabsAndSpaces.coordinatesInfo.llList.get(2)));

        // more than three values in one tuple are read as triples; a remainder is dropped
        NSDPlacemarkInfo stream = placemark(data, 0, 1);
        // Seven values make 2 × 3 + 1, so two points remain and the lone 139.3 is gone.
        assertEquals(2, stream.coordinatesInfo.llList.size());
        assertEquals("139.2,35.2,0", lonLat(stream.coordinatesInfo.llList.get(1)));
    }

    @Test
    public void geometriesAreReadWithTheirCounts() throws Exception {
        // A ring of four positions, used twice in the polygon, gives the 8 counted below.
        String ring = "<LinearRing><coordinates>0,0 1,0 1,1 0,0</coordinates></LinearRing>";
        NSDKmlData data = read("g.kml", kml(point("P", "139,35")
                + "<Placemark><LineString><coordinates>139,35 140,36</coordinates></LineString></Placemark>"
                + "<Placemark><Polygon><outerBoundaryIs>" + ring + "</outerBoundaryIs><innerBoundaryIs>" + ring
                + "</innerBoundaryIs></Polygon></Placemark>"
                + "<Placemark><MultiGeometry><Point><coordinates>1,2</coordinates></Point>"
                + "<LineString><coordinates>1,2 3,4</coordinates></LineString><Polygon><outerBoundaryIs>" + ring
                + "</outerBoundaryIs></Polygon></MultiGeometry></Placemark>"
                + "<Placemark><name>no coordinates</name><Point/></Placemark>"
                + "<GroundOverlay><name>no icon</name><LatLonBox><north>1</north><south>0</south>"
                + "<east>1</east><west>0</west></LatLonBox></GroundOverlay>"));

        // Of the six elements five count, so the GroundOverlay without an icon still counts.
        assertEquals(5, nkml.getItemCount(data)); // the placemark without coordinates is left out
        assertEquals(NSDKml.NSDPlacemarkStyle.Style_Point, placemark(data, 0, 0).iStyle);
        assertEquals(NSDKml.NSDPlacemarkStyle.Style_Line, placemark(data, 0, 1).iStyle);
        NSDPlacemarkInfo polygon = placemark(data, 0, 2);
        assertEquals(NSDKml.NSDPlacemarkStyle.Style_Polygon, polygon.iStyle);
        assertEquals(NSDKml.KmlTag.Tag_innerBoundaryIs, polygon.polygonInfo.BIList.get(1).TagName);
        assertEquals(8, nkml.getLetLogCount(polygon));
        NSDPlacemarkInfo multi = placemark(data, 0, 3);
        // 1 point + 2 line positions + 4 ring positions.
        assertEquals(1 + 2 + 4, nkml.getLetLogCount(multi));
        // KML lists longitude first, so "1,2" has latitude 2.
        assertEquals(2.0, nkml.getStartLatLng(multi).latitude, 0); // the point comes first
    }

    @Test
    public void stylesAndStyleMapsAreLinkedAndIconsLookedUpInOrder() throws Exception {
        // %s is filled with each style's icon file name.
        String icon = "<IconStyle><Icon><href>%s</href></Icon></IconStyle>";
        NSDKmlData data = read("s.kml", kml(
                "<StyleMap id=\"map\"><Pair><key>highlight</key><styleUrl>#hi</styleUrl></Pair>"
                        + "<Pair><key>normal</key><styleUrl>#norm</styleUrl></Pair></StyleMap>"
                        + "<StyleMap id=\"hionly\"><Pair><key>highlight</key><styleUrl>#hi</styleUrl></Pair></StyleMap>"
                        + "<Style id=\"norm\">" + String.format(icon, "n.png") + "<LineStyle><color>ff0000ff</color></LineStyle></Style>"
                        + "<Style id=\"hi\">" + String.format(icon, "h.png") + "</Style>"
                        + "<Placemark><styleUrl>#map</styleUrl><Point><coordinates>1,1</coordinates></Point></Placemark>"
                        + "<Placemark><styleUrl>#hionly</styleUrl><Point><coordinates>1,1</coordinates></Point></Placemark>"
                        + "<Placemark><styleUrl>#norm</styleUrl><Point><coordinates>1,1</coordinates></Point></Placemark>"
                        + "<Placemark><styleUrl>#map</styleUrl><Style>" + String.format(icon, "own.png") + "</Style>"
                        + "<Point><coordinates>1,1</coordinates></Point></Placemark>"));

        // Pair 1 of the first StyleMap is normal → #norm, the first Style declared. It is linked
        // even though the StyleMap comes earlier in the file.
        assertSame(data.StyleList.get(0), data.StyleMapList.get(0).pInfoList.get(1).sInfo); // linked by id, before the styles
        assertEquals("n.png", nkml.getIconInfo(data, placemark(data, 0, 0)).href); // StyleMap: normal first
        assertEquals("h.png", nkml.getIconInfo(data, placemark(data, 0, 1)).href); // then highlight
        assertEquals("ff0000ff", placemark(data, 0, 2).styleInfo.lineStyleInfo.sColor); // a Style by styleUrl
        assertEquals("n.png", nkml.getIconInfo(data, placemark(data, 0, 2)).href);
        assertEquals("own.png", nkml.getIconInfo(data, placemark(data, 0, 3)).href); // its own Style wins
        assertSame(nkml.getIconInfo(data, placemark(data, 0, 0)), nkml.getIconInfo(data, placemark(data, 0, 2))); // one per href
    }

    @Test
    public void nestedFoldersAreFlattenedAndCounted() throws Exception {
        NSDKmlData data = read("f.kml", kml(point("top", "1,1") + "<Folder><name>outer</name>" + point("o", "2,2")
                + "<Folder><name>inner</name>" + point("i1", "3,3") + point("i2", "4,4") + "</Folder></Folder>"));

        // Three folders: the document's own, inner and outer.
        assertEquals(3, data.FolderList.size());
        assertEquals("top", placemark(data, 0, 0).sName); // the document's own items form a folder
        assertEquals("i1", placemark(data, 1, 0).sName);  // an inner folder lands before its parent
        assertEquals("o", placemark(data, 2, 0).sName);
        // All four points count across the flattened folders.
        assertEquals(4, nkml.getItemCount(data));
    }

    @Test
    public void kmzReadsItsFirstKmlAndImagesByExactName() throws Exception {
        // The image is the first entry, yet "first" is what gets read, so the first .kml entry is
        // chosen in archive order.
        File kmz = kmz(folder.getRoot(), "a.kmz", "img/a.png", PNG, "first.kml", kml(point("first", "1,1")),
                "second.kml", kml(point("second", "2,2")));
        NSDKmlData data = new NSDKmlData();
        assertTrue(nkml.readKmlFile(kmz.getPath(), null, data, true));
        assertEquals(NSDKml.NSDFileStyle.Style_KMZ, data.iFileStyle);
        assertEquals("first", placemark(data, 0, 0).sName);

        NSDKml.NSDIconInfo icon = new NSDKml.NSDIconInfo();
        assertNotNull(nkml.getBmpZipfile(data, kmz.getPath(), "img/a.png", icon, true));
        // A leading slash finds nothing, because entry names are compared exactly.
        assertNull(nkml.getBmpZipfile(data, kmz.getPath(), "/img/a.png", icon, true));
        // /proc/self/fd lists this process's open files on Linux, and each link is resolved to
        // compare with the archive.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertNotEquals(kmz.getCanonicalPath(), fd.getCanonicalPath()); // each image read closes the archive
        }
    }

    @Test
    public void kmlColoursAreConverted() {
        // ff0000ff splits into aa = ff, bb = 00, gg = 00, rr = ff, which gives aarrggbb ff ff 00
        // 00.
        assertEquals(0xffff0000, PgCommon.ConvertKmlColor("ff0000ff")); // aabbggrr -> aarrggbb
        // Blue and red are both 00 here, so swapping them leaves the value unchanged.
        assertEquals(0x7f00ff00, PgCommon.ConvertKmlColor("7f00ff00"));
        assertEquals(0xff123456, PgCommon.ConvertKmlColor("123456"));   // six digits as they are
        assertEquals(0xff0000ff, PgCommon.ConvertKmlColor("blue"));
        // Unparsed text and an empty string both give opaque black.
        assertEquals(0xff000000, PgCommon.ConvertKmlColor("not a colour"));
        assertEquals(0xff000000, PgCommon.ConvertKmlColor(""));
    }

    @Test
    public void missingOrNonKmlFilesAreNotRead() throws Exception {
        NSDKmlData data = new NSDKmlData();
        // A missing file, an HTML page and plain text all fail, and the last assertion shows they
        // add no folders.
        assertFalse(nkml.readKmlFile(new File(folder.getRoot(), "missing.kml").getPath(), null, data, true));
        assertFalse(nkml.readKmlFile(write(folder.getRoot(), "html.kml", "<html><body/></html>").getPath(), null, data, true));
        assertFalse(nkml.readKmlFile(write(folder.getRoot(), "text.kml", "plain text").getPath(), null, data, true));
        assertEquals(0, data.FolderList.size());
    }
}
