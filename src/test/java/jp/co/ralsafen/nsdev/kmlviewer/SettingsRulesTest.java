/*
 * Robolectric tests for the static settings helpers of NSDMap and PgCommon: saving and loading
 * with bit masks, comparing positions after rounding, writing degrees as degrees, minutes and
 * seconds, and requesting a screen orientation. The helpers keep static state, so each test first
 * sets the MapInfo, PgInfo or preference store it relies on.
 */
package jp.co.ralsafen.nsdev.kmlviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that settings and map interaction rest on. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {
    /**
     * A private store named test, which these helpers are pointed at so the checks run against it.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE);

    @Test
    public void mapInfoIsSavedByBit() {
        // Mask 2 writes only iMapType and mask 8 writes cp_zoom. A null store argument falls back
        // to the store given to setPrefShared.
        NSDMap.MapInfo = new NSDMap.MapInfoC();
        NSDMap.setPrefShared(prefs);
        NSDMap.MapInfo.iMapType = GoogleMap.MAP_TYPE_HYBRID;
        NSDMap.MapInfo.cp_zoom = 17f;
        NSDMap.save_preferences_MapInfo(null, 2);
        assertTrue(prefs.contains("iMapType"));
        assertFalse(prefs.contains("cp_zoom"));
        NSDMap.save_preferences_MapInfo(prefs, 8);
        assertEquals(17f, prefs.getFloat("cp_zoom", 0f), 0f);

        // A fresh MapInfoC drops the values held in memory, so the load must bring them back from
        // the store.
        NSDMap.MapInfo = new NSDMap.MapInfoC();
        NSDMap.load_preferences_MapInfo(null);
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, NSDMap.MapInfo.iMapType);
        assertEquals(17f, NSDMap.MapInfo.cp_zoom, 0f);
    }

    @Test
    public void positionsAreComparedAfterRounding() {
        // At six decimals, 35.1234564 and 35.1234555 both round to 35.123456 and match. 35.1234565
        // rounds up to 35.123457 and differs, and 139.0000005 shows the longitude is compared too.
        assertTrue(NSDMap.isEqualLatLng(new LatLng(35.1234564, 139.0), new LatLng(35.1234555, 139.0), 6));
        assertFalse(NSDMap.isEqualLatLng(new LatLng(35.1234565, 139.0), new LatLng(35.1234564, 139.0), 6));
        assertFalse(NSDMap.isEqualLatLng(new LatLng(35.0, 139.0000005), new LatLng(35.0, 139.0), 6));
    }

    @Test
    public void degreesAreWrittenAsDegreesMinutesSeconds() {
        // 0.681236 × 60 = 40.87416 minutes, and 0.87416 × 60 = 52.4496 seconds.
        assertEquals("35°40'52.4496\"", NSDMap.DegToDms(35.681236, 4));
        // A negative value keeps its sign in front, and 0.5 degree is 30 minutes.
        assertEquals("-35°30'0.0000\"", NSDMap.DegToDms(-35.5, 4));
        assertEquals("36°0'0.0000\"", NSDMap.DegToDms(35.99999999, 4)); // 59.99999964 s carries
        // 0.0000001 degree is 0.00036 seconds, which rounds to 0.0004 at four places, so the sign
        // stays.
        assertEquals("-0°0'0.0004\"", NSDMap.DegToDms(-0.0000001, 4));
        assertEquals("0°0'0.0000\"", NSDMap.DegToDms(-0.00000001, 4)); // rounds to zero, no sign
        // With zero places there is no decimal point: 0.767125 × 60 = 46.0275 minutes, and 0.0275
        // × 60 = 1.65 seconds, which rounds to 2.
        assertEquals("139°46'2\"", NSDMap.DegToDms(139.767125, 0));
    }

    @Test
    public void preferencesAreSavedByBit() {
        PgCommon.prefShared = prefs;
        PgCommon.PgInfo = new PgCommon.PgInfoC();
        PgCommon.PgInfo.sReadFile = "/a.kml";
        PgCommon.PgInfo.bResize = false;
        PgCommon.PgInfo.iOrientationStyle = 2;

        // Mask 2 writes sReadFile alone and mask 4 leaves iOrientationStyle out. After mask 8, a
        // reload into a fresh PgInfoC brings all three values back.
        PgCommon.save_preferences(2);
        assertEquals("/a.kml", prefs.getString("sReadFile", ""));
        assertFalse(prefs.contains("bResize"));
        PgCommon.save_preferences(4);
        assertFalse(prefs.contains("iOrientationStyle"));
        PgCommon.save_preferences(8);
        PgCommon.PgInfo = new PgCommon.PgInfoC();
        PgCommon.load_preferences();
        assertEquals("/a.kml", PgCommon.PgInfo.sReadFile);
        assertFalse(PgCommon.PgInfo.bResize);
        assertEquals(2, PgCommon.PgInfo.iOrientationStyle);
    }

    @Test
    public void orientationStyleRequestsOnlyWhatDiffers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get(); // portrait
        // The activity is already portrait, so Vertical requests nothing and stays UNSPECIFIED.
        // Horizontal differs and requests LANDSCAPE.
        PgCommon.setOrientationStyle(activity, PgCommonConstants.OrientationStyle.Vertical);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        PgCommon.setOrientationStyle(activity, PgCommonConstants.OrientationStyle.Horizontal);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // Count changes nothing, so the landscape request stays.
        PgCommon.setOrientationStyle(activity, PgCommonConstants.OrientationStyle.Count);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // Auto clears the request back to UNSPECIFIED.
        PgCommon.setOrientationStyle(activity, PgCommonConstants.OrientationStyle.Auto);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }
}
