/*
 * Keeps the options menu in step with PgCommon.PgInfo and handles the ad-hiding menu item. setMenu
 * writes the current auto-resize and read-message flags into checkable items and puts the
 * orientation style into a title. onOptionsItemSelected reacts only to the ad-hiding item, which
 * show_AdHidden turns into an Intent for AdmobHiddenActivity started for result. The nested
 * classes hold activity IDs and request codes.
 */
package jp.co.ralsafen.nsdev.kmlviewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.AdmobHiddenActivity;

/**
 * メニュー共通クラス
 */
public class PgCommonMenu {

    // ///////////////////////////////////////
    //
    // オプションメニュー関連
    //
    //
    // //////////////////////////////////////
    public static void setMenu(Context context, Menu menu) {

        // 自動リサイズ
        MenuItem item = menu.findItem(R.id.menu_auto_resize);
        // Menu.findItem returns null when the inflated menu lacks the item, so each update is
        // skipped instead of failing.
        if(item != null) {
            item.setChecked(PgCommon.PgInfo.bResize);
        }
        // 画面表示方向
        item = menu.findItem(R.id.menu_orientation_style);
        if(item != null) {
            // Builds "title (style)", for example the orientation label followed by the auto label
            // in parentheses; an unknown style value leaves empty parentheses.
            String sTitle = context.getString(R.string.menu_orientation_style) + " (";
            switch(PgCommon.PgInfo.iOrientationStyle){
                case PgCommonConstants.OrientationStyle.Auto: // 自動
                    sTitle += context.getString(R.string.menu_orientation_auto);
                    break;

                case PgCommonConstants.OrientationStyle.Horizontal: // 横向き
                    sTitle += context.getString(R.string.menu_orientation_horizontal);
                    break;

                case PgCommonConstants.OrientationStyle.Vertical: // 縦向き
                    sTitle += context.getString(R.string.menu_orientation_vertical);
                    break;

                default:
                    break;
            }
            sTitle += ")";
            item.setTitle(sTitle);
        }

        // 読込時のメッセージチェック
        item = menu.findItem(R.id.menu_check_msg);
        if(item != null) {
            item.setChecked(PgCommon.PgInfo.bReadCheckMsg);
        }
    }


    // //////////////////////////////////////
    //
    // オプションメニュー選択処理
    //
    // // /////////////////////////////////////
    public static void onOptionsItemSelected(Activity activity,Context context, final MenuItem item) {

        // Only the ad-hiding item is handled here; any other item ID returns without action,
        // leaving it to the caller.
        if (item.getItemId() == R.id.menu_AdHidden) {

            show_AdHidden(activity,context);

        }
    }


    // //////////////////////////////////////
    //
    // 広告メニュー
    //
    // // /////////////////////////////////////
    static void show_AdHidden(Activity activity,Context context){
        Intent intent;

        // //////////// Flag の設定( このソースは intent のみで動作するようにする ) ////////////////
        intent = new Intent(context,
                AdmobHiddenActivity.class);
        // The debug flag comes from the build configuration, not from an argAdInfo.
        intent.putExtra("bAdvDebugFlag", BuildConfig.bDEBUG); // Debug
        intent.putExtra("iAdvTimer_millisec", PgCommonConstants.videoreward.timer_millisec); // Timer
        intent.putExtra("iAdHiddenStyleNo", PgCommonConstants.adInfo.hidden_style); // 0:表示しない 1:表示するボタン 2:動画

        // A string resource ID is passed, not the string itself, and it is always the release
        // banner resource, even when the debug flag is true.
        intent.putExtra("iAdHidden_admob_Banner_ID", R.string.admob_id);
        // 動画広告（動画広告本番用 ID セット R.array.adhidden_admob_id_rw_list）
        intent.putExtra("sAdHidden_admob_id_rw_list",
                activity.getResources().getStringArray(R.array.adhidden_admob_id_rw_list));

        // Request code 0 is used, which differs from the codes in REQUEST_CODE_INFO.
        activity.startActivityForResult(intent, 0);
    }


    // //////////////////////////////////////////////////////////////////////////////////////////////
    //
    // アクティビティＩＤ
    public static class ACTIVITY_ID_INFO {
        /**
         * Activity IDs start at 1.
         */
        public static final int MainActivity = 1;
        public static final int dataListActivity = 2;
        public static final int HelpActivity = 3;
    }

    //
    // startActivityForResult
    // 起動した Activity から受け取る requestCode
    //
    public static class REQUEST_CODE_INFO {
        /**
         * Shares the value 1 with PgCommonConstants.REQUEST_PERMISSION.
         */
        public final static int REQUEST_READ_EXTERNAL_STORAGE = 1;
        // self = アクティビティＩＤ(1~) *1000 + Request_Code
        public final static int DATASELECT_REQUEST_CODE = 3;
    }

}
