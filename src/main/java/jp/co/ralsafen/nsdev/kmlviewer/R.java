package jp.co.ralsafen.nsdev.kmlviewer;

public final class R {
    private R() {}

    public static final class array {
        private array() {}

        public static int adhidden_admob_id_rw_list = 0x7f030002;
        public static int admob_id_rw_list = 0x7f030003;
    }

    public static final class color {
        private color() {}

        public static int ic_launcher_background = 0x7f050064;
        public static int green = 0x7f050061;
        public static int lightyellow = 0x7f050067;
        public static int lightgreen = 0x7f050066;
        public static int skyblue = 0x7f050093;
        public static int yellow = 0x7f0500ba;
        public static int orange = 0x7f05007c;
        public static int pink = 0x7f05007d;
        public static int wheat = 0x7f0500b8;
        public static int darkpink = 0x7f050053;
        public static int darkbrown = 0x7f050051;
        public static int darkslateblue = 0x7f050054;
        public static int darkgreen = 0x7f050052;
        public static int gray = 0x7f05005e;
        public static int navy = 0x7f050076;
        public static int twilight = 0x7f0500b7;
        public static int midnightblue = 0x7f050075;
        public static int SunRiseSunSet = 0x7f050005;
        public static int SunSouthernTime = 0x7f050006;
        public static int text = 0x7f05009d;
        public static int colorPrimary = 0x7f050043;
        public static int colorPrimaryDark = 0x7f050044;
        public static int colorAccent = 0x7f050042;
        public static int red = 0x7f050089;
        public static int red_bar = 0x7f05008a;
        public static int white = 0x7f0500b9;
        public static int blue = 0x7f050033;
        public static int black = 0x7f050032;
        public static int dkgray = 0x7f050059;
        public static int ltgray = 0x7f050068;
        public static int new_blue = 0x7f050077;
        public static int new_blue2 = 0x7f050078;
        public static int bg = 0x7f050031;
        public static int separate_line = 0x7f050092;
        public static int tpl_btn_bg_start_light = 0x7f0500b3;
        public static int tpl_btn_bg_center_light = 0x7f0500ab;
        public static int tpl_btn_bg_end_light = 0x7f0500af;
        public static int tpl_btn_bg_start = 0x7f0500b1;
        public static int tpl_btn_bg_center = 0x7f0500a9;
        public static int tpl_btn_bg_end = 0x7f0500ad;
        public static int tpl_btn_bg_start_dark = 0x7f0500b2;
        public static int tpl_btn_bg_center_dark = 0x7f0500aa;
        public static int tpl_btn_bg_end_dark = 0x7f0500ae;
        public static int tpl_btn_bg_start_pushed = 0x7f0500b4;
        public static int tpl_btn_bg_center_pushed = 0x7f0500ac;
        public static int tpl_btn_bg_end_pushed = 0x7f0500b0;
        public static int tpl_bg_start_light = 0x7f0500a8;
        public static int tpl_bg_center_light = 0x7f0500a2;
        public static int tpl_bg_end_light = 0x7f0500a5;
        public static int tpl_bg_start_dark = 0x7f0500a7;
        public static int tpl_bg_center_dark = 0x7f0500a1;
        public static int tpl_bg_end_dark = 0x7f0500a4;
        public static int tpl_bg_start = 0x7f0500a6;
        public static int tpl_bg_center = 0x7f0500a0;
        public static int tpl_bg_end = 0x7f0500a3;
        public static int app_title_start_light = 0x7f05002c;
        public static int app_title_center_light = 0x7f050026;
        public static int app_title_end_light = 0x7f050029;
        public static int app_title_start_dark = 0x7f05002b;
        public static int app_title_center_dark = 0x7f050025;
        public static int app_title_end_dark = 0x7f050028;
        public static int app_title_start = 0x7f05002a;
        public static int app_title_center = 0x7f050024;
        public static int app_title_end = 0x7f050027;
        public static int tpl_btn_text_color = 0x7f0500b5;
        public static int tpl_main_bg_color = 0x7f0500b6;
    }

    public static final class dimen {
        private dimen() {}

        public static int activity_horizontal_margin = 0x7f070051;
        public static int activity_vertical_margin = 0x7f070052;
    }

    public static final class drawable {
        private drawable() {}

        public static int ic_launcher = 0x7f08007c;
        public static int exit = 0x7f080072;
        public static int onemany48w = 0x7f080090;
        public static int line48 = 0x7f08007d;
        public static int polygon48 = 0x7f080091;
        public static int mappoint48b = 0x7f08007e;
        public static int mappoint48r = 0x7f08007f;
        public static int cross = 0x7f080071;
        public static int new_menu_48 = 0x7f080080;
        public static int app_title_btn_bg = 0x7f080055;
        public static int app_title_bg = 0x7f080054;
    }

    public static final class id {
        private id() {}

        public static int lladViewHelp = 0x7f09009d;
        public static int mainLayout = 0x7f0900a0;
        public static int scrollView1 = 0x7f0900d6;
        public static int tv_help_title = 0x7f090111;
        public static int menu_read_kml = 0x7f0900b2;
        public static int menu_check_msg = 0x7f0900a9;
        public static int menu_appinfo = 0x7f0900a5;
        public static int menu_maptype = 0x7f0900af;
        public static int menu_orientation_style = 0x7f0900b0;
        public static int menu_auto_resize = 0x7f0900a8;
        public static int menu_all_apps = 0x7f0900a3;
        public static int ll_map = 0x7f090098;
        public static int ll_aleart = 0x7f090094;
        public static int fgt_map = 0x7f090077;
        public static int lladView1 = 0x7f09009c;
        public static int rb_item = 0x7f0900cc;
        public static int iv_item = 0x7f09008c;
        public static int tv_name = 0x7f090113;
        public static int tvmeshcode = 0x7f090117;
        public static int ll_item = 0x7f090097;
        public static int tv_name2 = 0x7f090114;
        public static int tv_state = 0x7f090115;
        public static int ll_statechange = 0x7f09009a;
        public static int btn_menu = 0x7f090059;
        public static int tv_appname = 0x7f090110;
        public static int btn_AllOrOne = 0x7f090051;
        public static int lv_1 = 0x7f09009f;
        public static int btn_first = 0x7f090056;
        public static int btn_last = 0x7f090057;
        public static int btn_left = 0x7f090058;
        public static int btn_right = 0x7f09005a;
        public static int menu_verinfo = 0x7f0900b8;
        public static int menu_friends = 0x7f0900ab;
        public static int menu_all_apps_main = 0x7f0900a4;
        public static int menu_privacy_policy = 0x7f0900b1;
        public static int menu_help = 0x7f0900ac;
        public static int menu_review = 0x7f0900b5;
        public static int menu_update = 0x7f0900b7;
        public static int menu_ret = 0x7f0900b4;
        public static int menu_end = 0x7f0900aa;
        public static int textView2 = 0x7f090106;
        public static int imageView1 = 0x7f090089;
        public static int menu_report = 0x7f0900b3;
        public static int menu_appinfo_main = 0x7f0900a6;
        public static int menu_help_main = 0x7f0900ad;
        public static int menu_review_reports = 0x7f0900b6;
        public static int menu_apps_googleplay = 0x7f0900a7;
        public static int menu_main_help = 0x7f0900ae;
        public static int menu_AdHidden = 0x7f0900a2;
        public static int menu_video_explanatory = 0x7f0900b9;
    }

    public static final class layout {
        private layout() {}

        public static int main = 0x7f0c0028;
        public static int help = 0x7f0c0024;
        public static int datalist = 0x7f0c0023;
        public static int line_alertdialog = 0x7f0c0027;
    }

    public static final class menu {
        private menu() {}

        public static int main_menu = 0x7f0e0004;
        public static int list_menu = 0x7f0e0003;
        public static int helpmenu = 0x7f0e0002;
        public static int equalmenu_help_main_menulist = 0x7f0e0000;
        public static int equalmenu_help_sub_menulist = 0x7f0e0001;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 0x7f100000;
        public static int ic_launcher_round = 0x7f100002;
        public static int ic_launcher_foreground = 0x7f100001;
    }

    public static final class string {
        private string() {}

        public static int admob_id_is_debug = 0x7f12002f;
        public static int admob_id_rw_debug = 0x7f120031;
        public static int google_maps_key = 0x7f120057;
        public static int app_name = 0x7f120033;
        public static int Preferences = 0x7f12000e;
        public static int my_download_folder = 0x7f1200a8;
        public static int my_download_file = 0x7f1200a7;
        public static int msg_ret = 0x7f12009b;
        public static int msg_yes = 0x7f1200a6;
        public static int msg_no = 0x7f120093;
        public static int msg_ok = 0x7f120095;
        public static int msg_cancel = 0x7f120090;
        public static int msg_open = 0x7f120096;
        public static int msg_move = 0x7f120092;
        public static int msg_finish = 0x7f120091;
        public static int msg_read_err = 0x7f120097;
        public static int msg_read_ok_noData = 0x7f12009a;
        public static int msg_read_ok = 0x7f120098;
        public static int msg_read_ok_disp_history = 0x7f120099;
        public static int msg_notread_kmz_data = 0x7f120094;
        public static int menu_help = 0x7f120065;
        public static int menu_friends = 0x7f120061;
        public static int menu_friends_sns = 0x7f120064;
        public static int menu_friends_email = 0x7f120063;
        public static int menu_friends_body = 0x7f120062;
        public static int menu_option = 0x7f12006c;
        public static int menu_apps = 0x7f12005d;
        public static int menu_orientation_style = 0x7f12006f;
        public static int menu_orientation_auto = 0x7f12006d;
        public static int menu_orientation_vertical = 0x7f120070;
        public static int menu_orientation_horizontal = 0x7f12006e;
        public static int menu_auto_resize = 0x7f12005e;
        public static int menu_verinfo = 0x7f120089;
        public static int menu_video_explanatory = 0x7f12008a;
        public static int menu_review = 0x7f120073;
        public static int menu_check_msg = 0x7f12005f;
        public static int menu_maptype = 0x7f120066;
        public static int menu_read_kml = 0x7f120071;
        public static int menu_end = 0x7f120060;
        public static int menu_ret = 0x7f120072;
        public static int btn_title_first = 0x7f120034;
        public static int btn_title_last = 0x7f120035;
        public static int btn_title_left = 0x7f120036;
        public static int btn_title_right = 0x7f120037;
        public static int text_title_all = 0x7f1200ce;
        public static int item_title_ido = 0x7f12005a;
        public static int item_title_keido = 0x7f12005b;
        public static int Help_Movie = 0x7f12000d;
        public static int admob_id_is = 0x7f12002e;
        public static int admob = 0x7f12002a;
        public static int help = 0x7f120058;
        public static int help_title = 0x7f120059;
        public static int menu_maptype_none = 0x7f120068;
        public static int menu_maptype_normal = 0x7f120069;
        public static int menu_maptype_satellite = 0x7f12006a;
        public static int menu_maptype_terrain = 0x7f12006b;
        public static int menu_maptype_hybrid = 0x7f120067;
        public static int copyright = 0x7f120053;
        public static int campany_nama = 0x7f12003f;
        public static int permission_restart = 0x7f1200c0;
        public static int permission_settingopen = 0x7f1200c1;
        public static int permission_cancel = 0x7f1200b9;
        public static int permission_msg_err = 0x7f1200bf;
        public static int permission_title = 0x7f1200c2;
        public static int permission_title_add = 0x7f1200c3;
        public static int permission_title_err = 0x7f1200c4;
        public static int permission_msg_add_access_fine_location = 0x7f1200ba;
        public static int permission_msg_add_write = 0x7f1200be;
        public static int permission_msg_add_read = 0x7f1200bd;
        public static int permission_msg_add_camera = 0x7f1200bb;
        public static int permission_msg_add_manage_external_storage = 0x7f1200bc;
        public static int admob_debug = 0x7f12002b;
        public static int admob_id_debug = 0x7f12002d;
        public static int admob_id = 0x7f12002c;
    }

    public static final class style {
        public static int MyTheme = 0x7f1300a1;

        private style() {}
    }
}
