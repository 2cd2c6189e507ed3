package jp.co.ralsafen.nsdev.kmlviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    @Test
    public void startsEmptyWithTitleStateAndMap() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals("KML Viewer", ((TextView) activity.findViewById(R.id.tv_appname)).getText().toString());
        assertEquals("0/0", ((TextView) activity.findViewById(R.id.tv_state)).getText().toString());
        for (int id : new int[]{R.id.btn_first, R.id.btn_left, R.id.btn_right, R.id.btn_last}) {
            assertFalse(activity.findViewById(id).isEnabled());
        }
        SupportMapFragment fragment = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fgt_map);
        GoogleMap[] map = new GoogleMap[1];
        fragment.getMapAsync(googleMap -> map[0] = googleMap);
        ShadowLooper.idleMainLooper();
        assertNotNull(map[0]);
        assertEquals(NSDMap.MapInfo.cp_zoom, map[0].getCameraPosition().zoom, 0.001f);
    }
}
