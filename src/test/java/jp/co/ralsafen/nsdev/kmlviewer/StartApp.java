/*
 * Brings MainActivity to a settled screen and reports it: pick the intent, build the activity,
 * idle the main looper so posted work runs, fetch the map by a posted callback, print its lists
 * and camera, then draw the decor view into a PNG. Every read waits on an idle, as the map and the
 * icons arrive only through posted work.
 */
package jp.co.ralsafen.nsdev.kmlviewer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): launches MainActivity under Robolectric as a phone's launcher
 * or file manager would, with -Dkml=FILE handed over as a VIEW intent, then prints what the
 * screen and the map hold and saves the screen to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        // Robolectric treats a permission that was not granted as denied, so it is granted before
        // the activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        String kml = System.getProperty("kml", "");
        if (!kml.isEmpty()) {
            // getAbsoluteFile resolves a relative -Dkml path against the working directory, so the
            // intent carries a full file URI; with no property the MAIN intent stays.
            intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(kml).getAbsoluteFile()));
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Forty rounds of 50 ms give background work about 2 s of real time, and idling each round
        // runs whatever it has posted back meanwhile.
        for (int i = 0; i < 40; i++) { // the icon loads run in the background
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();

        // A one-element array lets the lambda store the map; getMapAsync only posts the callback,
        // so map[0] stays null until the looper is idled below.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fgt_map)).getMapAsync(m -> map[0] = m);
        ShadowLooper.idleMainLooper();

        System.out.println("title:     " + text(activity, R.id.tv_appname));
        System.out.println("state:     " + text(activity, R.id.tv_state));
        System.out.println("lat/long:  " + text(activity, R.id.tvmeshcode));
        for (Marker m : map[0].markers) {
            // Only an icon made from a resource carries the cross's id; an icon made from a bitmap
            // has id 0.
            boolean cross = m.getIcon() != null && m.getIcon().resourceId == R.drawable.cross;
            System.out.println("marker:    " + (cross ? "(the cross)" : m.getTitle()) + " at " + m.getPosition()
                    + (m.getIcon() != null && m.getIcon().bitmap != null ? " with its icon" : ""));
        }
        for (Polyline p : map[0].polylines) {
            // %08x prints the ARGB colour with its alpha, so opaque blue 0xff0000ff shows as
            // #ff0000ff.
            System.out.printf("polyline:  %d points, colour #%08x%n", p.getPoints().size(), p.getColor());
        }
        for (Polygon p : map[0].polygons) {
            System.out.printf("polygon:   %d points, %d holes, fill #%08x%n", p.getPoints().size(), p.getHoles().size(), p.getFillColor());
        }
        for (GroundOverlay g : map[0].groundOverlays) {
            System.out.println("overlay:   " + g.getBounds());
        }
        System.out.println("camera:    " + map[0].getCameraPosition().target + " zoom " + map[0].getCameraPosition().zoom);

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder is missing.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen:    " + png.getPath());
    }

    /**
     * An absent id, or a view that is not a TextView, ends in an exception.
     */
    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
