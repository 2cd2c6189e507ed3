/*
 * Applies ad settings from an argAdInfo object to the ad-view helper of an Activity or
 * FragmentActivity. setAdInfo records a main-screen info in a static field, then dispatches on
 * iAdActivityStyle to one of two parallel paths that drive either nsdevAdViewStdActivity or
 * nsdevAdViewFragmentStdActivity. Each path sets the banner container and layout, applies the
 * main-screen or sub-screen interstitial settings, and hands off to a debug or release helper.
 * That helper picks the banner and interstitial resource IDs and the AdSize from the orientation
 * flags. Each path then copies the video-reward settings back into the helper, so the argAdInfo
 * constructor must have set the helper that matches its style.
 */
package jp.co.ralsafen.nsdev.kmlviewer;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;

import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.NSDEV_adViewFragmentStdActivity;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.NSDEV_adViewStdActivity;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.Nsdev_stdCommon;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdCommon;

/**
 * 広告共通クラス
 */
public class PgCommonAd {
    // アクティビティからセットされる場合にはセットしておく
    static argAdInfo _argAdInfo_main = null;

    /**
     * Returns the last info passed to setAdInfo with bMain true, or null if there has been none;
     * the field is static, so every PgCommonAd instance sees the same value.
     */
    static argAdInfo getMainInfo(){return _argAdInfo_main;}


    //----------------------------------------------------------
    /**
     * 広告セット
     */
    //----------------------------------------------------------
    void setAdInfo(final argAdInfo argADInfoObj){

        // Only main-screen infos are stored, so configuring a sub-screen leaves the remembered
        // main info unchanged.
        if(argADInfoObj.bMain){
            _argAdInfo_main = argADInfoObj;
        }

        // iAdActivityStyle is fixed by whichever argAdInfo constructor was used; any value other
        // than the two styles configures nothing.
        switch (argADInfoObj.iAdActivityStyle){
            case argAdInfo.NSDevAdActivityStyle.Style_Activity:    // アクティビティ
                setAdInfo_Activity(argADInfoObj);
                break;

            case argAdInfo.NSDevAdActivityStyle.Style_FragmentActivity:    // フラグメントアクティビティ
                setAdInfo_FragmentActivity(argADInfoObj);
                break;

            default:
                break;
        }
    }

    // アクティビティ
    void setAdInfo_Activity(final argAdInfo argADInfoObj){

        // USE_ADMOB の時の処理
        boolean bLandscape = isLandscape(argADInfoObj);

        // A zero ID skips both the layout style and the container ID in this Activity path,
        // whereas the FragmentActivity path sets them unconditionally.
        if (argADInfoObj.iLinearLayoutID != 0) { // LinearLayoutID が指定されている場合

            // LinearLayout 表示スタイル
            argADInfoObj.nsdevAdViewStdActivity.setAdBannerViewStyle(1);

            // Style 0 means no custom LayoutParams are pushed; otherwise the width and height
            // fields, MATCH_PARENT and WRAP_CONTENT by default, go with it.
            if(argADInfoObj.iLLViewLPStyle != 0){
                nsdev_AdCommon.NSDev_LinearLayoutLayoutParams_Info
                        LLViewLPInfo = new nsdev_AdCommon.NSDev_LinearLayoutLayoutParams_Info();

                LLViewLPInfo.iLLViewLPStyle = argADInfoObj.iLLViewLPStyle;
                LLViewLPInfo.iLLViewLPWidth = argADInfoObj.iLLViewLPWidth;
                LLViewLPInfo.iLLViewLPHeight = argADInfoObj.iLLViewLPHeight;
                argADInfoObj.nsdevAdViewStdActivity.setAdBannerViewLayoutParams(LLViewLPInfo);
            }


            argADInfoObj.nsdevAdViewStdActivity.setAdBannerAdLinearLayoutID(
                    argADInfoObj.iLinearLayoutID);
        }

        // メインアクティビティフラグ
        if(argADInfoObj.bMain){
            // 広告の初期化 , メインアクティビティ（ 動画広告の読み込みをする ）
            argADInfoObj.nsdevAdViewStdActivity.InitAd(true);
            // メインアクティビティ（バナー広告が無効の場合にも有効）
            argADInfoObj.nsdevAdViewStdActivity.setMainActivity(true);
        }else{
            // インタースティシャル広告（サブアクティビティ）の場合セットする
            // インタースティシャル広告有り
            argADInfoObj.nsdevAdViewStdActivity.bInterstitialAd(true);
            // インタースティシャル広告を無効に戻す
            argADInfoObj.nsdevAdViewStdActivity.setInterstitialAdChangeMyAd(argADInfoObj.bInterstitialAdChangeMyAd);

            // インタースティシャル広告のチェックメッセージの表示非表示
            argADInfoObj.nsdevAdViewStdActivity.setInterstitialAdChangeMsg(
                    argADInfoObj.bisISADChangeMsg);
            // インタースティシャル広告がロードエラーの場合の表示 true:元の画面を表示/false:非表示
            argADInfoObj.nsdevAdViewStdActivity.bInterstitialAdLoadErrVisibleISActivity(
                    argADInfoObj.bInterstitialAdLoadErrVisibleISActivity);

            // インタースティシャル広告の表示回数の設定 ( ＊ nsdevAdViewStdActivity.bInterstitialAd に true のあとに設定すること)
            argADInfoObj.nsdevAdViewStdActivity._setAdMaxValue(
                    nsdev_AdCommon.NSDEV_AD_STYLE.InterstitialAd,
                    PgCommonConstants.InterstitialAd.iOpenCount);
        }


        // バナー広告の設定
        argADInfoObj.nsdevAdViewStdActivity.setBannerAdChangeMyAd(
                argADInfoObj.bBannerAdChangeMyAd); // 広告を無効に戻す

        // argAdInfo.adSize when bSetAdSize is set; otherwise BANNER when bHorizontalRatio is set,
        // else null.
        AdSize adSize = getAdSize(argADInfoObj);

        // LinearLayout に指定した admob の LayoutParams
        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

        // The ad view inside the container is always WRAP_CONTENT in both directions, regardless
        // of the container LayoutParams above.
        argADInfoObj.nsdevAdViewStdActivity.setAdBannerAdLinearLayoutLayoutParams(lp);


        // 全体デバッグモード
        if(argADInfoObj.bDEBUG) { // Debug モード
            // The helper is put into debug mode before any IDs are assigned, in both debug
            // sub-cases.
            argADInfoObj.nsdevAdViewStdActivity.setAdDebug(true);
            // bDEBUG_releaseId runs with the production IDs while still in debug mode; only this
            // sub-case registers a test device.
            if(argADInfoObj.bDEBUG_releaseId){
                // setRelease 関数内に setReleaseAdID あり（ 動画広告 ）
                setAdInfo_Activity_setReleaseID(bLandscape,adSize,argADInfoObj);

                // リリース本番（テスト広告） test device ID 設定
                if(!Nsdev_stdCommon.NSDStr.isNull(argADInfoObj.sTestDeviceId)){
                    // When isNull reports no value for sTestDeviceId, these three calls are
                    // skipped and no test device is registered.
                    argADInfoObj.nsdevAdViewStdActivity._setReleaseTestDevice(true);
                    argADInfoObj.nsdevAdViewStdActivity._addInitTestDeviceAd(argADInfoObj.sTestDeviceId);
                    argADInfoObj.nsdevAdViewStdActivity._addTestDeviceAd(argADInfoObj.sTestDeviceId);
                }
            }else{
                // setDEBUG 関数内に setDebugAdID あり（ 動画広告 ）
                setAdInfo_Activity_setDEBUGID(bLandscape,adSize,argADInfoObj);
            }
        }else{ // Release モード
            // ＊＊　リリースモード　＊＊
            // setRelease 関数内に setReleaseAdID あり（ 動画広告 ）
            setAdInfo_Activity_setReleaseID(bLandscape,adSize,argADInfoObj);
        }


        // **********************************************************//
        // * 動画広告のセット
        // **********************************************************//
        nsdev_AdCommon.NSDEV_VIDEOREWARD_INFO videorewadInfo = argADInfoObj.nsdevAdViewStdActivity.getVideorewadInfo();
        // The reward info is fetched from the helper, overwritten field by field, and written
        // back, so helper fields that are not touched here keep their values; the ID list comes
        // from the activity's resources.
        videorewadInfo.timer_millisec = argADInfoObj.iVideorewardTimer_millisec;
        videorewadInfo.iAdHiddenStyleNo = argADInfoObj.iAdHiddenStyleNo;
        videorewadInfo.iCheckBox_style_id = argADInfoObj.iCheckBox_style_id;
        videorewadInfo.sAdHidden_admob_id_rw_list = argADInfoObj.activity.getResources().
                getStringArray(R.array.adhidden_admob_id_rw_list);
        argADInfoObj.nsdevAdViewStdActivity.setVideorewadInfo(videorewadInfo);
    }

    // デバッグに指定
    // ＊＊ バナー ID,動画ID設定 ＊＊
    void setAdInfo_Activity_setDEBUGID(boolean bLandscape,AdSize adSize,final argAdInfo argADInfoObj){
        // 動画広告( adadmobarray から value 値を取得する adadmobIndex を指定 ）
        // 横画面の場合 Flag が true の場合には、横画面用のバナー広告を使用する
        argADInfoObj.nsdevAdViewStdActivity.setAdadmobID(R.string.admob_debug);

        // テストバナー広告
        int iBannerAdId = getBannerAdId(true,argADInfoObj);
        // テストインタースティシャル広告
        int iInterstitialAdId = getInterstitialAdId(true,argADInfoObj);

        // Size selection, traced: with bSetAdSize and a non-null size, that size wins; in portrait
        // with neither bMEDIUM_RECTANGLE nor bLandscape_BANNER, either BANNER (bHorizontalRatio)
        // or the helper default is used. In landscape with bLandscape_BANNER, the default is used;
        // every other case, including portrait with bLandscape_BANNER set, gets MEDIUM_RECTANGLE.
        if(argADInfoObj.bSetAdSize && adSize != null){
            // バナー広告ＩＤ（ 16進数文字列 ）
            argADInfoObj.nsdevAdViewStdActivity.setAdBannerAdID(iBannerAdId, adSize);  // テスト本番
        }else if(!bLandscape && !argADInfoObj.bMEDIUM_RECTANGLE &&
                !argADInfoObj.bLandscape_BANNER) { // Portrate
            // Reaching here with bHorizontalRatio true means the first branch failed, so getAdSize
            // returned BANNER and the size passed is never null.
            if(argADInfoObj.bHorizontalRatio){
                // アダプターのサイズは AdMob のドキュメントを参照すること
                // バナー広告ＩＤ（ 16進数文字列 ）
                argADInfoObj.nsdevAdViewStdActivity.setAdBannerAdID(iBannerAdId, adSize);  // テスト本番
            }else{
                // バナー広告ＩＤ（ 16進数文字列 ）
                argADInfoObj.nsdevAdViewStdActivity.setAdBannerAdID(iBannerAdId);  // テスト本番
            }
        }else { // 横画面の場合 大きな広告バナーを使用する場合は true
            // 大きな広告の場合
            if(bLandscape && argADInfoObj.bLandscape_BANNER) { // Landscape
                // バナー広告ＩＤ（ 16進数文字列 ）
                argADInfoObj.nsdevAdViewStdActivity.setAdBannerAdID(iBannerAdId);  // テスト本番
            } else {
                // バナー広告ＩＤ（ 16進数文字列 ）
                argADInfoObj.nsdevAdViewStdActivity.setAdBannerAdID(iBannerAdId, AdSize.MEDIUM_RECTANGLE);  // テスト本番
            }
        }

        // インタースティシャル広告（サブアクティビティ）の場合
        if(!argADInfoObj.bMain){
            // Only sub-screens get an interstitial ID, always the debug resource from
            // getInterstitialAdId(true).
            argADInfoObj.nsdevAdViewStdActivity.setAdInterstitialAdID(iInterstitialAdId,true,true); // テスト本番
        }
    }

    // ＊＊ バナー ID,動画ID設定 ＊＊
    void setAdInfo_Activity_setReleaseID(boolean bLandscape,AdSize adSize,final argAdInfo argADInfoObj){
        // 動画広告( adadmobarray から value 値を取得する adadmobIndex を指定 ）
        // Landscape の場合 Flag が true の場合には、Landscape 用のバナー広告を使用する
        argADInfoObj.nsdevAdViewStdActivity.setAdadmobID(R.string.admob);

        // バナー広告
        int iBannerAdId = getBannerAdId(false,argADInfoObj);
        // インタースティシャル広告
        int iInterstitialAdId = getInterstitialAdId(false,argADInfoObj);

        // Same size table as the debug helper; the banner ID here is the info's own iBannerAdId
        // when non-zero, else R.string.admob_id.
        if(argADInfoObj.bSetAdSize && adSize != null){
            // バナー広告ＩＤ（ 16進数文字列 ）
            argADInfoObj.nsdevAdViewStdActivity.setAdBannerAdID(iBannerAdId, adSize);  // 本番
        }else if(!bLandscape && !argADInfoObj.bMEDIUM_RECTANGLE &&
                !argADInfoObj.bLandscape_BANNER) { // 縦画面の場合 USE_MEDIUM_RECTANGLE が true の場合にはバナー広告とみなす
            if (argADInfoObj.bHorizontalRatio) {
                // アダプターのサイズは AdMob のドキュメントを参照すること
                // バナー広告ＩＤ（ 16進数文字列 ）
                argADInfoObj.nsdevAdViewStdActivity.setAdBannerAdID(iBannerAdId, adSize);  // 本番
            } else {
                // バナー広告ＩＤ（ 16進数文字列 ）
                argADInfoObj.nsdevAdViewStdActivity.setAdBannerAdID(iBannerAdId);  // 本番
            }
        }else { // 横画面の場合 USE_LANDSCAPE_BANNER が true の場合にはバナー広告,false の場合には大きな広告を使用する
            // 大きな広告の場合
            if(bLandscape && argADInfoObj.bLandscape_BANNER) { // Landscape
                // バナー広告ＩＤ（ 16進数文字列 ）
                argADInfoObj.nsdevAdViewStdActivity.setAdBannerAdID(iBannerAdId);  // 本番
            } else {
                // バナー広告ＩＤ（ 16進数文字列 ）
                argADInfoObj.nsdevAdViewStdActivity.setAdBannerAdID(iBannerAdId, AdSize.MEDIUM_RECTANGLE);  // 本番
            }
        }

        // インタースティシャル広告（サブアクティビティ）の場合
        if(!argADInfoObj.bMain){
            // The interstitial ID is the info's iInterstitialAdId when non-zero, otherwise
            // R.string.admob_id_is.
            argADInfoObj.nsdevAdViewStdActivity.setAdInterstitialAdID(iInterstitialAdId,true,true); // 本番
        }
    }


    // USE_ADMOB の時の処理
    // 画面が Landscape の場合 Flag が true の場合には、以下の処理を実行する
    // 指定可能なサイズ
    // MEDIUM_RECTANGLE（横画面用）
    // BANNER（縦画面用）
    void setAdInfo_FragmentActivity(final argAdInfo argADInfoObj){

        // USE_ADMOB の時の処理
        boolean bLandscape = isLandscape(argADInfoObj);

        // LinearLayout 表示スタイル
        argADInfoObj.nsdevAdViewFragmentStdActivity.setAdBannerViewStyle(1);

        // Unlike the Activity path, the layout style and container ID are always applied here,
        // even when iLinearLayoutID is 0.
        if(argADInfoObj.iLLViewLPStyle != 0){
            nsdev_AdCommon.NSDev_LinearLayoutLayoutParams_Info
                    LLViewLPInfo = new nsdev_AdCommon.NSDev_LinearLayoutLayoutParams_Info();

            LLViewLPInfo.iLLViewLPStyle = argADInfoObj.iLLViewLPStyle;
            LLViewLPInfo.iLLViewLPWidth = argADInfoObj.iLLViewLPWidth;
            LLViewLPInfo.iLLViewLPHeight = argADInfoObj.iLLViewLPHeight;
            argADInfoObj.nsdevAdViewFragmentStdActivity.setAdBannerViewLayoutParams(LLViewLPInfo);
        }

        // The container ID is passed even when it is 0.
        argADInfoObj.nsdevAdViewFragmentStdActivity.setAdBannerAdLinearLayoutID(argADInfoObj.iLinearLayoutID);

        // メインアクティビティフラグ
        if(argADInfoObj.bMain){
            // 広告の初期化 , メインアクティビティ（ 動画広告の読み込みをする ）
            argADInfoObj.nsdevAdViewFragmentStdActivity.InitAd(true);
            // メインアクティビティ（バナー広告が無効の場合にも有効）
            argADInfoObj.nsdevAdViewFragmentStdActivity.setMainActivity(true);
        }else{
            // インタースティシャル広告（サブアクティビティ）の場合セットする
            // インタースティシャル広告有り
            argADInfoObj.nsdevAdViewFragmentStdActivity.bInterstitialAd(true);
            // インタースティシャル広告を無効に戻す
            argADInfoObj.nsdevAdViewFragmentStdActivity.setInterstitialAdChangeMyAd(argADInfoObj.bInterstitialAdChangeMyAd);

            // インタースティシャル広告のチェックメッセージの表示非表示
            argADInfoObj.nsdevAdViewFragmentStdActivity.setInterstitialAdChangeMsg(
                    argADInfoObj.bisISADChangeMsg);
            // インタースティシャル広告がロードエラーの場合の表示 true:元の画面を表示/false:非表示
            argADInfoObj.nsdevAdViewFragmentStdActivity.bInterstitialAdLoadErrVisibleISActivity(
                    argADInfoObj.bInterstitialAdLoadErrVisibleISActivity);

            // インタースティシャル広告の表示回数の設定
            // ( ＊ nsdevAdViewStdActivity.bInterstitialAd に true のあとに設定すること)
            argADInfoObj.nsdevAdViewFragmentStdActivity._setAdMaxValue(
                    nsdev_AdCommon.NSDEV_AD_STYLE.InterstitialAd,
                    PgCommonConstants.InterstitialAd.iOpenCount);
        }

        // バナー広告の設定
        argADInfoObj.nsdevAdViewFragmentStdActivity.setBannerAdChangeMyAd(
                argADInfoObj.bBannerAdChangeMyAd); // 広告を無効に戻す

        // The same size as in the Activity path: the set adSize, else BANNER only when
        // bHorizontalRatio is set, otherwise null.
        AdSize adSize = getAdSize(argADInfoObj);

        // LinearLayout に指定した admob の LayoutParams
        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

        // Same WRAP_CONTENT ad view parameters as the Activity path.
        argADInfoObj.nsdevAdViewFragmentStdActivity.setAdBannerAdLinearLayoutLayoutParams(lp);


        // 全体デバッグモード
        if(argADInfoObj.bDEBUG) { // Debug モード
            // Debug mode is switched on before either ID helper runs.
            argADInfoObj.nsdevAdViewFragmentStdActivity.setAdDebug(true);
            if(argADInfoObj.bDEBUG_releaseId){
                // setRelease 関数内に setReleaseAdID あり（ 動画広告 ）
                setAdInfo_FragmentActivity_setReleaseID(bLandscape,adSize,argADInfoObj);

                // リリース本番（テスト広告） test device ID 設定
                if(!Nsdev_stdCommon.NSDStr.isNull(argADInfoObj.sTestDeviceId)){
                    // Test device registration happens only in the release-ID debug sub-case and
                    // only when an ID string is present.
                    argADInfoObj.nsdevAdViewFragmentStdActivity._setReleaseTestDevice(true);
                    argADInfoObj.nsdevAdViewFragmentStdActivity._addInitTestDeviceAd(argADInfoObj.sTestDeviceId);
                    argADInfoObj.nsdevAdViewFragmentStdActivity._addTestDeviceAd(argADInfoObj.sTestDeviceId);
                }
            }else{
                // setDEBUG 関数内に setDebugAdID あり（ 動画広告 ）
                setAdInfo_FragmentActivity_setDEBUGID(bLandscape,adSize,argADInfoObj);
            }
        }else{ // Release モード
            // ＊＊　リリースモード　＊＊
            // setRelease 関数内に setReleaseAdID あり（ 動画広告 ）
            setAdInfo_FragmentActivity_setReleaseID(bLandscape,adSize,argADInfoObj);
        }


        // **********************************************************//
        // * 動画広告のセット
        // **********************************************************//
        nsdev_AdCommon.NSDEV_VIDEOREWARD_INFO videorewadInfo = argADInfoObj.nsdevAdViewFragmentStdActivity.getVideorewadInfo();
        // Same read-modify-write of the reward info as the Activity path, but against the fragment
        // helper.
        videorewadInfo.timer_millisec = argADInfoObj.iVideorewardTimer_millisec;
        videorewadInfo.iAdHiddenStyleNo = argADInfoObj.iAdHiddenStyleNo;
        videorewadInfo.iCheckBox_style_id = argADInfoObj.iCheckBox_style_id;
        videorewadInfo.sAdHidden_admob_id_rw_list = argADInfoObj.activity.getResources().
                getStringArray(R.array.adhidden_admob_id_rw_list);
        argADInfoObj.nsdevAdViewFragmentStdActivity.setVideorewadInfo(videorewadInfo);
    }

    // デバッグに指定
    // ＊＊ バナー ID,動画ID設定 ＊＊
    void setAdInfo_FragmentActivity_setDEBUGID(boolean bLandscape,AdSize adSize,final argAdInfo argADInfoObj){
        // 動画広告( adadmobarray から value 値を取得する adadmobIndex を指定 ）
        // 横画面の場合 Flag が true の場合には、横画面用のバナー広告を使用する
        argADInfoObj.nsdevAdViewFragmentStdActivity.setAdadmobID(R.string.admob_debug);

        // テストバナー広告
        int iBannerAdId = getBannerAdId(true,argADInfoObj);
        // テストインタースティシャル広告
        int iInterstitialAdId = getInterstitialAdId(true,argADInfoObj);

        // Same size decision as setAdInfo_Activity_setDEBUGID; for example, landscape with only
        // bLandscape_MEDIUM_RECTANGLE set ends in the last else and gets MEDIUM_RECTANGLE.
        if(argADInfoObj.bSetAdSize && adSize != null){
            // バナー広告ＩＤ（ 16進数文字列 ）
            argADInfoObj.nsdevAdViewFragmentStdActivity.setAdBannerAdID(iBannerAdId, adSize);  // テスト本番
        }else if(!bLandscape && !argADInfoObj.bMEDIUM_RECTANGLE &&
                !argADInfoObj.bLandscape_BANNER) { // Portrate
            if(argADInfoObj.bHorizontalRatio){
                // アダプターのサイズは AdMob のドキュメントを参照すること
                // バナー広告ＩＤ（ 16進数文字列 ）
                argADInfoObj.nsdevAdViewFragmentStdActivity.setAdBannerAdID(iBannerAdId, adSize);  // テスト本番
            }else{
                // バナー広告ＩＤ（ 16進数文字列 ）
                argADInfoObj.nsdevAdViewFragmentStdActivity.setAdBannerAdID(iBannerAdId);  // テスト本番
            }
        }else { // 横画面の場合 大きな広告バナーを使用する場合は true
            // 大きな広告の場合
            if(bLandscape && argADInfoObj.bLandscape_BANNER) { // Landscape
                // バナー広告ＩＤ（ 16進数文字列 ）
                argADInfoObj.nsdevAdViewFragmentStdActivity.setAdBannerAdID(iBannerAdId);  // テスト本番
            } else {
                // バナー広告ＩＤ（ 16進数文字列 ）
                argADInfoObj.nsdevAdViewFragmentStdActivity.setAdBannerAdID(iBannerAdId, AdSize.MEDIUM_RECTANGLE);  // テスト本番
            }
        }

        // インタースティシャル広告（サブアクティビティ）の場合
        if(!argADInfoObj.bMain){
            // Sub-screens only; uses the debug interstitial resource.
            argADInfoObj.nsdevAdViewFragmentStdActivity.setAdInterstitialAdID(iInterstitialAdId,true,true); // テスト本番
        }
    }

    // ＊＊ バナー ID,動画ID設定 ＊＊
    void setAdInfo_FragmentActivity_setReleaseID(boolean bLandscape,AdSize adSize,final argAdInfo argADInfoObj){
        // 動画広告( adadmobarray から value 値を取得する adadmobIndex を指定 ）
        // Landscape の場合 Flag が true の場合には、Landscape 用のバナー広告を使用する
        argADInfoObj.nsdevAdViewFragmentStdActivity.setAdadmobID(R.string.admob);

        // バナー広告
        int iBannerAdId = getBannerAdId(false,argADInfoObj);
        // インタースティシャル広告
        int iInterstitialAdId = getInterstitialAdId(false,argADInfoObj);

        // Same size table as the Activity release helper, applied to the fragment helper.
        if(argADInfoObj.bSetAdSize && adSize != null){
            // バナー広告ＩＤ（ 16進数文字列 ）
            argADInfoObj.nsdevAdViewFragmentStdActivity.setAdBannerAdID(iBannerAdId, adSize);  // 本番
        }else if(!bLandscape && !argADInfoObj.bMEDIUM_RECTANGLE &&
                !argADInfoObj.bLandscape_BANNER) { // 縦画面の場合 USE_MEDIUM_RECTANGLE が true の場合にはバナー広告とみなす
            if (argADInfoObj.bHorizontalRatio) {
                // アダプターのサイズは AdMob のドキュメントを参照すること
                // バナー広告ＩＤ（ 16進数文字列 ）
                argADInfoObj.nsdevAdViewFragmentStdActivity.setAdBannerAdID(iBannerAdId, adSize);  // 本番
            } else {
                // バナー広告ＩＤ（ 16進数文字列 ）
                argADInfoObj.nsdevAdViewFragmentStdActivity.setAdBannerAdID(iBannerAdId);  // 本番
            }
        }else { // 横画面の場合 USE_LANDSCAPE_BANNER が true の場合にはバナー広告,false の場合には大きな広告を使用する
            // 大きな広告の場合
            if(bLandscape && argADInfoObj.bLandscape_BANNER) { // Landscape
                // バナー広告ＩＤ（ 16進数文字列 ）
                argADInfoObj.nsdevAdViewFragmentStdActivity.setAdBannerAdID(iBannerAdId);  // 本番
            } else {
                // バナー広告ＩＤ（ 16進数文字列 ）
                argADInfoObj.nsdevAdViewFragmentStdActivity.setAdBannerAdID(iBannerAdId, AdSize.MEDIUM_RECTANGLE);  // 本番
            }
        }

        // インタースティシャル広告（サブアクティビティ）の場合
        if(!argADInfoObj.bMain){
            // Sub-screens only; the per-info interstitial ID overrides the default resource when
            // non-zero.
            argADInfoObj.nsdevAdViewFragmentStdActivity.setAdInterstitialAdID(iInterstitialAdId,true,true); // 本番
        }
    }


    /**
     * With a null info, the release result is always the default R.string.admob_id.
     */
    int getBannerAdId(boolean bDebug){
        return getBannerAdId(bDebug,null);
    }
    // バナーＩＤを返す
    int getBannerAdId(boolean bDebug,argAdInfo argADInfoObj){
        // テストバナー広告
        if(bDebug){
            // Debug always returns the test resource and ignores any per-info override.
            return R.string.admob_id_debug;
        }else{
            // A zero iBannerAdId means unset, because Android resource IDs are non-zero.
            if(argADInfoObj == null || argADInfoObj.iBannerAdId == 0){
                return R.string.admob_id;
            }else{
                return argADInfoObj.iBannerAdId;
            }
        }
    }

    /**
     * With a null info, the release result is always R.string.admob_id_is.
     */
    int getInterstitialAdId(boolean bDebug){
        return getInterstitialAdId(bDebug,null);
    }
    // インタースティシャルＩＤを返す
    int getInterstitialAdId(boolean bDebug,argAdInfo argADInfoObj){
        // テストインタースティシャル広告
        if(bDebug){
            // Debug ignores iInterstitialAdId and always uses the test interstitial resource.
            return R.string.admob_id_is_debug;
        } else{
            // Zero or a missing info falls back to the default interstitial resource.
            if(argADInfoObj == null || argADInfoObj.iInterstitialAdId == 0){
                return R.string.admob_id_is;
            }else{
                return argADInfoObj.iInterstitialAdId;
            }
        }
    }

    // 画面が Landscape の場合
    boolean isLandscape(final argAdInfo argADInfoObj){
        // Orientation is only consulted when a landscape flag is set, so without one this returns
        // false even on a landscape screen.
        boolean bLandscape = false;
        if (argADInfoObj.bLandscape_MEDIUM_RECTANGLE || argADInfoObj.bLandscape_BANNER) {
            // 現在の向きをチェックする
            Configuration config = argADInfoObj.context.getResources().getConfiguration();
            // Reads the orientation through context, not activity, at the moment of the call; a
            // later rotation is not seen until setAdInfo runs again.
            if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                bLandscape = true;
            }
        }
        return bLandscape;
    }

    // AdSize を返す
    AdSize getAdSize(final argAdInfo argADInfoObj){
        // bSetAdSize が true の場合 adSize を使用する
        if(argADInfoObj.bSetAdSize && argADInfoObj.adSize != null){
            // An explicit size takes precedence over bHorizontalRatio; bSetAdSize with a null
            // adSize falls through to the checks below.
            return argADInfoObj.adSize;
        }
        // bHorizontalRatio:が true の場合 BANNER
        if(argADInfoObj.bHorizontalRatio){
            // 指定可能なサイズ´BANNER´(320x50)
            return AdSize.BANNER;
        }
        // Null tells the ID helpers that no explicit size exists, so they use the sizeless
        // setAdBannerAdID overload or MEDIUM_RECTANGLE.
        return null;
    }


    // //////////////////////////////////////////////////////////////////////////////////////////////
    //
    // icon サイズの比率を渡す
    //
    // 指定可能なサイズ
    // MEDIUM_RECTANGLE（横画面用）
    // BANNER（縦画面用）
    public static class argAdInfo{
        // 全体デバッグモード
        boolean bDEBUG = false;
        // true:release ID で動作させるが、テスト本番 ( リリースする時は false にする )
        boolean bDEBUG_releaseId = false;

        // true:メインアクティビティ false:サブアクティビティ
        boolean bMain = true;
        // インタースティシャル広告がロードエラーの場合の表示 true:元の画面を表示/false:非表示
        boolean bInterstitialAdLoadErrVisibleISActivity = true;

        // LinearLayoutID
        // layout_annotation.xml などに配置する場合には、0 にすること
        int iLinearLayoutID = 0;
        // true:MEDIUM_RECTANGLE false:BANNER(横いっぱい)
        boolean bMEDIUM_RECTANGLE = false;

        // 横画面
        // 指定可能なサイズ
        // MEDIUM_RECTANGLE（横画面用）
        // BANNER（縦画面用）
        // true:MEDIUM_RECTANGLE false:BANNER(横いっぱい)
        boolean bLandscape_MEDIUM_RECTANGLE = false;
        // true:BANNER false:MEDIUM_RECTANGLE
        boolean bLandscape_BANNER = false;
        // icon のサイズを横比率とする true:横比率
        boolean bHorizontalRatio = false;
        float fHorizontalRatio = 1.0f;

        // 広告を無効に戻す true:無効
        boolean bBannerAdChangeMyAd = false;
        // インタースティシャル広告（サブアクティビティ）を false にして無効に戻す
        boolean bInterstitialAdChangeMyAd = false;
        // インタースティシャル広告（サブアクティビティ）の チェックメッセージの表示非表示
        // true:表示 false:非表示
        boolean bisISADChangeMsg = true;

        // <動画広告関連>
        // -------------------------------////////////////
        // 動画広告のタイマー（ミリ秒）
        int iVideorewardTimer_millisec = 1000;
        // 動画広告 広告非表示 , 0:動画広告を表示する 1:この処理を実行すると広告を非表示にする
        int iAdHiddenStyleNo = 1;
        // 動画広告 チェックボックスタイプ 0:表示しない 1:AlertDialog 2:Activity
        int iCheckBox_style_id = 0;
        // チェックボックスタイプ AlertDialog adHiddenCheckStyle1
        // AlertDialogBuilderOnCancelListener AlertDialogBuilderOnDismissListener
        // 1 は現在のところ 1 以外の処理は無い
        int iHiddenCheckStyle = 1;
        // -------------------------------////////////////
        // </動画広告関連>

        // 動画広告（リリース本番（テスト広告））を使用している場合に test device ID の登録
        // が必要：アプリを起動すると logcat に以下の文字列が表示される
        // AdRequest.Builder().addTestDevice（XXXXXXXXXXXX"）;
        // これでデバイスがテストデバイスとして登録される
        String sTestDeviceId = null;

        // セットされた場合には adSize の値を使用する
        boolean bSetAdSize = false;
        /**
         * Read only when bSetAdSize is true; otherwise ignored.
         */
        AdSize adSize = null;
        /**
         * Zero selects the default banner resource; a non-zero value is used only by the release
         * helpers.
         */
        int iBannerAdId = 0;
        /**
         * Zero selects the default interstitial resource; a non-zero value is used only in release
         * IDs for sub-screens.
         */
        int iInterstitialAdId = 0;

        // LinearLayout の サイズ設定 LayoutParams（ 0:不使用 ）
        public int iLLViewLPStyle = 0;
        /**
         * Used only when iLLViewLPStyle is non-zero.
         */
        public int iLLViewLPWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        public int iLLViewLPHeight = ViewGroup.LayoutParams.WRAP_CONTENT;


        /**
         * Used here only to read the reward ID string array from resources.
         */
        Activity activity;
        // Activity の FragmentActivity
        int iAdActivityStyle;

        // adview_annotation アクティビティ使用（Activity）時
        // nsdevAdViewStdActivity のみセットすること ( 内部的には 0 ）
        NSDEV_adViewStdActivity nsdevAdViewStdActivity;

        // adview_annotation Fragment を使用（FragmentActivity）時
        // nsdevAdViewFragmentStdActivity のみセットすること ( 内部的には 1 ）
        NSDEV_adViewFragmentStdActivity nsdevAdViewFragmentStdActivity;

        /**
         * Used here only to read the current screen orientation in isLandscape.
         */
        Context context;

        /**
         * These values are the ones setAdInfo switches on; each constructor assigns one of them.
         */
        public static class NSDevAdActivityStyle{
            public static final int Style_Activity = 0;
            public static final int Style_FragmentActivity = 1;
        }

        // Activity の場合
        public argAdInfo(Activity activity,Context context, NSDEV_adViewStdActivity nsdevAdViewStdActivity){
            // Only the Activity helper is set, and the fragment helper stays null; setAdInfo
            // follows this style, so it never touches the null one.
            this.activity = activity;
            this.context = context;
            this.nsdevAdViewStdActivity = nsdevAdViewStdActivity;
            iAdActivityStyle = NSDevAdActivityStyle.Style_Activity;
        }
        // 設定の引き継ぎの SubActivity の場合
        public argAdInfo(Activity activity,Context context,
                         NSDEV_adViewStdActivity nsdevAdViewStdActivity,argAdInfo adInfo){
            // Inherits part of a parent info through setInit, but bMain keeps its default true, so
            // a sub-screen caller must set bMain false to get the interstitial setup.
            this.activity = activity;
            this.context = context;
            this.nsdevAdViewStdActivity = nsdevAdViewStdActivity;
            iAdActivityStyle = NSDevAdActivityStyle.Style_Activity;
            setInit(adInfo);
        }


        // FragmentActivity の場合
        public argAdInfo(Activity activity,Context context,
                         NSDEV_adViewFragmentStdActivity nsdevAdViewFragmentStdActivity){
            // Only the fragment helper is set; the Activity helper stays null, matching
            // Style_FragmentActivity.
            this.activity = activity;
            this.context = context;
            this.nsdevAdViewFragmentStdActivity = nsdevAdViewFragmentStdActivity;
            iAdActivityStyle = NSDevAdActivityStyle.Style_FragmentActivity;
        }
        // 設定の引き継ぎの SubFragmentActivity の場合
        public argAdInfo(Activity activity,Context context,
                         NSDEV_adViewFragmentStdActivity nsdevAdViewFragmentStdActivity,argAdInfo adInfo){
            // Fragment counterpart of the inheriting constructor; bMain still defaults to true.
            this.activity = activity;
            this.context = context;
            this.nsdevAdViewFragmentStdActivity = nsdevAdViewFragmentStdActivity;
            iAdActivityStyle = NSDevAdActivityStyle.Style_FragmentActivity;
            setInit(adInfo);
        }

        /**
         * Copies only the debug flags, the banner and interstitial switches, bMEDIUM_RECTANGLE and
         * the test device ID; orientation flags, sizes, IDs, layout and video settings keep this
         * object's defaults.
         */
        void setInit(argAdInfo adInfo){


            // A null parent leaves every field at its default.
            if(adInfo != null){

                bDEBUG = adInfo.bDEBUG;
                bDEBUG_releaseId = adInfo.bDEBUG_releaseId;

                // 広告を無効に戻す true:無効
                bBannerAdChangeMyAd = adInfo.bBannerAdChangeMyAd;
                // インタースティシャル広告（サブアクティビティ）を false にして無効に戻す
                bInterstitialAdChangeMyAd = adInfo.bInterstitialAdChangeMyAd;
                bisISADChangeMsg = adInfo.bisISADChangeMsg;

                bMEDIUM_RECTANGLE = adInfo.bMEDIUM_RECTANGLE;
                sTestDeviceId = adInfo.sTestDeviceId;
            }

        }



    }
}
