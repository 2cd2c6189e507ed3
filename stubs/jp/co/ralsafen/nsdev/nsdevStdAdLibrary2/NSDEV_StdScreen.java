// Stand-in for the maker's activity and ad library (jp.co.ralsafen.nsdev.nsdevStdAdLibrary2),
// which can't be had: the plain part of its screens that the app relies on, shared by
// NSDEV_adViewStdActivity and NSDEV_adViewFragmentStdActivity. No ad is shown.
package jp.co.ralsafen.nsdev.nsdevStdAdLibrary2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdCommon.NSDEV_ACTIVITY_INFO;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdCommon.NSDEV_EQUAL_MENU_IFNO;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdCommon.NSDEV_GOOGLE_SITE;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdCommon.NSDEV_STD_INFO;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdCommon.NSDEV_VIDEOREWARD_INFO;

public final class NSDEV_StdScreen {
    private final Activity activity;
    private final NSDEV_STD_INFO info;
    private final NSDEV_ACTIVITY_INFO activityInfo;
    int iAdMenuID = 0;
    boolean bMenuAdClickEnd = false;
    NSDEV_VIDEOREWARD_INFO videorewadInfo = new NSDEV_VIDEOREWARD_INFO();
    /** The ad settings handed over by the app, by name; kept only, as no ad is shown. */
    public final Map<String, Object> adValues = new HashMap<String, Object>();

    NSDEV_StdScreen(Activity activity, NSDEV_STD_INFO info, NSDEV_ACTIVITY_INFO activityInfo) {
        this.activity = activity;
        this.info = info;
        this.activityInfo = activityInfo;
    }

    /** Runs from the activity's onCreate: layout, app name and the menu button. */
    void onCreate() {
        activityInfo.context = activity;
        if (info._LayoutID != 0) {
            activity.setContentView(info._LayoutID);
        }
        if (info.tv_appname_ID != 0 && info._app_name_string_ID != 0) {
            TextView tvAppName = activity.findViewById(info.tv_appname_ID);
            if (tvAppName != null) {
                tvAppName.setText(info._app_name_string_ID);
            }
        }
        View btnMenu = info._btn_menu_ID != 0 ? activity.findViewById(info._btn_menu_ID) : null;
        if (btnMenu != null) {
            btnMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bMenuAdClickEnd) {
                        activity.finish();
                    } else {
                        activity.openOptionsMenu();
                    }
                }
            });
        }
    }

    /** Inflates the menu set by setAdMenuID, then each submenu of equalMenuIfnoArrayList. */
    boolean onCreateOptionsMenu(MenuInflater inflater, Menu menu) {
        if (iAdMenuID == 0) {
            return false;
        }
        inflater.inflate(iAdMenuID, menu);
        for (NSDEV_EQUAL_MENU_IFNO equalMenu : info.equalMenuIfnoArrayList) {
            MenuItem item = menu.findItem(equalMenu._menuItem_ID);
            if (item != null && item.getSubMenu() != null && equalMenu._menuXmlFile_ID != 0) {
                inflater.inflate(equalMenu._menuXmlFile_ID, item.getSubMenu());
            }
        }
        return true;
    }

    /** Help, end, return and the web addresses; true when the item was one of them. */
    boolean onOptionsItemSelected(MenuItem item) {
        int iId = item.getItemId();
        if (iId == info._menu_help_ID && info._helpActivity != null) {
            activity.startActivity(new Intent(activity, info._helpActivity));
            return true;
        }
        if ((iId == info._menu_end_ID || iId == info._menu_ret_ID) && iId != 0) {
            activity.finish();
            return true;
        }
        for (NSDEV_GOOGLE_SITE site : info.googleSiteArrayList) {
            if (iId == site._menu_ID) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(site._google_site_AddUrl)));
                return true;
            }
        }
        return false;
    }
}
