/*
 * Static helpers shared by the tests. They build KML text and zip archives on disk, grant storage
 * access, and start MainActivity while resetting the shared map settings. They also answer the
 * document picker, reach the GoogleMap and TextViews, and poll until background work ends. Tests
 * call start before pick, map or text, and call grantStorage first whenever the activity must read
 * files.
 */
package jp.co.ralsafen.nsdev.kmlviewer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Files, start-up and map access shared by the tests. */
final class KmlTestSupport {
    /** A 4 x 4 PNG, as an icon or overlay image. */
    static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAYAAACp8Z5+AAAAEklEQVR42mM4wcDwHxkzkC4AAMIpHHGviSqyAAAAAElFTkSuQmCC");

    private KmlTestSupport() {
    }

    static String kml(String body) {
        // The body sits directly inside Document, so its placemarks and folders are the document's
        // own items.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document>"
                + body + "</Document></kml>";
    }

    static String point(String name, String coordinates) {
        // coordinates keeps the KML order: longitude, latitude, then an optional altitude.
        return "<Placemark><name>" + name + "</name><Point><coordinates>" + coordinates + "</coordinates></Point></Placemark>";
    }

    /** Three items in two folders: points A and B, then the line L. */
    static final String THREE_ITEMS = kml("<Folder>" + point("A", "139.0,35.0,0") + point("B", "139.2,35.2,0") + "</Folder>"
            + "<Folder><Placemark><name>L</name><LineString><coordinates>139.4,35.4 139.6,35.6</coordinates></LineString></Placemark></Folder>");

    static File write(File dir, String name, String text) throws IOException {
        return write(dir, name, text.getBytes(StandardCharsets.UTF_8));
    }

    static File write(File dir, String name, byte[] data) throws IOException {
        File file = new File(dir, name);
        // mkdirs lets a name carry subfolders. Its result is not needed when the folder already
        // exists.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    /** A zip of name/content pairs; a String content is written as UTF-8. */
    static File kmz(File dir, String name, Object... entries) throws IOException {
        File file = new File(dir, name);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            // Arguments alternate name and content, and the archive keeps their order, which the
            // KMZ test relies on.
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry((String) entries[i]));
                Object data = entries[i + 1];
                // A content that is not a String must be a byte array, or the cast throws.
                zip.write(data instanceof String ? ((String) data).getBytes(StandardCharsets.UTF_8) : (byte[]) data);
                zip.closeEntry();
            }
        }
        return file;
    }

    static void grantStorage() {
        // After this grant the shadow application reports READ_EXTERNAL_STORAGE as granted to
        // permission checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Starts MainActivity as the system would, with fresh map settings (a new process). */
    static ActivityController<MainActivity> start(Intent intent) {
        // MapInfo is static and outlives activities in one JVM. Replacing it means settings come
        // only from defaults and saved preferences.
        NSDMap.MapInfo = new NSDMap.MapInfoC();
        // setup runs create, start, resume and the rest of the start-up, and the idle step runs
        // whatever they posted.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** Chooses menu_read_kml and answers the document picker with uri; returns the picker's intent. */
    static Intent pick(MainActivity activity, Uri uri) {
        shadowOf(activity).clickMenuItem(R.id.menu_read_kml);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The Uri is delivered as if the user had chosen it, followed by an idle so the read
        // starts.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        ShadowLooper.idleMainLooper();
        return picker;
    }

    static GoogleMap map(MainActivity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fgt_map)).getMapAsync(m -> map[0] = m);
        ShadowLooper.idleMainLooper();
        return map[0];
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper while background loads finish, for at most five seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 100 × 50 ms, five seconds, before the assertion fails with "timed out".
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
