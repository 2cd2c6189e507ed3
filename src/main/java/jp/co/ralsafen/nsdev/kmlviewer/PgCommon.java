/*
 * Keeps the KML viewer's app-wide state and shared helpers in one static holder: a single PgInfoC
 * carries the map region, display settings, read history and the parsed KML result. Settings
 * persist to prefShared under fixed keys, and history persists to prefShared2 as indexed keys such
 * as "sPathName_0" plus a count under HC, with text fields stored as Base64 of UTF-8. The load and
 * save methods dereference these two stores, so both must be assigned before any of them runs. The
 * rest are string, number and colour parsers that return defaults instead of throwing,
 * screen-orientation control, startup-message and menu setup for the ad library, and debug
 * logging.
 */
package jp.co.ralsafen.nsdev.kmlviewer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.NSDEV_adViewFragmentStdActivity;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.NSDEV_adViewStdActivity;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.Nsdev_stdCommon;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.Nsdev_stdCommon.NSDResource;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.Nsdev_stdCommon.NSDStr;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdCommon.NSDEV_EQUAL_MENU_IFNO;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdCommon.NSDEV_GOOGLE_SITE;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdCommon.NSDEV_STARTUP_MESSAGE_BUTTON_INFO;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdCommon.NSDEV_STARTUP_MESSAGE_INFO;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdCommon.NSDEV_STD_INFO;

//***********************************************************
//   定数
//***********************************************************

public class PgCommon {
    // メニュースタイル
    static class NSDevMenuIDInfo{
        // 終了 メニュー
        static final int Style_Main_End = 0;
        // 戻る メニュー
        static final int Style_Main_Ret = 1;
        //  戻る メニュー（サブ画面用）
        static final int Style_Sub_Ret = 2;
    }

    /**
     * Key for the number of history entries in prefShared2. load_preferences_history reads exactly
     * this many indexed entries. The whole-list save and save_preferences_history_ArrayList write
     * it, but the single-entry save_preferences_history path does not.
     */
    private static final String sHistoryCount = "HC";


    //***********************************************************
    //   変数
    //***********************************************************
    static public PgInfoC PgInfo = new PgInfoC();
    /**
     * Settings store used by load_preferences and save_preferences.
     */
    static public SharedPreferences prefShared;
    /**
     * History store used by the load_preferences_history and save_preferences_history methods. It
     * is kept apart from prefShared, so the indexed history keys never mix with the settings keys.
     */
    static public SharedPreferences prefShared2;

    //***********************************************************
    //   子クラス
    //***********************************************************
    static public class PgInfoC{
        /**
         * Persisted under "sReadFile" when the Style_File_Info bit is passed to save_preferences.
         * getFileName also uses it as the fallback path.
         */
        public String sReadFile;

        // 表示領域(map)の位置・サイズ
        public double topLatitude;
        public double bottomLatitude;
        public double leftLongitude;
        public double rightLongitude;
        //
        public double centerLatitude;
        /**
         * The centre starts at -99 and 99. It is not derived from the four edge values set in the
         * constructor.
         */
        public double centerLongitude;

        // 表示モード
        public int iDispMode;
        // 表示位置
        public int iDispNo;
        //
        public int iDispMaxNo;


        // 画像を画面サイズにあわせて縮小する
        public boolean bResize;
        // 最大表示項目数
        public int iMaxDispItemCount;
        // 読み込み後Check領域表示MSG
        public boolean bReadCheckMsg;
        // 画面サイズ設定
        // 0:スクリーンの向き切り替え状態に従う
        // 1:縦表示固定
        // 2:横表示固定
        public int iOrientationStyle;


        // 読み込み履歴一覧
        public ArrayList<HistoryInfo> historyInfoArrayList;
        // 表示読み込み一時領域
        public HistoryInfo historyInfo;
        // KML読込結果保持領域
        public NSDKml.NSDKmlData kmlData;


        // 画像回転表示フラグ
        // true:回転表示
        // false:通常表示
        public boolean bOrientationRotate;

        // 初期化処理
        public PgInfoC(){
            // Starts empty, so a first launch with no stored "sReadFile" key keeps an empty path.
            sReadFile = new String("");

            // 地図の表示位置を保持する領域
            topLatitude = PgCommonConstants.InitLatLngInfo.topLatitude;
            bottomLatitude = PgCommonConstants.InitLatLngInfo.bottomLatitude;
            leftLongitude = PgCommonConstants.InitLatLngInfo.leftLongitude;
            rightLongitude = PgCommonConstants.InitLatLngInfo.rightLongitude;
            // These two values are independent of the InitLatLngInfo edges assigned above.
            centerLatitude = -99.;
            centerLongitude = 99.;

            // iDispMode, iDispNo and iDispMaxNo are written by save_preferences under
            // Style_Disp_Info, but load_preferences does not read them back. After a restart they
            // keep these constructor values.
            iDispMode = PgCommonConstants.DispMode.Mode_All;
            iDispNo = 0;
            iDispMaxNo = 0;

            bResize = true;
            // Default item limit of 100. load_preferences keeps it when no stored value exists.
            iMaxDispItemCount = 100;
            bReadCheckMsg = true;
            // Default orientation is Vertical, which setOrientationStyle turns into a
            // sensor-portrait request.
            iOrientationStyle = PgCommonConstants.OrientationStyle.Vertical;

            // The list stays empty until load_preferences_history fills it. kmlData stays null
            // until a KML file has been parsed and stored here.
            historyInfoArrayList = new ArrayList<HistoryInfo>();
            kmlData = null;

            bOrientationRotate = false;
        }
    }
    // 読み込み履歴情報
    public static class HistoryInfo{
        // ファイルパス
        public String sPathName;
        // URIパス
        public String sUriEPathName;
        // 名称
        public String sName;
        // 再読み込み用表示位置を保持
        public int iDispNo;
        // 読み込み日付・時刻保持(年*10000000000+月日時分秒)
        public long lReadYMDHMS;

        /**
         * Fields start as empty strings and zeros rather than null. Saving an unset entry
         * therefore writes "" through getDataBase64, and loading one yields "" again.
         */
        public HistoryInfo(){
            sPathName = "";
            sUriEPathName = "";
            sName = "";
            iDispNo = 0;
            lReadYMDHMS = 0;
        }

    }

    //***********************************************************
    //   static
    //***********************************************************
    //  緯度経度の領域情報
    static public class RegionLatLogInfo {
        public double top_latitude;
        public double bottom_Latitude;
        public double left_Longitude;
        public double right_Longitude;
        // 対象計算用
        public float  fZoom;
        public float  fDistance_latitude;
        public float  fDistance_Longitude;
        
        /**
         * Every edge and every calculation field starts at zero.
         */
        public RegionLatLogInfo() {
            top_latitude = 0.0;
            bottom_Latitude = 0.0;
            left_Longitude = 0.0;
            right_Longitude = 0.0;
            fZoom = (float) 0.0;
            fDistance_latitude = (float) 0.0;
            fDistance_Longitude = (float) 0.0;
        }
    }


    //***********************************************************
    //   関数群
    //***********************************************************
    //----------------------------------------------------------------
    //----------------------------------------------------------------
    // 現在日付時刻取得（年月日時分秒、UTC)
    //----------------------------------------------------------------
    //----------------------------------------------------------------
    static public long getNowYMDHMS(){
        // Packs the current UTC time into decimal digits as year, month, day, hour, minute,
        // second, using two digits each after the year. For example, month 3, day 5 at 14:07:09
        // gives year*10^10 + 0305140709. Because every part has a fixed width, numeric order
        // matches time order. save_preferences_history_ArrayList relies on this to find the oldest
        // history entry.
        Calendar nowCal;
        nowCal = Calendar.getInstance(
                TimeZone.getTimeZone("UTC") );

        long lDateTime = nowCal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to store January as 01.
        lDateTime = lDateTime * 100 + (nowCal.get(Calendar.MONTH)+1);
        lDateTime = lDateTime * 100 + nowCal.get(Calendar.DAY_OF_MONTH);
        lDateTime = lDateTime * 100 + nowCal.get(Calendar.HOUR_OF_DAY);
        lDateTime = lDateTime * 100 + nowCal.get(Calendar.MINUTE);
        lDateTime = lDateTime * 100 + nowCal.get(Calendar.SECOND);

        return lDateTime;
    }


    //----------------------------------------------------------------
    //----------------------------------------------------------------
    //  汎用メッセージ表示
    //----------------------------------------------------------------
    //----------------------------------------------------------------
    static public void MsgBox(Context context,String sMsg ){
        // With a null context no dialog is shown and nothing is reported.
        if( context != null ){
            // タイトル
            String sTitle;
            sTitle = context.getString(R.string.app_name);

            //AlertDialogの作成
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(sTitle);
            builder.setMessage(sMsg);
            // The OK button only dismisses the dialog. setCancelable(true) below also lets the
            // back key close it.
            builder.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // 何もしない
                        }
                    });
            builder.setCancelable(true);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }


    //----------------------------------------------------------------
    // 文字列のNULL判定
    //----------------------------------------------------------------
    static public boolean isNull(String sValue){
        // Returns true for null or a zero-length string. A string of spaces counts as non-null.
        // The isEmpty test gives the same answer as the length test.
        if( sValue == null )
            return true;
        if( sValue.length() == 0 )
            return true;
        if( sValue.isEmpty() == true )
            return true;

        return false;
    }

    //----------------------------------------------------------------
    // 文字列変換（int)
    //----------------------------------------------------------------
    static public int ConvertInt(String sValue){
        // Any parse failure returns 0, and so does null, because Integer.parseInt throws
        // NumberFormatException for null. For example, "12" gives 12 and "1.5" gives 0.
        int iRet = 0;
        try{
            iRet = Integer.parseInt(sValue);
        }catch(NumberFormatException e){
            // ここでは処理しない
            // エラー時は 0 を返す
        }
        return iRet;
    }

    //----------------------------------------------------------------
    // 文字列変換（float)
    //----------------------------------------------------------------
    static public float ConvertFloat(String sValue){
        // Only NumberFormatException is caught. For example, "1.5" gives 1.5f and "abc" gives 0.
        float fRet = (float)0.0;
        try{
            fRet = Float.parseFloat(sValue);
        }catch(NumberFormatException e){
            // ここでは処理しない
            // エラー時は 0 を返す
        }
        return fRet;
    }
    //----------------------------------------------------------------
    // 文字列変換（double)
    //----------------------------------------------------------------
    static public double ConvertDouble(String sValue){
        // Only NumberFormatException is caught. For example, "35.68" gives 35.68 and "" gives 0.0.
        double dRet = 0.0;
        try{
            dRet = Double.parseDouble(sValue);
        }catch(NumberFormatException e){
            // ここでは処理しない
            // エラー時は 0.0 を返す
        }
        return dRet;
    }

    //----------------------------------------------------------------
    // 文字列色変換
    //----------------------------------------------------------------
    static public int ConvertColor(String sValue){
        // Starts from opaque black, which is returned for null, empty or unparsable input. A value
        // beginning with "#" goes straight to Color.parseColor. A 6- or 8-digit hex value gets "#"
        // prefixed, so "FF0000" becomes "#FF0000", which is opaque red 0xFFFF0000, and "80FF0000"
        // is red at alpha 0x80. If that fails, a radix-16 parse is tried. Anything else is tried
        // as a colour name such as "red".
        int iRet = 0xff000000;
        boolean    bskip = isNull(sValue);

        // nullは不可
        if(!bskip) {
            try {
                if( sValue.startsWith("#")){
                    iRet = Color.parseColor(sValue);
                }else{
                    boolean bHex = false;
                    int iLenght = sValue.length();
                    // The length test runs before the regex, so a 7-digit value, which the pattern
                    // alone would accept, skips the hex path and is tried as a colour name.
                    if( iLenght == 6 || iLenght == 8 ){
                        Pattern pattern = Pattern.compile("^[0-9A-Fa-f]{6,8}$");
                        Matcher matcher = pattern.matcher(sValue);
                        if( matcher.find() ) {
                            bHex = true;
                            try{
                                String sTmp = "";
                                sTmp += "#";
                                sTmp += sValue;
                                iRet = Color.parseColor(sTmp);
                            }catch(Exception e ){
                                bHex = false;
                                try{
                                    // #を付与しない場合
                                    // 000000～FFFFFF
                                    // aarrggbbの場合　FF000000～FFFFFFFF
                                    iRet = Integer.parseInt(sValue,16);
                                    bHex = true;
                                }catch(Exception e2 ){
                                    bHex = false;
                                }
                            }
                        }
                    }
                    // 16進数処理でエラーの場合
                    if( bHex == false ){
                        // Reached for non-hex text, other lengths, or when both hex attempts
                        // failed. A colour name such as "blue" resolves here.
                        iRet = Color.parseColor(sValue);
                    }
                }
            } catch (Exception e) {
            }
        }
        return iRet;
    }
    //----------------------------------------------------------------
    // 文字列KML色変換
    //----------------------------------------------------------------
    static public int ConvertKmlColor(String sValue){
        // Same flow as ConvertColor, but an 8-digit value is first reordered from KML's aabbggrr
        // layout to Android's aarrggbb. A 6-digit value is taken as rrggbb unchanged.
        int iRet = 0xff000000;
        boolean    bskip = isNull(sValue);

        // nullは不可
        if(!bskip) {
            try {
                if( sValue.startsWith("#")){
                    iRet = Color.parseColor(sValue);
                }else{
                    boolean bHex = false;
                    int iLenght = sValue.length();

                    switch(iLenght) {
                        // Case 6 falls through to case 8 on purpose, so both lengths share the hex
                        // parsing. Only the 8-digit value is reordered. Other lengths skip the
                        // switch and fall to the colour-name parse.
                        case 6:
                        // AABBGGRR - > AARRGGBB
                        case 8:
                            if( iLenght == 8 ) {
                                String baa = sValue.substring(0,2);
                                String brr = sValue.substring(2,4);
                                String bgg = sValue.substring(4,6);
                                String bbb = sValue.substring(6,8);
                                // The first pair is kept and the other three are reversed. For
                                // example, "7f0000ff" splits into 7f, 00, 00, ff and becomes
                                // "7fff0000", which is red at alpha 0x7f.
                                sValue = baa+bbb+bgg+brr;
                            }

                            Pattern pattern = Pattern.compile("^[0-9A-Fa-f]{6,8}$");
                            Matcher matcher = pattern.matcher(sValue);
                            if( matcher.find() ) {
                                bHex = true;
                                try{
                                    String sTmp = "";
                                    sTmp += "#";
                                    sTmp += sValue;
                                    iRet = Color.parseColor(sTmp);
                                }catch(Exception e ){
                                    bHex = false;
                                    try{
                                        // #を付与しない場合
                                        // 000000～FFFFFF
                                        // aarrggbbの場合　FF000000～FFFFFFFF
                                        iRet = Integer.parseInt(sValue,16);
                                        bHex = true;
                                    }catch(Exception e2 ){
                                        bHex = false;
                                    }
                                }
                            }
                            break;
                    }


                    // 16進数処理でエラーの場合
                    if( bHex == false ){
                        // A value reordered above that still failed both hex parses is tried here
                        // in its reordered form.
                        iRet = Color.parseColor(sValue);
                    }
                }
            } catch (Exception e) {
            }
        }
        return iRet;
    }
    //----------------------------------------------------------------
    // strcmp
    //----------------------------------------------------------------
    static public boolean isEqual( String s1, String s2 ){
        // Null and "" count as equal to each other. Otherwise the comparison is exact and
        // case-sensitive through compareTo.
        if( isNull( s1 ) == true ) {
            if( isNull( s2 ) == true )
                return true;
            return false;
        }else{
            if( isNull( s2 ) == true )
                return false;

            if( s1.compareTo(s2) == 0 )
                return true;
            return false;
        }
    }
    //----------------------------------------------------------------
    //  左一致判定
    //----------------------------------------------------------------
    static public boolean isStartWith( String value, String search ){
        // Unlike String.startsWith, an empty or null search string gives false. For example,
        // ("abc","ab") compares substring(0,2)="ab" and gives true, while ("ab","abc") gives false
        // because the search is longer.
        boolean bRet = false;

        if (isNull(value) == false) {
            if (isNull(search) == false) {
                if( value.length() == search.length() ){
                    bRet = isEqual(value,search);
                }else if( value.length() > search.length() ){
                    bRet = isEqual(value.substring(0,search.length()),search);
                }
            }
        }

        return bRet;
    }

    //----------------------------------------------------------------
    //  右一致判定
    //----------------------------------------------------------------
    static public boolean isEndWith( String value, String search ){
        boolean bRet = false;

        // The for(;;) loop runs once and serves as a block that each test can leave with break.
        for(;;){
            if( isNull( value )  == true  )
                break;
            if( isNull( search )  == true  )
                break;

            if( value.length() == search.length() ){
                bRet = isEqual(value,search);
                break;
            }else if( value.length() > search.length() ){
                // Compares the tail of value that has the same length as search. For example,
                // ("map.kml","kml") compares substring(4)="kml" and gives true.
                bRet = isEqual(value.substring(value.length()-search.length()),search);
                break;
            }
            // 短い場合はfalse
            break;
        }
        return bRet;
    }

    //----------------------------------------------------------------
    // ドキュメントのフォルダを取得する
    //----------------------------------------------------------------
    //Documentsフォルダ名を取得する
    static public String getDocumentsFolder(){
        String sRet;

        // Returns a directory-type name from Environment, not an absolute path.
        sRet = getDocumentsFolder_After19();
        return sRet;
    }
    //Documentsフォルダ名を取得する
    static public String getDocumentsFolder_After19(){
        String sRet;

        sRet = Environment.DIRECTORY_DOCUMENTS;

        return sRet;
    }


    // ファイル名を取得する（URIの場合、ファイル名が含まれない）
    static String getFileName(Context context, String sReadFile, Uri uri) {
        // Returns a display name for the opened file, or "" if none can be found.
        String result = "";

        try {
            if (uri != null) {
                // A content URI asks the resolver for its display name; a file URI takes the last
                // path segment. Other schemes, or none, leave the result empty and rely on sReadFile
                // below.
                String scheme = uri.getScheme();
                // Null is mapped to "" first, because switching on a null String throws
                // NullPointerException.
                switch (scheme == null ? "" : scheme) {
                    case "content":
                        // MediaStore's DISPLAY_NAME column is queried here for any content URI,
                        // not only images.
                        String[] proj = {MediaStore.Images.Media.DISPLAY_NAME};
                        ContentResolver resolver = context.getContentResolver();
                        Cursor cursor = resolver.query(uri, proj, null, null, null);
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                // getColumnIndexOrThrow throws if the provider lacks the column.
                                // The outer catch then returns "".
                                result = cursor.getString(cursor.getColumnIndexOrThrow(proj[0]));
                            }
                            cursor.close();
                        }
                        break;

                    case "file":
                        File f = new File(uri.getPath());
                        result = f.getName();
                        break;

                    default:
                        break;
                }
            }
            // Used when the URI gave no name. sReadFile is tried as a local path, and its name is
            // taken only if it exists as a regular file.
            if( Nsdev_stdCommon.NSDStr.isNull(result) == true ) {

                File f;
                f = new File(sReadFile);
                if (f.exists() && f.isFile()) {
                    result = f.getName();
                }
            }
        }catch(Exception e){
        }
        return result;
    }

    //--------------------------------------------------------------------------
    //--------------------------------------------------------------------------
    // 画面方向の向き設定
    // 0:向き切り替え状態に従う
    // 1:縦固定
    // 2:横表示
    //--------------------------------------------------------------------------
    //--------------------------------------------------------------------------
    static public void setOrientationStyle(Activity activity,int iStyle){
        // A new orientation is requested only when the current configuration differs from the
        // wanted one. Auto requests UNSPECIFIED whenever the orientation is known. Vertical
        // requests SENSOR_PORTRAIT, which allows either portrait direction. Horizontal requests
        // fixed LANDSCAPE. Any other style value changes nothing.
        switch(iStyle){
            case PgCommonConstants.OrientationStyle.Auto:
                if (activity.getBaseContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_UNDEFINED) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
                break;

            case PgCommonConstants.OrientationStyle.Vertical:
                if (activity.getBaseContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                    activity.setRequestedOrientation((ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT));
                }
                break;
            case PgCommonConstants.OrientationStyle.Horizontal:
                if (activity.getBaseContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    activity.setRequestedOrientation((ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE));
                }
                break;

            default:
                break;
        }
    }



    //----------------------------------------------------------------
    //----------------------------------------------------------------
    // load
    //----------------------------------------------------------------
    //----------------------------------------------------------------
    static public void load_preferences(){
        // Each current PgInfo value is passed as the default, so a key that was never saved keeps
        // the constructor value. Only these five settings are read back.
        final SharedPreferences prefs = PgCommon.prefShared;
        PgCommon.PgInfo.sReadFile  = prefs.getString("sReadFile", PgCommon.PgInfo.sReadFile);

        PgCommon.PgInfo.bResize = prefs.getBoolean("bResize", PgCommon.PgInfo.bResize);

        PgCommon.PgInfo.iMaxDispItemCount = prefs.getInt("iMaxDispItemCount", PgCommon.PgInfo.iMaxDispItemCount);
        PgCommon.PgInfo.bReadCheckMsg  = prefs.getBoolean("bReadCheckMsg", PgCommon.PgInfo.bReadCheckMsg);
        PgCommon.PgInfo.iOrientationStyle = prefs.getInt("iOrientationStyle", PgCommon.PgInfo.iOrientationStyle);

    }

    /**
     * Rebuilds the in-memory history from prefShared2 in index order 0 to count-1. A missing count
     * gives 0 and an empty list. Entries beyond the stored count are ignored.
     */
    static public void load_preferences_history(){
        final SharedPreferences prefs2 = PgCommon.prefShared2;
        // ヒストリー読み込み
        int iHistoryCount = prefs2.getInt(sHistoryCount, 0);
        PgCommon.PgInfo.historyInfoArrayList.clear();
        for(int ii=0;ii<iHistoryCount;ii++){
            HistoryInfo addHi = new HistoryInfo();
            addHi.sPathName  = prefs2.getString("sPathName_"+ii, addHi.sPathName);
            // Only non-empty values are decoded. An empty stored string stays "". A stored value
            // that is not valid Base64 makes Base64.decode throw here.
            if( Nsdev_stdCommon.NSDStr.isNull(addHi.sPathName) == false ) {
                addHi.sPathName = getBase64Decode(addHi.sPathName);
            }
            addHi.sUriEPathName  = prefs2.getString("sUriEPathName_"+ii, addHi.sUriEPathName);
            if( Nsdev_stdCommon.NSDStr.isNull(addHi.sUriEPathName) == false ) {
                addHi.sUriEPathName = getBase64Decode(addHi.sUriEPathName);
            }
            addHi.sName  = prefs2.getString("sName_"+ii, addHi.sName);
            if( Nsdev_stdCommon.NSDStr.isNull(addHi.sName) == false ) {
                addHi.sName = getBase64Decode(addHi.sName);
            }
            // Entries missing under an index fall back to the HistoryInfo defaults of empty
            // strings and zero.
            addHi.iDispNo = prefs2.getInt("iDispNo_"+ii, addHi.iDispNo);
            addHi.lReadYMDHMS = prefs2.getLong("lReadYMDHMS_"+ii, addHi.lReadYMDHMS);
            PgCommon.PgInfo.historyInfoArrayList.add(addHi);
        }
    }


    //----------------------------------------------------------------
    //----------------------------------------------------------------
    // save
    //----------------------------------------------------------------
    //----------------------------------------------------------------
    // iBit
    //   2 : sReadFile
    //   4 : bResize
    //   8 : 設定値
    static public void save_preferences(int iBit){
        // Each group is written only when its flag bit is set in iBit. Flags can be combined with
        // |, for example Style_File_Info | Style_Disp_Info, to save the file path and display
        // settings in one commit.
        final SharedPreferences.Editor editor = PgCommon.prefShared.edit();

        if( ( iBit & PgCommonConstants.Pg_RW_Style.Style_File_Info ) != 0 ) {
            editor.putString("sReadFile", PgCommon.PgInfo.sReadFile);
        }
        if( ( iBit & PgCommonConstants.Pg_RW_Style.Style_Resize_Info ) != 0 ) {
            editor.putBoolean("bResize", PgCommon.PgInfo.bResize);
        }

        if( ( iBit & PgCommonConstants.Pg_RW_Style.Style_Disp_Info ) != 0 ) {
            editor.putInt("iDispMode", PgCommon.PgInfo.iDispMode);
            editor.putInt("iDispNo", PgCommon.PgInfo.iDispNo);
            editor.putInt("iDispMaxNo", PgCommon.PgInfo.iDispMaxNo);

            editor.putInt("iMaxDispItemCount", PgCommon.PgInfo.iMaxDispItemCount);
            editor.putBoolean("bReadCheckMsg", PgCommon.PgInfo.bReadCheckMsg);
            editor.putInt("iOrientationStyle", PgCommon.PgInfo.iOrientationStyle);
        }

        // ↓忘れずに必須
        editor.commit();

    }

    //----------------------------------------------------------------
    // Add
    //----------------------------------------------------------------
    static public void save_preferences_history(){
        // With no entry given, the overload below rewrites the whole in-memory list and its count.
        save_preferences_history(null);
    }

    static public void save_preferences_history(HistoryInfo set_addHi){
        final SharedPreferences.Editor editor = PgCommon.prefShared2.edit();

        // Writes one entry. If an entry with the same path and URI already exists, its slot is
        // reused. Otherwise the entry goes to the next index after the list, so with three entries
        // a new one is written under "_3". This path does not add the entry to
        // historyInfoArrayList and does not update HC.
        if( set_addHi != null ) {
            // Listの何番目に保存するかを判断する
            int index = -1;
            // 同一データ存在確認
            for( int ii=0; ii<PgCommon.PgInfo.historyInfoArrayList.size(); ii++ ) {
                HistoryInfo obj = PgCommon.PgInfo.historyInfoArrayList.get(ii);
                // Both the file path and the URI string must match. Two entries with the same path
                // but different URIs get separate slots.
                if( NSDStr.isEqual(set_addHi.sPathName,obj.sPathName) == true &&
                    NSDStr.isEqual(set_addHi.sUriEPathName,obj.sUriEPathName) == true ){
                    // 同一データの場合は IDを保持
                    index = ii;
                    break;
                }
            }
            // 同一データがない場合は末尾の位置
            if( index == -1 ){
                index = PgCommon.PgInfo.historyInfoArrayList.size();
            }

            // Text fields are Base64-encoded so that any characters in paths and names are stored
            // as plain ASCII. Empty fields are stored as "".
            editor.putString("sPathName_" + index, getDataBase64(set_addHi.sPathName));
            editor.putString("sUriEPathName_" + index, getDataBase64(set_addHi.sUriEPathName));
            editor.putString("sName_" + index, getDataBase64(set_addHi.sName));
            editor.putInt("iDispNo_" + index, set_addHi.iDispNo);
            editor.putLong("lReadYMDHMS_" + index, set_addHi.lReadYMDHMS);
        }else{
            // 全件保存
            for(int ii=0 ;ii<PgCommon.PgInfo.historyInfoArrayList.size(); ii++ ) {
                HistoryInfo hi;
                hi = PgCommon.PgInfo.historyInfoArrayList.get(ii);

                editor.putString("sPathName_" + ii, getDataBase64(hi.sPathName));
                editor.putString("sUriEPathName_" + ii, getDataBase64(hi.sUriEPathName));
                editor.putString("sName_" + ii, getDataBase64(hi.sName));
                editor.putInt("iDispNo_" + ii, hi.iDispNo);
                editor.putLong("lReadYMDHMS_" + ii, hi.lReadYMDHMS);
            }
            editor.putInt(sHistoryCount, PgCommon.PgInfo.historyInfoArrayList.size());
        }
        editor.commit();
    }

    // 配列管理の場合
    static public void save_preferences_history_ArrayList(HistoryInfo set_addHi){
        // Adds an entry to the in-memory list and persists only that slot plus the new count. Once
        // the list holds iReadHistoryMax entries, the entry with the smallest lReadYMDHMS is
        // replaced in place instead. Duplicates are not checked here.
        int iDispNo=0;
        // 100件以上は、最も古いものを置き換える
        if( PgCommon.PgInfo.historyInfoArrayList.size() >= PgCommonConstants.iReadHistoryMax ){
            // Starts at Long.MAX_VALUE, so any real timestamp is smaller and the first entry is
            // always a candidate.
            long lYMDHMS = 0x7fffffffffffffffL;

            // 古い情報をSearch
            int iDelNo=-1;

            for( int ii=0;ii<PgCommon.PgInfo.historyInfoArrayList.size(); ii++ ){
                HistoryInfo hi;
                hi = PgCommon.PgInfo.historyInfoArrayList.get(ii);
                // The strict comparison keeps the first of several equal oldest stamps. For
                // example, stamps 20, 10, 10 select index 1.
                if( lYMDHMS > hi.lReadYMDHMS ){
                    iDelNo = ii;
                    lYMDHMS = hi.lReadYMDHMS;
                }
            }
            // iDelNo stays -1 only if every stamp equals Long.MAX_VALUE. Slot 0 is then replaced.
            if( iDelNo != -1 )
                iDispNo = iDelNo;

            // 既存の位置に上書き
            PgCommon.PgInfo.historyInfoArrayList.remove(iDispNo);
            PgCommon.PgInfo.historyInfoArrayList.add(iDispNo,set_addHi);
        }else{
            PgCommon.PgInfo.historyInfoArrayList.add(set_addHi);
            // An appended entry's slot is the last index.
            iDispNo = PgCommon.PgInfo.historyInfoArrayList.size()-1;
        }

        final SharedPreferences.Editor editor = PgCommon.prefShared2.edit();

        editor.putString("sPathName_" + iDispNo, getDataBase64(set_addHi.sPathName));
        editor.putString("sUriEPathName_" + iDispNo, getDataBase64(set_addHi.sUriEPathName));
        editor.putString("sName_" + iDispNo, getDataBase64(set_addHi.sName));
        editor.putInt("iDispNo_" + iDispNo, set_addHi.iDispNo);
        editor.putLong("lReadYMDHMS_" + iDispNo, set_addHi.lReadYMDHMS);
        editor.putInt(sHistoryCount, PgCommon.PgInfo.historyInfoArrayList.size());
        editor.commit();
    }
    //----------------------------------------------------------------
    //----------------------------------------------------------------
    // データ変換
    //----------------------------------------------------------------
    //----------------------------------------------------------------
    private static String getDataBase64(String sData) {
        // Encodes the UTF-8 bytes with NO_WRAP, so long values have no embedded line breaks. Null
        // or empty input returns "". UTF-8 is a charset every Java platform must support, so the
        // catch does not run in practice.
        String sRet;
        sRet = "";

        if( NSDStr.isNull(sData) == false ) {
            byte[] getData = null;
            try {
                getData = Base64.encode(sData.getBytes("UTF-8"),Base64.NO_WRAP );
                sRet = new String(getData);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return sRet;
    }

    /**
     * Reverses getDataBase64. Null or empty input returns "". Base64.decode throws
     * IllegalArgumentException on malformed input, and nothing here catches it.
     */
    private static String getBase64Decode(String sData){
        String sRet;
        sRet = "";
        if( NSDStr.isNull(sData) == false ) {
            byte[] getData = null;
            getData = Base64.decode(sData, Base64.NO_WRAP  );
            try {
                sRet = new String(getData,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return sRet;
    }

    //----------------------------------------------------------------
    //----------------------------------------------------------------
    //
    // 広告設定
    //
    //----------------------------------------------------------------
    //----------------------------------------------------------------
    static void setAdMessage(Activity activity,Context context,NSDEV_STD_INFO nsdev_std_info , NSDEV_adViewStdActivity nsdev_adviewStdActivity ){
        // Both overloads place the positive startup-message button on the right and then apply the
        // same styling. They differ only in the ad activity type they accept.
        nsdev_adviewStdActivity.setStartupMsgPositiveRight(true);

        setAdMessage_setInfo(activity,context,nsdev_std_info);
    }
    static void setAdMessage(Activity activity,Context context,NSDEV_STD_INFO nsdev_std_info , NSDEV_adViewFragmentStdActivity nsdev_adviewFragmentStdActivity ){
        nsdev_adviewFragmentStdActivity.setStartupMsgPositiveRight(true);
        setAdMessage_setInfo(activity,context,nsdev_std_info);
    }
    static void setAdMessage_setInfo(Activity activity,Context context,NSDEV_STD_INFO nsdev_std_info){
        // Styles the title, message and checkbox parts of the ad library's startup message. Each
        // part gets colour resources, and the title, message and checkbox frame get a 1dp frame
        // converted to pixels for the current screen density.
        NSDEV_STARTUP_MESSAGE_INFO startupMessageInfo = nsdev_std_info.startupMessageInfo;

        startupMessageInfo.startupMessageDispInfo_Title.bSetBackColor   = true;
        startupMessageInfo.startupMessageDispInfo_Title.iBackColor = NSDResource.getColor(context,R.color.gray);
        startupMessageInfo.startupMessageDispInfo_Title.bSetTextColor   = true;
        startupMessageInfo.startupMessageDispInfo_Title.iTextColor = NSDResource.getColor(context,R.color.white);
        startupMessageInfo.startupMessageDispInfo_Title.iFrameSize      = NSDResource.convertDpToPx(context,1);

        startupMessageInfo.startupMessageDispInfo_Message.bSetBackColor = true;
        startupMessageInfo.startupMessageDispInfo_Message.iBackColor =  NSDResource.getColor(context,R.color.black);
        startupMessageInfo.startupMessageDispInfo_Message.bSetTextColor = true;
        startupMessageInfo.startupMessageDispInfo_Message.iTextColor = NSDResource.getColor(context,R.color.white);
        startupMessageInfo.startupMessageDispInfo_Message.iFrameSize    = NSDResource.convertDpToPx(context,1);

        startupMessageInfo.startupMessageDispInfo_CheckboxFrame.bSetBackColor = true;
        startupMessageInfo.startupMessageDispInfo_CheckboxFrame.iBackColor =  NSDResource.getColor(context,R.color.white);
        startupMessageInfo.startupMessageDispInfo_CheckboxFrame.iFrameSize    = NSDResource.convertDpToPx(context,1);

        startupMessageInfo.startupMessageDispInfo_Checkbox.bSetBackColor = true;
        startupMessageInfo.startupMessageDispInfo_Checkbox.iBackColor =  NSDResource.getColor(context,R.color.black);
        startupMessageInfo.startupMessageDispInfo_Checkbox.bSetTextColor = true;
        startupMessageInfo.startupMessageDispInfo_Checkbox.iTextColor = NSDResource.getColor(context,R.color.white);

        // 起動処理を消すメニュー項目を設定する
        nsdev_std_info.startupMessageInfo.button[nsdev_std_info.startupMessageInfo.button_PositiveNo].Interface_State = new NSDEV_STARTUP_MESSAGE_BUTTON_INFO.Interface_State() {
            @Override
            public void click(NSDEV_STARTUP_MESSAGE_BUTTON_INFO _startupMessageButtonDispInfo) {
                // メニューのイベントを呼び出す
                PgCommonMenu.show_AdHidden(activity,context);
            }
        };
        // Hides the neutral button, so only the other startup-message buttons are shown.
        nsdev_std_info.startupMessageInfo.button[nsdev_std_info.startupMessageInfo.button_NeutralNo].bVisibled = false;
    }


    //----------------------------------------------------------------
    //----------------------------------------------------------------
    // Menu
    //----------------------------------------------------------------
    //----------------------------------------------------------------
    static public void setMenuId(NSDEV_STD_INFO nsdev_std_info , int iMenuStyle){
        // The help-related menu IDs are set for every style. Style 0 also sets the end item, and
        // styles 1 and 2 set the return item. Other values set neither.
        nsdev_std_info._menu_help_ID = R.id.menu_help;

        // ヘルプ系
        nsdev_std_info._menu_all_apps_ID  = R.id.menu_all_apps;
        nsdev_std_info._menu_apps_googleplay_ID = R.id.menu_apps_googleplay;
        nsdev_std_info._menu_friends_ID = R.id.menu_friends;
        nsdev_std_info._menu_update_ID = R.id.menu_update;
        nsdev_std_info._menu_review_ID = R.id.menu_review;
        nsdev_std_info._menu_reports_ID = R.id.menu_report;
        nsdev_std_info._menu_PrivacyPolicy_ID = R.id.menu_privacy_policy;
        nsdev_std_info._menu_AppInfo_ID = R.id.menu_appinfo;
        nsdev_std_info._menu_verinfo_ID = R.id.menu_verinfo;

        switch( iMenuStyle ){
            case NSDevMenuIDInfo.Style_Main_End:
                // 表示タグ
                nsdev_std_info._menu_end_ID  = R.id.menu_end;
                break;
            case NSDevMenuIDInfo.Style_Main_Ret:
            case NSDevMenuIDInfo.Style_Sub_Ret:
                // 表示タグ
                nsdev_std_info._menu_ret_ID  = R.id.menu_ret;
                break;
        }

    }
    static public void setHelpMenu(NSDEV_STD_INFO nsdev_std_info ,int iMenuStyle ){
        NSDEV_EQUAL_MENU_IFNO nsdev_equamenuinfo;

        // Help
        nsdev_equamenuinfo = new  NSDEV_EQUAL_MENU_IFNO();
        // Both main styles share the main help menu XML, and the sub style uses the sub-screen
        // XML. Other values leave the XML ID unset.
        switch( iMenuStyle ){
            case NSDevMenuIDInfo.Style_Main_End:
            case NSDevMenuIDInfo.Style_Main_Ret: nsdev_equamenuinfo._menuXmlFile_ID = R.menu.equalmenu_help_main_menulist;break;
            case NSDevMenuIDInfo.Style_Sub_Ret:  nsdev_equamenuinfo._menuXmlFile_ID = R.menu.equalmenu_help_sub_menulist;break;
        }
        nsdev_equamenuinfo._menuItem_ID = R.id.menu_main_help;
        // Registers the pairing of menu item and XML. setHelpMenu_onCreateContextMenu_After later
        // inflates that XML into the item's sub-menu.
        nsdev_std_info.equalMenuIfnoArrayList.add(nsdev_equamenuinfo);
    }
    // コンテキストメニューのサブメニューを展開する
    static public void setHelpMenu_onCreateContextMenu_After(MenuInflater menuInflater, ContextMenu menu , NSDEV_STD_INFO nsdev_std_info ){
        // Runs only when the library's _bSkipContextMenu flag is true. Entries with a zero item or
        // XML ID, and items not found in this menu, are skipped.
        if( nsdev_std_info._bSkipContextMenu == true ){

            for( int ii=0; ii < nsdev_std_info.equalMenuIfnoArrayList.size();ii++ ){
                NSDEV_EQUAL_MENU_IFNO info;
                info = nsdev_std_info.equalMenuIfnoArrayList.get(ii);
                if( info._menuItem_ID != 0 &&
                        info._menuXmlFile_ID != 0 ){
                    MenuItem item = menu.findItem(info._menuItem_ID);
                    if( item != null ) {
                        // The XML is inflated into the sub-menu of the matching item, not into the
                        // top-level menu.
                        menuInflater.inflate(info._menuXmlFile_ID, item.getSubMenu());
                    }
                }
            }

        }
    }
    static public void setHelpMenu_VideoExplanatory(NSDEV_STD_INFO nsdev_std_info,Context context){
        NSDEV_GOOGLE_SITE googleSite;
        // Links the video explanation menu item to a site entry whose URL part comes from the
        // Help_Movie string resource.
        googleSite = new NSDEV_GOOGLE_SITE();
        googleSite._iSiteStyle = 3;
        googleSite._menu_ID = R.id.menu_video_explanatory;
        googleSite._google_site_AddUrl = context.getString(R.string.Help_Movie);
        nsdev_std_info.googleSiteArrayList.add(googleSite);
    }

    //----------------------------------------------------------------
    //----------------------------------------------------------------
    //  デバッグログ出力
    //----------------------------------------------------------------
    //----------------------------------------------------------------
    static public void setLog(String ent, int i ){
        // Logs with no key/value pairs.
        setLog(ent, i, null, null);
    }
    static public void setLog(String ent, int i, String[] aryKey, Object[] aryValue ){
        // Logs nothing unless BuildConfig.bDEBUG is true. The message is the entry text, the
        // number, then " key:value" for each value. For example, ("load", 2, {"n"}, {5}) logs
        // "load 2 n:5" under tag "Test". aryKey must be at least as long as aryValue whenever
        // aryValue is non-null.
        if( BuildConfig.bDEBUG ) {
            String msg = "";
            msg = ent + " " + String.valueOf(i);

            if( aryValue != null ) {
                for (int jj = 0; jj < aryValue.length; jj++) {
                    msg += " " + aryKey[jj] + ":" + aryValue[jj];
                }
            }
            Log.i("Test",msg);
        }
    }



}
