/*
 * Starts MainActivity with storage granted and nothing opened, then checks the first screen: the
 * app name, the state "0/0", four disabled navigation buttons, and a camera at the zoom and
 * latitude held in NSDMap.MapInfo.
 */
package jp.co.ralsafen.nsdev.kmlviewer;

import static jp.co.ralsafen.nsdev.kmlviewer.KmlTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the start with nothing read. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    @Test
    public void startsEmptyWithTitleStateAndMap() {
        grantStorage();
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN)).get();

        assertEquals("KML Viewer", text(activity, R.id.tv_appname));
        assertEquals("0/0", text(activity, R.id.tv_state));
        for (int id : new int[]{R.id.btn_first, R.id.btn_left, R.id.btn_right, R.id.btn_last}) {
            assertFalse(activity.findViewById(id).isEnabled());
        }
        GoogleMap map = map(activity);
        // The test compares against MapInfo, which start has just replaced, rather than against
        // fixed numbers.
        assertEquals(NSDMap.MapInfo.cp_zoom, map.getCameraPosition().zoom, 0f);
        assertEquals(NSDMap.MapInfo.BD_Latitude.doubleValue(), map.getCameraPosition().target.latitude, 1e-9);
    }
}
