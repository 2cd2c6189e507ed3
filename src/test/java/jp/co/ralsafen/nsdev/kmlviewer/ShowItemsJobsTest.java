/*
 * Robolectric tests for moving through the items of a read file: showing all of them, stepping one
 * at a time with the arrow buttons, choosing a row on the list screen, and restoring the last
 * shown item when the same file is opened again. Most tests start MainActivity with a VIEW intent
 * for three.kml. They click views and idle the main looper, then check the state label, the map
 * and the saved history. The history lives in the app's preference file with the suffix _2. It
 * holds per-entry keys such as sPathName_0 and iDispNo_0 and an entry count HC.
 */
package jp.co.ralsafen.nsdev.kmlviewer;

import static jp.co.ralsafen.nsdev.kmlviewer.KmlTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** Jobs 5 to 8: all items, one by one, the list screen and the read history. */
@RunWith(RobolectricTestRunner.class)
public class ShowItemsJobsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Intent view;

    /**
     * Each test gets storage access and its own three-item file before any activity starts.
     */
    @Before
    public void setUp() throws Exception {
        grantStorage();
        view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(write(folder.getRoot(), "three.kml", THREE_ITEMS)));
    }

    /**
     * Runs the queued main-thread work after the click, so the label and map reflect it before the
     * test asserts.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static SharedPreferences history() {
        Context app = RuntimeEnvironment.getApplication();
        // Built from the same parts the app uses, the Preferences string plus _2, so the test
        // reads what was actually persisted.
        return app.getSharedPreferences(app.getString(R.string.Preferences) + "_2", Context.MODE_PRIVATE);
    }

    @Test
    public void allOrOneDrawsEveryItem() {
        MainActivity activity = start(view).get();
        // Stepping to the last item first shows that btn_AllOrOne switches back from a single item
        // to all.
        click(activity, R.id.btn_last);
        click(activity, R.id.btn_AllOrOne);

        GoogleMap map = map(activity);
        assertEquals("All", text(activity, R.id.tv_state));
        assertEquals(1, map.polylines.size());
        assertEquals(3, map.markers.size()); // A, B and the cross
    }

    @Test
    public void arrowsShowOneItemAndSaveThePosition() {
        MainActivity activity = start(view).get();
        GoogleMap map = map(activity);

        click(activity, R.id.btn_right); // from "all", the arrows start at the first item
        assertEquals("1/3", text(activity, R.id.tv_state));
        // Item 1 is a point, so no polyline is drawn and the camera moves to its latitude 35.0.
        assertEquals(0, map.polylines.size());
        assertEquals(35.0, map.getCameraPosition().target.latitude, 1e-9);
        assertFalse(activity.findViewById(R.id.btn_first).isEnabled());
        assertFalse(activity.findViewById(R.id.btn_left).isEnabled());
        assertTrue(activity.findViewById(R.id.btn_right).isEnabled());

        click(activity, R.id.btn_last);
        assertEquals("3/3", text(activity, R.id.tv_state));
        assertEquals(1, map.polylines.size()); // item 3 is the first item of the second folder
        assertEquals(1, map.markers.size());   // only the cross
        assertFalse(activity.findViewById(R.id.btn_right).isEnabled());
        assertFalse(activity.findViewById(R.id.btn_last).isEnabled());
        assertTrue(activity.findViewById(R.id.btn_left).isEnabled());
        // The shown position is saved at once, counted from 1, in the first history entry.
        assertEquals(3, history().getInt("iDispNo_0", 0));

        click(activity, R.id.btn_right); // clamped at the last item
        assertEquals("3/3", text(activity, R.id.tv_state));
        click(activity, R.id.btn_first);
        click(activity, R.id.btn_left);  // clamped at the first item
        assertEquals("1/3", text(activity, R.id.tv_state));
    }

    @Test
    public void listScreenShowsRowsAndReturnsTheChosenItem() {
        MainActivity activity = start(view).get();
        // Tapping the label starts the list screen for a result. Robolectric does not launch it,
        // so the captured intent builds dataListActivity by hand.
        click(activity, R.id.tv_state);
        Intent listIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        dataListActivity list = Robolectric.buildActivity(dataListActivity.class, listIntent).setup().get();

        ListView listView = list.findViewById(R.id.lv_1);
        ListAdapter adapter = listView.getAdapter();
        assertEquals(3, adapter.getCount());
        // Row 0 is point A. With no icon image, it shows the shared placeholder bitmap
        // bmp_null_Icon.
        View pointRow = adapter.getView(0, null, listView);
        assertEquals("A", ((TextView) pointRow.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("1", ((TextView) pointRow.findViewById(R.id.tv_name2)).getText().toString());
        assertSame(PgCommon.PgInfo.kmlData.bmp_null_Icon,
                ((BitmapDrawable) ((ImageView) pointRow.findViewById(R.id.iv_item)).getDrawable()).getBitmap());
        View lineRow = adapter.getView(2, null, listView);
        // tv_name2 shows 2 for the line and 1 for A, matching item 3 being in the second folder.
        assertEquals("2", ((TextView) lineRow.findViewById(R.id.tv_name2)).getText().toString());
        // The line row's background is opaque black, 0xff000000.
        assertEquals(0xff000000, ((ColorDrawable) lineRow.findViewById(R.id.ll_item).getBackground()).getColor());

        // Clicking row 1 finishes the list with RESULT_OK. The reply passed back below is an empty
        // intent, so the chosen position must already be stored where MainActivity reads it.
        listView.performItemClick(null, 1, 1);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        shadowOf(activity).receiveResult(listIntent, Activity.RESULT_OK, new Intent());
        ShadowLooper.idleMainLooper();
        assertEquals("2/3", text(activity, R.id.tv_state));
        assertEquals(35.2, map(activity).getCameraPosition().target.latitude, 1e-9);
    }

    @Test
    public void reopeningRestoresTheLastItemAtOnceWithoutCheckMessage() {
        MainActivity first = start(view).get();
        click(first, R.id.btn_right);
        click(first, R.id.btn_right);
        // Turns the check message off, so the next start restores the item without asking.
        shadowOf(first).clickMenuItem(R.id.menu_check_msg); // off

        // The history entry is matched by the file's path, so the stored item comes back directly.
        MainActivity again = start(view).get(); // a new start of the app
        assertEquals("2/3", text(again, R.id.tv_state));
        assertEquals(35.2, map(again).getCameraPosition().target.latitude, 1e-9);
        // The path is stored Base64-encoded with NO_WRAP under sPathName_0, and HC counts a single
        // entry.
        assertEquals(Base64.encodeToString(view.getData().getPath().getBytes(), Base64.NO_WRAP),
                history().getString("sPathName_0", ""));
        assertEquals(1, history().getInt("HC", 0));
    }

    @Test
    public void reopeningAsksFirstWithCheckMessage() {
        MainActivity first = start(view).get();
        click(first, R.id.btn_right);
        click(first, R.id.btn_last);

        // 0 stands for cancelling the dialog instead of pressing a button.
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, 0};
        // Yes restores item 3. No and cancel show all and reset the saved position to 0.
        String[] states = {"3/3", "All", "All"};
        for (int i = 0; i < buttons.length; i++) {
            if (i > 0) { // No and cancel need a saved position to ask about
                click(first, R.id.btn_right);
                click(first, R.id.btn_last);
            }
            MainActivity again = start(view).get();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            if (buttons[i] != 0) {
                dialog.getButton(buttons[i]).performClick();
            } else {
                dialog.cancel();
            }
            ShadowLooper.idleMainLooper();
            assertEquals(states[i], text(again, R.id.tv_state));
            assertEquals(i == 0 ? 3 : 0, history().getInt("iDispNo_0", -1));
            // The next round's clicks happen on the activity just started.
            first = again;
        }
    }

    @Test
    public void oneItemFileIsRestoredWithoutAsking() throws Exception {
        Intent one = new Intent(Intent.ACTION_VIEW, Uri.fromFile(write(folder.getRoot(), "one.kml", kml(point("A", "1,1")))));
        // Stepping to item 1 saves a position. The reset clears earlier dialogs, so the check
        // below sees only what the second start shows.
        click(start(one).get(), R.id.btn_right);
        ShadowAlertDialog.reset();

        // With a single item, the position comes back and no dialog appears.
        MainActivity again = start(one).get();
        assertEquals("1/1", text(again, R.id.tv_state));
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void historyMatchesPathAndUriTogether() throws Exception {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN)).get();
        File other = write(folder.getRoot(), "other.kml", THREE_ITEMS);
        // documents read from the picker all have an empty path; their Uris tell them apart
        for (File file : new File[]{new File(view.getData().getPath()), other, new File(view.getData().getPath())}) {
            // The first file is read twice, around another file, and its entry is reused, so HC
            // ends at 2, not 3.
            pick(activity, Uri.fromFile(file));
        }
        assertEquals(2, history().getInt("HC", 0));
    }

    @Test
    public void historyKeepsAtMostHundredEntriesReplacingTheOldest() {
        // Calls the history helpers directly, without an activity, so the store and PgInfo are set
        // by hand.
        PgCommon.prefShared2 = history();
        PgCommon.PgInfo = new PgCommon.PgInfoC();
        for (int i = 0; i < 100; i++) {
            PgCommon.HistoryInfo hi = new PgCommon.HistoryInfo();
            hi.sPathName = "/f" + i;
            // Entry 42 gets the oldest read time. The others are later and increase with i.
            hi.lReadYMDHMS = i == 42 ? 20200101000000L : 20250101000000L + i;
            PgCommon.save_preferences_history_ArrayList(hi);
        }
        PgCommon.HistoryInfo newest = new PgCommon.HistoryInfo();
        newest.sPathName = "/new";
        newest.lReadYMDHMS = 20260101000000L;
        // The 101st entry replaces the oldest entry in its slot 42, instead of being appended or
        // shifting the rest.
        PgCommon.save_preferences_history_ArrayList(newest);

        PgCommon.load_preferences_history();
        assertEquals(100, PgCommon.PgInfo.historyInfoArrayList.size());
        assertEquals("/new", PgCommon.PgInfo.historyInfoArrayList.get(42).sPathName);
        // Neighbouring entries keep their slots.
        assertEquals("/f43", PgCommon.PgInfo.historyInfoArrayList.get(43).sPathName);
    }
}
