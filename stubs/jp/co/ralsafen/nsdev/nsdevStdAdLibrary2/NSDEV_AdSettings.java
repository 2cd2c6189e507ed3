// Stand-in for the maker's activity and ad library (jp.co.ralsafen.nsdev.nsdevStdAdLibrary2),
// which can't be had: the ad and menu settings that both of its activity classes take. The ad
// settings are only kept; no ad, interstitial or video is loaded or shown.
package jp.co.ralsafen.nsdev.nsdevStdAdLibrary2;

import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;

public interface NSDEV_AdSettings {
    NSDEV_StdScreen _screen();

    default void setAdMenuID(int iMenuId) { _screen().iAdMenuID = iMenuId; }
    /** true: the menu button closes the screen instead of opening the menu. */
    default void menuAdClickEnd(boolean bEnd) { _screen().bMenuAdClickEnd = bEnd; }
    default nsdev_AdCommon.NSDEV_VIDEOREWARD_INFO getVideorewadInfo() { return _screen().videorewadInfo; }
    default void setVideorewadInfo(nsdev_AdCommon.NSDEV_VIDEOREWARD_INFO info) { _screen().videorewadInfo = info; }

    default void setAdActivityID(int iId) { _screen().adValues.put("AdActivityID", iId); }
    default void setStartupMsgPositiveRight(boolean b) { _screen().adValues.put("StartupMsgPositiveRight", b); }
    default void setAdBannerViewStyle(int iStyle) { _screen().adValues.put("AdBannerViewStyle", iStyle); }
    default void setAdBannerViewLayoutParams(nsdev_AdCommon.NSDev_LinearLayoutLayoutParams_Info info) { _screen().adValues.put("AdBannerViewLayoutParams", info); }
    default void setAdBannerAdLinearLayoutID(int iId) { _screen().adValues.put("AdBannerAdLinearLayoutID", iId); }
    default void setAdBannerAdLinearLayoutLayoutParams(LinearLayout.LayoutParams lp) { _screen().adValues.put("AdBannerAdLinearLayoutLayoutParams", lp); }
    default void InitAd(boolean b) { _screen().adValues.put("InitAd", b); }
    default void setMainActivity(boolean b) { _screen().adValues.put("MainActivity", b); }
    default void bInterstitialAd(boolean b) { _screen().adValues.put("InterstitialAd", b); }
    default void setInterstitialAdChangeMyAd(boolean b) { _screen().adValues.put("InterstitialAdChangeMyAd", b); }
    default void setInterstitialAdChangeMsg(boolean b) { _screen().adValues.put("InterstitialAdChangeMsg", b); }
    default void bInterstitialAdLoadErrVisibleISActivity(boolean b) { _screen().adValues.put("InterstitialAdLoadErrVisibleISActivity", b); }
    default void _setAdMaxValue(int iAdStyle, int iMax) { _screen().adValues.put("AdMaxValue" + iAdStyle, iMax); }
    default void setBannerAdChangeMyAd(boolean b) { _screen().adValues.put("BannerAdChangeMyAd", b); }
    default void setAdDebug(boolean b) { _screen().adValues.put("AdDebug", b); }
    default void _setReleaseTestDevice(boolean b) { _screen().adValues.put("ReleaseTestDevice", b); }
    default void _addInitTestDeviceAd(String sId) { _screen().adValues.put("InitTestDeviceAd", sId); }
    default void _addTestDeviceAd(String sId) { _screen().adValues.put("TestDeviceAd", sId); }
    default void setAdadmobID(int iId) { _screen().adValues.put("AdadmobID", iId); }
    default void setAdBannerAdID(int iId) { _screen().adValues.put("AdBannerAdID", iId); }
    default void setAdBannerAdID(int iId, AdSize adSize) { setAdBannerAdID(iId); _screen().adValues.put("AdBannerAdSize", adSize); }
    default void setAdInterstitialAdID(int iId, boolean b1, boolean b2) { _screen().adValues.put("AdInterstitialAdID", iId); }
}
