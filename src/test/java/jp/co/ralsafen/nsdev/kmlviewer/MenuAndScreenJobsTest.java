/*
 * Robolectric tests of the main screen beyond reading. They cover option toggles and their stored
 * values, map type and orientation surviving a new start, tapping and camera saving, help and the
 * other menu items, and the storage permission flow with its restart. A last test checks what
 * survives recreation. Each test starts MainActivity through KmlTestSupport.start. Local helpers
 * build a prepared menu, read a file through the picker, pick an item from a list dialog and
 * deliver a permission answer.
 */
package jp.co.ralsafen.nsdev.kmlviewer;

import static jp.co.ralsafen.nsdev.kmlviewer.KmlTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.Menu;
import android.widget.PopupMenu;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.AdmobHiddenActivity;

/** Jobs 9 to 14: settings menu, map interaction, help, other menu items, permission, rotation. */
@RunWith(RobolectricTestRunner.class)
public class MenuAndScreenJobsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static Menu preparedMenu(Activity activity) {
        // PopupMenu supplies an empty Menu, and running both callbacks fills in the checked states
        // and titles the activity sets.
        Menu menu = new PopupMenu(activity, activity.findViewById(R.id.btn_menu)).getMenu();
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        return menu;
    }

    private void readFromPicker(MainActivity activity, String text) throws Exception {
        // The nanoTime suffix gives each read its own file name.
        pick(activity, Uri.fromFile(write(folder.getRoot(), "f" + System.nanoTime() + ".kml", text)));
    }

    private static void choose(Activity activity, int menuId, int index) {
        shadowOf(activity).clickMenuItem(menuId);
        // The menu item opens a list dialog. The latest dialog is that one, and index is a
        // position in its list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        ShadowLooper.idleMainLooper();
    }

    /** Answers the request that asker made; activity is the screen that is up when it comes. */
    private static void answerPermissionRequest(MainActivity asker, MainActivity activity, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(asker).getLastRequestedPermission();
        // Clearing the queue leaves only what the answer starts, the restart or the settings page,
        // for later checks.
        shadowOf(activity).clearNextStartedActivities(); // the permission request itself
        // ComponentActivity hands this to its result registry, which calls the launcher registered
        // under that request code, here on the instance that is now up.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void togglesAreShownAndSaved() {
        grantStorage();
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN)).get();
        Menu menu = preparedMenu(activity);
        // Both toggles are on by default.
        assertTrue(menu.findItem(R.id.menu_auto_resize).isChecked());
        assertTrue(menu.findItem(R.id.menu_check_msg).isChecked());
        assertEquals("Screen orientation (Portrait)", menu.findItem(R.id.menu_orientation_style).getTitle().toString());

        shadowOf(activity).clickMenuItem(R.id.menu_auto_resize);
        shadowOf(activity).clickMenuItem(R.id.menu_check_msg);
        menu = preparedMenu(activity);
        assertFalse(menu.findItem(R.id.menu_auto_resize).isChecked());
        assertFalse(menu.findItem(R.id.menu_check_msg).isChecked());
        // Both keys default to true when read here, so false shows they were saved.
        assertFalse(PgCommon.prefShared.getBoolean("bResize", true));
        assertFalse(PgCommon.prefShared.getBoolean("bReadCheckMsg", true));
    }

    @Test
    public void autoResizeOffLeavesTheCentringZoom() throws Exception {
        grantStorage();
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN)).get();
        shadowOf(activity).clickMenuItem(R.id.menu_auto_resize);
        readFromPicker(activity, THREE_ITEMS);

        GoogleMap map = map(activity);
        // 35.3 lies midway between the lowest latitude 35.0 and the highest 35.6 of the three
        // items. Zoom 10 is the default cp_zoom.
        assertEquals(35.3, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(10f, map.getCameraPosition().zoom, 0f);
    }

    @Test
    public void mapTypeAndOrientationAreAppliedAndKept() {
        grantStorage();
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN)).get();
        // List position 1 gives satellite and position 2 gives landscape, as asserted below.
        choose(activity, R.id.menu_maptype, 1);
        choose(activity, R.id.menu_orientation_style, 2);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map(activity).getMapType());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // start resets MapInfo, so these values can come only from what was saved.
        MainActivity again = start(new Intent(Intent.ACTION_MAIN)).get();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map(again).getMapType());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, again.getRequestedOrientation());
        assertEquals("Screen orientation (Landscape)", preparedMenu(again).findItem(R.id.menu_orientation_style).getTitle().toString());
    }

    @Test
    public void tapMovesTheCameraAndDrawsTheCross() {
        grantStorage();
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN)).get();
        GoogleMap map = map(activity);
        LatLng tap = new LatLng(34.5, 135.5);
        map.click(tap);
        ShadowLooper.idleMainLooper();

        assertEquals(tap, map.getCameraPosition().target);
        // The cross is the only marker.
        assertEquals(1, map.markers.size());
        Marker cross = map.markers.get(0);
        assertEquals(tap, cross.getPosition());
        assertEquals(R.drawable.cross, cross.getIcon().resourceId);
    }

    @Test
    public void cameraMovesAreSavedForTheNextStart() {
        grantStorage();
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN)).get();
        map(activity).moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(34.5, 135.5), 15f));
        ShadowLooper.idleMainLooper();
        // The move is saved at once under "cp_zoom".
        assertEquals(15f, PgCommon.prefShared.getFloat("cp_zoom", 0f), 0f);

        MainActivity again = start(new Intent(Intent.ACTION_MAIN)).get();
        assertEquals(15f, map(again).getCameraPosition().zoom, 0f);
    }

    @Test
    public void helpOpensAndItsMenuButtonCloses() {
        grantStorage();
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN)).get();
        // Help sits in a submenu under menu_main_help.
        assertTrue(preparedMenu(activity).findItem(R.id.menu_main_help).getSubMenu().findItem(R.id.menu_help) != null);
        shadowOf(activity).clickMenuItem(R.id.menu_help);
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());

        HelpActivity helpActivity = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        helpActivity.findViewById(R.id.btn_menu).performClick();
        assertTrue(helpActivity.isFinishing());
    }

    @Test
    public void otherMenuItems() {
        grantStorage();
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN)).get();
        shadowOf(activity).clickMenuItem(R.id.menu_video_explanatory);
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals(activity.getString(R.string.Help_Movie), video.getDataString());

        shadowOf(activity).clickMenuItem(R.id.menu_AdHidden);
        // The ad-hidden screen is started for a result.
        Intent adHidden = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AdmobHiddenActivity.class.getName(), adHidden.getComponent().getClassName());
        AdmobHiddenActivity hidden = Robolectric.buildActivity(AdmobHiddenActivity.class, adHidden).setup().get();
        assertEquals(PgCommonConstants.adInfo.hidden_style, hidden.iAdHiddenStyleNo);
        assertEquals(PgCommonConstants.videoreward.timer_millisec, hidden.iAdvTimer_millisec);
        // It finishes during setup with RESULT_CANCELED.
        assertTrue(hidden.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(hidden).getResultCode());

        dataListActivity list = Robolectric.buildActivity(dataListActivity.class).setup().get();
        shadowOf(list).clickMenuItem(R.id.menu_ret);
        assertTrue(list.isFinishing());
        shadowOf(activity).clickMenuItem(R.id.menu_end);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingPermissionIsAskedForAndNothingRead() throws Exception {
        File file = write(folder.getRoot(), "three.kml", THREE_ITEMS);
        // No grantStorage here, so the VIEW intent meets a missing permission.
        MainActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))).get();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertEquals("0/0", text(activity, R.id.tv_state));
        // L would be drawn as a polyline, so none shows that nothing was read.
        assertEquals(0, map(activity).polylines.size());
    }

    @Test
    public void refusalAfterARecreationIsExplainedOnceAndOffersTheSettings() {
        ActivityController<MainActivity> controller = start(new Intent(Intent.ACTION_MAIN));
        MainActivity asker = controller.get();
        // recreate stands in for a rotation while the prompt is open.
        MainActivity activity = controller.recreate().get(); // rotated while the request is open
        ShadowLooper.idleMainLooper();
        // The restored iRequestIndex keeps isCheckPermissonOK from launching a second prompt.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        answerPermissionRequest(asker, activity, PackageManager.PERMISSION_DENIED);

        // Exactly one dialog: the reason is shown once, not once per instance.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.permission_title_err), shadowOf(dialog).getTitle().toString());
        // The message carries the read reason, which is entry 1 of the message numbers.
        assertTrue(shadowOf(dialog).getMessage().toString().contains(activity.getString(R.string.permission_msg_add_read)));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void grantRestartsTheAppThroughRestartActivity() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN)).get();
        // Here the asker and the answered screen are the same instance.
        answerPermissionRequest(activity, activity, PackageManager.PERMISSION_GRANTED);

        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(RestartActivity.class.getName(), restart.getComponent().getClassName());
        // Only create runs, and RestartActivity finishes itself during it.
        RestartActivity restartActivity = Robolectric.buildActivity(RestartActivity.class, restart).create().get();
        assertTrue(restartActivity.isFinishing());
        // The launcher is started through the application, so it is read from the application's
        // shadow.
        Intent launcher = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
    }

    @Test
    public void rotationKeepsDataPositionAndSettings() throws Exception {
        grantStorage();
        ActivityController<MainActivity> controller = start(new Intent(Intent.ACTION_MAIN));
        MainActivity activity = controller.get();
        readFromPicker(activity, THREE_ITEMS);
        // The position these two steps reach is item 2, B, as the checks after recreation show.
        activity.findViewById(R.id.btn_right).performClick();
        activity.findViewById(R.id.btn_right).performClick();
        shadowOf(activity).clickMenuItem(R.id.menu_auto_resize);
        // This camera move at zoom 13 is saved like any other.
        map(activity).moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(35.2, 139.2), 13f));
        ShadowLooper.idleMainLooper();

        MainActivity rotated = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        assertEquals("2/3", text(rotated, R.id.tv_state));
        assertEquals("B", map(rotated).markers.get(0).getTitle());
        // PgInfo is static and keeps the toggled value.
        assertFalse(PgCommon.PgInfo.bResize);
        assertEquals(13f, map(rotated).getCameraPosition().zoom, 0f);
        // MapInfo follows the camera, so it holds 13 as well.
        assertEquals(13f, NSDMap.MapInfo.cp_zoom, 0f);
    }
}
