/*
 * Robolectric tests that drive MainActivity through each way a KML or KMZ file reaches it: a VIEW
 * or SEND intent, the document picker, and the folder dialog used when the reported SDK level is
 * below 26. Each test either writes its input into a temporary folder or registers a content Uri
 * with the shadow content resolver, then starts the activity. It then checks the state label, the
 * polylines, markers and ground overlays on the map, the camera and the latest toast. Tests about
 * images poll with waitFor until the overlay and marker icons are present instead of asserting
 * once.
 */
package jp.co.ralsafen.nsdev.kmlviewer;

import static jp.co.ralsafen.nsdev.kmlviewer.KmlTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

/** Jobs 2, 3 and 4: files handed over, opened from the menu, and their images loaded. */
@RunWith(RobolectricTestRunner.class)
public class ReadKmlJobsTest {
    /**
     * A fresh folder for each test, so files with the same name in different tests never collide
     * and are deleted after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void viewIntentDrawsAllItemsAndFitsTheCamera() throws Exception {
        grantStorage();
        File file = write(folder.getRoot(), "three.kml", THREE_ITEMS);
        MainActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))).get();
        GoogleMap map = map(activity);

        // After a fresh read, the state label shows All rather than an item number such as 1/3.
        assertEquals("All", text(activity, R.id.tv_state));
        assertEquals(1, map.polylines.size());
        assertEquals(3, map.markers.size()); // A, B and the cross
        // The camera sits at the centre of the items' extent. With the 0.6 degree span noted
        // below, a centre at 35.3 means the items run from 35.0 to 35.6.
        assertEquals(35.3, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(139.3, map.getCameraPosition().target.longitude, 1e-9);
        float zoom = map.getCameraPosition().zoom; // fitted to the 0.6 degree span, not the saved 10
        // A range rather than an exact value: the test only needs the zoom to come from fitting
        // the items.
        assertTrue(zoom > 7 && zoom < 9.5);
        // The coordinate label is written in degrees, minutes and seconds with four decimals. Here
        // it reads whole degrees 35 and 139, not the camera centre.
        assertEquals("Lat:35°0'0.0000\" , Lon:139°0'0.0000\"", text(activity, R.id.tvmeshcode));
    }

    @Test
    public void sendIntentReadsTheStreamUri() throws Exception {
        grantStorage();
        File file = write(folder.getRoot(), "three.kml", THREE_ITEMS);
        // SEND carries the file in EXTRA_STREAM and has no data Uri, so this checks that the
        // activity takes the Uri from the extra.
        Intent send = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        MainActivity activity = start(send).get();

        assertEquals("All", text(activity, R.id.tv_state));
        assertEquals(1, map(activity).polylines.size());
    }

    @Test
    public void unreadableKmzGivesItsToast() {
        grantStorage();
        Uri uri = Uri.parse("content://files/broken.kmz");
        // The content Uri has no file behind it. The shadow resolver answers reads of it with
        // these bytes, which are not a readable archive.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream("PK not a zip".getBytes()));
        MainActivity activity = start(new Intent(Intent.ACTION_VIEW, uri)).get();

        // A failed KMZ read shows its own toast and leaves no items, so the label reads 0/0.
        assertEquals(activity.getString(R.string.msg_notread_kmz_data), ShadowToast.getTextOfLatestToast());
        assertEquals("0/0", text(activity, R.id.tv_state));
    }

    @Test
    public void documentPickerResultIsReadAndAnswered() throws Exception {
        grantStorage();
        // Started with MAIN so that nothing is read before the picker results arrive.
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN)).get();
        File good = write(folder.getRoot(), "three.kml", THREE_ITEMS);
        File empty = write(folder.getRoot(), "empty.kml", kml(""));
        File bad = write(folder.getRoot(), "bad.kml", "not xml");

        // Each row pairs a file with its expected toast: items found, a valid document with no
        // items, and text that is not XML.
        Object[][] cases = {{good, R.string.msg_read_ok}, {empty, R.string.msg_read_ok_noData}, {bad, R.string.msg_read_err}};
        for (Object[] c : cases) {
            // pick returns the intent the activity launched, and that intent must be an
            // OPEN_DOCUMENT request.
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick(activity, Uri.fromFile((File) c[0])).getAction());
            assertEquals(activity.getString((int) c[1]), ShadowToast.getTextOfLatestToast());
            // Only the good file leaves a polyline. Because the good file comes first, reading the
            // empty or bad file after it must clear the map back to 0.
            assertEquals(c[0] == good ? 1 : 0, map(activity).polylines.size());
        }
    }

    @Test
    public void fileDialogBelowApi26ListsFoldersAndKmlFiles() throws Exception {
        grantStorage();
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN)).get();
        File file = write(folder.getRoot(), "three.kml", THREE_ITEMS);
        write(folder.getRoot(), "notes.txt", "x");
        new File(folder.getRoot(), "sub").mkdir();
        // The dialog lists the temp folder, which shows that it opens at the folder of the last
        // read file.
        PgCommon.PgInfo.sReadFile = file.getPath();
        // Overwriting the static SDK_INT to 25 sends the menu item down the pre-26 path, which
        // shows a file dialog instead of the picker.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            shadowOf(activity).clickMenuItem(R.id.menu_read_kml);
        } finally {
            // Written back in finally so the changed static field cannot leak into later tests,
            // even if the click throws.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // notes.txt is filtered out. The parent entry and the folder come first, so three.kml is
        // at index 2.
        assertEquals(3, list.getAdapter().getCount()); // ../, sub/, three.kml
        assertEquals("sub/", list.getAdapter().getItem(1));
        // Choosing three.kml starts the read. Idling the main looper runs the queued work before
        // the checks.
        shadowOf(dialog).clickOnItem(2);
        ShadowLooper.idleMainLooper();

        assertEquals(activity.getString(R.string.msg_read_ok), ShadowToast.getTextOfLatestToast());
        assertEquals("All", text(activity, R.id.tv_state));
        assertEquals(1, map(activity).polylines.size());
    }

    @Test
    public void iconsAndOverlayImagesReachTheMap() throws Exception {
        grantStorage();
        // icon.png lies beside the archive, not inside it, so style s checks that an href is
        // resolved against the archive's folder.
        write(folder.getRoot(), "icon.png", PNG);
        // Three image sources: a file next to the archive, an entry inside it, and an overlay
        // image inside it. M uses MultiGeometry, so its Point must still get the icon.
        String body = "<Style id=\"s\"><IconStyle><Icon><href>icon.png</href></Icon></IconStyle></Style>"
                + "<Style id=\"z\"><IconStyle><Icon><href>img/in_kmz.png</href></Icon></IconStyle></Style>"
                + "<Placemark><name>P</name><styleUrl>#s</styleUrl><Point><coordinates>139,35</coordinates></Point></Placemark>"
                + "<Placemark><name>M</name><styleUrl>#z</styleUrl><MultiGeometry><Point><coordinates>139.5,35.5</coordinates></Point>"
                + "<LineString><coordinates>139.5,35.5 139.6,35.6</coordinates></LineString></MultiGeometry></Placemark>"
                + "<GroundOverlay><name>G</name><Icon><href>img/overlay.png</href></Icon>"
                + "<LatLonBox><north>36</north><south>35</south><east>140</east><west>139</west></LatLonBox></GroundOverlay>";
        // The archive name comes first, then a name and content pair for each entry.
        File kmz = kmz(folder.getRoot(), "icons.kmz", "doc.kml", kml(body), "img/in_kmz.png", PNG, "img/overlay.png", PNG);
        MainActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(kmz))).get();
        GoogleMap map = map(activity);

        // Waits until the overlay and both marker icons have all arrived.
        waitFor(() -> map.groundOverlays.size() == 1 && iconOf(map, "P") != null && iconOf(map, "M") != null);
        // The overlay bounds come from LatLonBox: south 35 becomes the southwest latitude and east
        // 140 the northeast longitude.
        assertEquals(35.0, map.groundOverlays.get(0).getBounds().southwest.latitude, 0);
        assertEquals(140.0, map.groundOverlays.get(0).getBounds().northeast.longitude, 0);
    }

    @Test
    public void kmzFromThePickerTakesNoImageOfThePreviouslyReadArchive() throws Exception {
        grantStorage();
        String body = "<Style id=\"s\"><IconStyle><Icon><href>files/flag.png</href></Icon></IconStyle></Style>"
                + "<Placemark><name>P</name><styleUrl>#s</styleUrl><Point><coordinates>139,35</coordinates></Point></Placemark>";
        // Archive a holds an entry at files/flag.png. Archive b below holds an entry at the same
        // path, so an image lookup that reused a would find an icon for Q.
        File a = kmz(folder.getRoot(), "a.kmz", "doc.kml", kml(body), "files/flag.png", PNG);
        MainActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(a))).get();
        GoogleMap map = map(activity);
        waitFor(() -> iconOf(map, "P") != null);

        // b.kmz differs from a only by renaming P to Q. Its bytes are served under a content Uri,
        // so the read has no file path.
        byte[] b = Files.readAllBytes(kmz(folder.getRoot(), "b.kmz", "doc.kml", kml(body.replace(">P<", ">Q<")), "files/flag.png", PNG).toPath());
        Uri uri = Uri.parse("content://picked/b.kmz"); // as the document picker returns it
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(b));
        pick(activity, uri);
        // Waiting until the only marker is Q shows that the second read replaced the first.
        waitFor(() -> map.markers.size() == 1 && "Q".equals(map.markers.get(0).getTitle()));
        assertNull(iconOf(map, "Q")); // an image inside a KMZ with no file path can't be loaded
    }

    /**
     * Returns the icon bitmap of the first marker with this title that has an icon set, or null
     * when none does, so waitFor can poll it.
     */
    private static Object iconOf(GoogleMap map, String title) {
        for (Marker m : map.markers) {
            if (title.equals(m.getTitle()) && m.getIcon() != null) {
                return m.getIcon().bitmap;
            }
        }
        return null;
    }
}
