// Stand-in for the maker's activity and ad library (jp.co.ralsafen.nsdev.nsdevStdAdLibrary2),
// which can't be had: the info classes that the app fills in and the library reads.
package jp.co.ralsafen.nsdev.nsdevStdAdLibrary2;

import android.content.Context;

import java.util.ArrayList;

public class nsdev_AdCommon {

    /** What a screen built on the library shows and which menu ids it handles itself. */
    public static class NSDEV_STD_INFO {
        public int _LayoutID = 0;
        public int tv_appname_ID = 0;
        public int _app_name_string_ID = 0;
        public int _copyright_string_ID = 0;
        public int _btn_menu_ID = 0;
        public Class<?> _helpActivity = null;
        public int _menu_help_ID = 0;
        public int _menu_all_apps_ID = 0;
        public int _menu_apps_googleplay_ID = 0;
        public int _menu_friends_ID = 0;
        public int _menu_update_ID = 0;
        public int _menu_review_ID = 0;
        public int _menu_reports_ID = 0;
        public int _menu_PrivacyPolicy_ID = 0;
        public int _menu_AppInfo_ID = 0;
        public int _menu_verinfo_ID = 0;
        public int _menu_end_ID = 0;
        public int _menu_ret_ID = 0;
        public boolean _bSkipContextMenu = false;
        public ArrayList<NSDEV_EQUAL_MENU_IFNO> equalMenuIfnoArrayList = new ArrayList<NSDEV_EQUAL_MENU_IFNO>();
        public ArrayList<NSDEV_GOOGLE_SITE> googleSiteArrayList = new ArrayList<NSDEV_GOOGLE_SITE>();
        public NSDEV_STARTUP_MESSAGE_INFO startupMessageInfo = new NSDEV_STARTUP_MESSAGE_INFO();
    }

    /** A menu XML inflated into the submenu of the item _menuItem_ID. */
    public static class NSDEV_EQUAL_MENU_IFNO {
        public int _menuXmlFile_ID = 0;
        public int _menuItem_ID = 0;
    }

    /** A web address opened by the menu item _menu_ID. */
    public static class NSDEV_GOOGLE_SITE {
        public int _iSiteStyle = 0;
        public int _menu_ID = 0;
        public String _google_site_AddUrl = "";
    }

    /** The start-up ad prompt's look and buttons (kept; the stand-in shows no prompt). */
    public static class NSDEV_STARTUP_MESSAGE_INFO {
        public int button_PositiveNo = 0;
        public int button_NeutralNo = 1;
        public NSDEV_STARTUP_MESSAGE_BUTTON_INFO[] button = {
                new NSDEV_STARTUP_MESSAGE_BUTTON_INFO(), new NSDEV_STARTUP_MESSAGE_BUTTON_INFO()};
        public NSDEV_STARTUP_MESSAGE_DISP_INFO startupMessageDispInfo_Title = new NSDEV_STARTUP_MESSAGE_DISP_INFO();
        public NSDEV_STARTUP_MESSAGE_DISP_INFO startupMessageDispInfo_Message = new NSDEV_STARTUP_MESSAGE_DISP_INFO();
        public NSDEV_STARTUP_MESSAGE_DISP_INFO startupMessageDispInfo_CheckboxFrame = new NSDEV_STARTUP_MESSAGE_DISP_INFO();
        public NSDEV_STARTUP_MESSAGE_DISP_INFO startupMessageDispInfo_Checkbox = new NSDEV_STARTUP_MESSAGE_DISP_INFO();
    }

    public static class NSDEV_STARTUP_MESSAGE_DISP_INFO {
        public boolean bSetBackColor = false;
        public int iBackColor = 0;
        public boolean bSetTextColor = false;
        public int iTextColor = 0;
        public int iFrameSize = 0;
    }

    public static class NSDEV_STARTUP_MESSAGE_BUTTON_INFO {
        public interface Interface_State {
            void click(NSDEV_STARTUP_MESSAGE_BUTTON_INFO _startupMessageButtonDispInfo);
        }
        public Interface_State Interface_State = null;
        public boolean bVisibled = true;
    }

    public static class NSDev_LinearLayoutLayoutParams_Info {
        public int iLLViewLPStyle = 0;
        public int iLLViewLPWidth = 0;
        public int iLLViewLPHeight = 0;
    }

    public static class NSDEV_AD_STYLE {
        public static final int InterstitialAd = 1;
    }

    public static class NSDEV_VIDEOREWARD_INFO {
        public int timer_millisec = 0;
        public int iAdHiddenStyleNo = 0;
        public int iCheckBox_style_id = 0;
        public String[] sAdHidden_admob_id_rw_list = new String[0];
    }

    /** The running screen, as the library hands it to the app. */
    public static class NSDEV_ACTIVITY_INFO {
        public Context context = null;
    }
}
