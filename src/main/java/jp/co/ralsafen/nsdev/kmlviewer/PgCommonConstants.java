/*
 * Groups app-wide constants into nested classes: permission and request codes, screen orientation
 * choices, display modes, ad and video-reward settings, and read-write style bit flags. Other code
 * reads some of them directly: PgCommonAd uses InterstitialAd.iOpenCount, and PgCommonMenu uses
 * OrientationStyle, videoreward.timer_millisec and adInfo.hidden_style.
 */
package jp.co.ralsafen.nsdev.kmlviewer;

/**
 * プログラム共通設定クラス
 */
final public class PgCommonConstants {

    // パーミッションチェック
    public final static int REQUEST_PERMISSION = 1;

    /*
     *----------------------------------------------------------*
     * 開始緯度
     */
    public static class InitLatLngInfo {
        /**
         * All four values lie outside valid coordinate ranges (±90 latitude, ±180 longitude), with
         * top below bottom and left east of right.
         */
        public final static double topLatitude = -99;
        public final static double bottomLatitude = 99;
        public final static double leftLongitude = 189;
        public final static double rightLongitude = -189;
    }

    /*
     *----------------------------------------------------------*
     * 画面
     */
    public static class OrientationStyle{
        public static final int Auto = 0;       // 自動
        public static final int Vertical = 1;   // 縦向き
        public static final int Horizontal = 2; // 横向き
        /**
         * Count equals the number of styles above (0 to 2) and is not itself a style.
         */
        public static final int Count = 3; // カウント
    }


    // 開始,すべて
    public static final int iDispStartNo = 1;
    /**
     * 0 stands for all items, while numbering of individual items starts at iDispStartNo, 1.
     */
    public static final int iAllDispNo = 0;

    // 読込履歴最大数
    public static final int iReadHistoryMax = 100;


    /*
     *----------------------------------------------------------*
     * Disp モード
     */
    public static class DispMode{
        /**オール*/
        public static final int Mode_All = 0;
        /** セレクト */
        public static final int Mode_Select = 1;
    }

    /*
     *----------------------------------------------------------*
     * 広告関連
     */
    public static class adInfo{
        // 是非表示スタイルNo , 0:表示しない 1:表示するボタン 2:動画
        public final static int hidden_style = 1;
    }

    /*
     *----------------------------------------------------------*
     * 動画リワード
     */
    public static class videoreward{
        // 動画広告のタイマー（ミリ秒）
        public static final int timer_millisec = 1000;
    }

    /*
     *----------------------------------------------------------*
     * インタースティシャル広告関連
     */
    public static class InterstitialAd{
        // 広告を開く回数
        public final static int iOpenCount = 2;
    }

    /*
     *----------------------------------------------------------*
     * 読込，書込スタイル
     */
    public static class Pg_RW_Style{
        /**
         * The styles are powers of two so they can be OR'd together and tested with &; Style_All =
         * 1|2|4|8 = 15.
         */
        public final static int Style_StdInfo = 1; // 標準情報
        public final static int Style_File_Info = 1 * 2;  // 生ファイル
        public final static int Style_Resize_Info = 1 * 4; // リサイズ
        public final static int Style_Disp_Info = 1 * 8; // 表示
        public final static int Style_All =
                Style_StdInfo | Style_File_Info | Style_Resize_Info | Style_Disp_Info;
    }

}
