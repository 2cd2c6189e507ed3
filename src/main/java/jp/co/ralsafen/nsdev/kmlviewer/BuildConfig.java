package jp.co.ralsafen.nsdev.kmlviewer;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "jp.co.ralsafen.nsdev.kmlviewer";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 16;
    public static final String VERSION_NAME = "1.4.2";

    /** DB名 */
    public final static String DBName = "Main";

    /** DEBUG切り替え */
    public final static Boolean bDEBUG = false;
    /** リワード型動画広告用タイマー［ミリ秒］ */
    public final static int iVideoRerwardTimerMillisec = 1000;
}
