/*
 * Keeps one shared set of map settings in the static MapInfo, which starts from built-in defaults,
 * and copies part of it, the map type and the camera zoom, bearing and tilt, to and from
 * SharedPreferences. Loading reads each key with the current value as its fallback. Saving writes
 * only the groups chosen by bit flags. Two helpers convert coordinates to BigDecimal: one compares
 * two LatLng values after rounding, and the other formats a degree value as degrees, minutes and
 * seconds, carrying a rounded 60 upward.
 */
package jp.co.ralsafen.nsdev.kmlviewer;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Google Map 共通クラス
 * 地図の設定値（種類・表示・カメラ）の保持と保存、座標の比較と度分秒表記
 */
public class NSDMap {

    //***********************************************************
    //   変数
    //***********************************************************
    static public MapInfoC MapInfo = new MapInfoC();
    /**
     * Holds the map settings; it must be assigned before load_preferences_MapInfo and
     * save_preferences_MapInfo run with a null argument.
     */
    static private SharedPreferences prefShared;

    //***********************************************************
    //   子クラス
    //***********************************************************
    static public class MapInfoC{
        // 地図の種類 GoogleMap.MAP_TYPE_*
        public int iMapType;
        // 交通量・建物
        public boolean bTrafficEnabled;
        public boolean bBuildingsEnabled;
        // 操作
        public boolean bAllGesturesEnabled;
        public boolean bCompassEnabled;
        public boolean bMyLocationButtonEnabled;
        public boolean bZoomControlsEnabled;
        public boolean bRotateGesturesEnabled;
        public boolean bScrollGesturesEnabled;
        public boolean bTiltGesturesEnabled;
        public boolean bZoomGesturesEnabled;
        public boolean bIndoorLevelPickerEnabled;
        public boolean bMapToolbarEnabled;
        // 初期位置（東京駅）
        public BigDecimal BD_Latitude;
        public BigDecimal BD_Longitude;
        // カメラ
        public float cp_zoom;
        public float cp_bearing;
        public float cp_tilt;

        // 初期化処理
        public MapInfoC(){
            // Only iMapType and the three cp_ values are ever loaded or saved here, so the other
            // defaults stay as set below unless a caller changes the fields directly.
            iMapType = GoogleMap.MAP_TYPE_NORMAL;
            bTrafficEnabled = false;
            bBuildingsEnabled = true;
            bAllGesturesEnabled = true;
            bCompassEnabled = true;
            bMyLocationButtonEnabled = false;
            bZoomControlsEnabled = true;
            bRotateGesturesEnabled = true;
            bScrollGesturesEnabled = true;
            bTiltGesturesEnabled = true;
            bZoomGesturesEnabled = true;
            bIndoorLevelPickerEnabled = false;
            bMapToolbarEnabled = false;
            // The String constructor keeps exactly the written digits, which a double literal
            // would not.
            BD_Latitude = new BigDecimal("35.681236");
            BD_Longitude = new BigDecimal("139.767125");
            cp_zoom = 10f;
            cp_bearing = 0f;
            cp_tilt = 0f;
        }
    }

    //***********************************************************
    //   関数群
    //***********************************************************
    // Google Map の初期化（地図を使う画面の super.onCreate より前に）
    static public void Mapinitialize(Context context){
        // Loads the Maps library's factories so that map objects can be built before a GoogleMap
        // is shown.
        MapsInitializer.initialize(context);
    }

    static public void setPrefShared(SharedPreferences prefs){
        prefShared = prefs;
    }

    //----------------------------------------------------------------
    // load  prefs が null の場合は setPrefShared の値
    //----------------------------------------------------------------
    static public void load_preferences_MapInfo(SharedPreferences prefs){
        if( prefs == null ){
            prefs = prefShared;
        }
        // Every getter falls back to the value MapInfo holds now, so a key that was never saved
        // leaves the default or the earlier loaded value in place.
        MapInfo.iMapType = prefs.getInt("iMapType", MapInfo.iMapType);
        MapInfo.cp_zoom = prefs.getFloat("cp_zoom", MapInfo.cp_zoom);
        MapInfo.cp_bearing = prefs.getFloat("cp_bearing", MapInfo.cp_bearing);
        MapInfo.cp_tilt = prefs.getFloat("cp_tilt", MapInfo.cp_tilt);
    }

    //----------------------------------------------------------------
    // save  prefs が null の場合は setPrefShared の値
    // iBit
    //   2 : 地図の種類
    //   8 : カメラ（zoom, bearing, tilt）
    //----------------------------------------------------------------
    static public void save_preferences_MapInfo(SharedPreferences prefs, int iBit){
        if( prefs == null ){
            prefs = prefShared;
        }
        final SharedPreferences.Editor editor = prefs.edit();
        // Flags combine, for example iBit = 10 (2 | 8) saves both groups. Other bits are ignored,
        // and 0 still commits an empty edit.
        if( ( iBit & 2 ) != 0 ) {
            editor.putInt("iMapType", MapInfo.iMapType);
        }
        if( ( iBit & 8 ) != 0 ) {
            editor.putFloat("cp_zoom", MapInfo.cp_zoom);
            editor.putFloat("cp_bearing", MapInfo.cp_bearing);
            editor.putFloat("cp_tilt", MapInfo.cp_tilt);
        }
        // commit writes before it returns, so a load right after sees these values.
        editor.commit();
    }

    //----------------------------------------------------------------
    // 緯度・経度を小数点以下 iDecimalCount 桁（四捨五入）で比較する
    //----------------------------------------------------------------
    static public boolean isEqualLatLng(LatLng latLng1, LatLng latLng2, int iDecimalCount){
        // Rounds each side to the same scale before comparing. With 4 digits, 35.68124 and
        // 35.68115 both become 35.6812 (HALF_UP rounds the trailing 5 up), so they are equal.
        return round(latLng1.latitude, iDecimalCount).compareTo(round(latLng2.latitude, iDecimalCount)) == 0 &&
                round(latLng1.longitude, iDecimalCount).compareTo(round(latLng2.longitude, iDecimalCount)) == 0;
    }

    static private BigDecimal round(double dValue, int iDecimalCount){
        // BigDecimal.valueOf goes through Double.toString, so 0.1 stays 0.1 rather than its binary
        // expansion. HALF_UP rounds a 5 away from zero on either sign.
        return BigDecimal.valueOf(dValue).setScale(iDecimalCount, RoundingMode.HALF_UP);
    }

    //----------------------------------------------------------------
    // 度 → 度分秒  例 35.681236 , 4 → 35°40'52.4496"
    // 秒は小数点以下 iMilliSecondsCount 桁で四捨五入し、60秒は繰り上げる
    //----------------------------------------------------------------
    static public String DegToDms(double dDeg, int iMilliSecondsCount){
        // The sign is handled on the absolute value so that intValue truncates toward the smaller
        // whole degree and minute.
        BigDecimal bdDeg = BigDecimal.valueOf(Math.abs(dDeg));
        BigDecimal bdSixty = BigDecimal.valueOf(60);

        int iDeg = bdDeg.intValue();
        // For 35.681236: iDeg = 35, bdMin = 0.681236 × 60 = 40.87416, iMin = 40, and seconds =
        // 0.87416 × 60 = 52.4496.
        BigDecimal bdMin = bdDeg.subtract(BigDecimal.valueOf(iDeg)).multiply(bdSixty);
        int iMin = bdMin.intValue();
        BigDecimal bdSec = bdMin.subtract(BigDecimal.valueOf(iMin)).multiply(bdSixty)
                .setScale(iMilliSecondsCount, RoundingMode.HALF_UP);

        // Rounding can reach 60. With 0.9999999 and 2 digits: minutes = 59.999994, iMin = 59,
        // seconds = 59.99964 → 60.00 → 0.00. iMin then becomes 60 → 0 and iDeg 1, giving
        // 1°0'0.00".
        if( bdSec.compareTo(bdSixty) >= 0 ){
            bdSec = bdSec.subtract(bdSixty);
            iMin++;
        }
        if( iMin >= 60 ){
            iMin -= 60;
            iDeg++;
        }
        // A minus sign appears only when the rounded result is not zero, so -0.0000001 with 2
        // digits gives 0°0'0.00". toPlainString keeps small seconds out of exponent form.
        String sSign = dDeg < 0 && (iDeg != 0 || iMin != 0 || bdSec.signum() != 0) ? "-" : "";
        return sSign + iDeg + "°" + iMin + "'" + bdSec.toPlainString() + "\"";
    }
}
