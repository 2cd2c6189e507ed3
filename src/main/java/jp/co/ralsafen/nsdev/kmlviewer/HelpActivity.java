/*
 * Shows the help screen: it sets the help layout, configures a medium-rectangle ad placed in that
 * layout, and sets up the menu button before handing control to the base activity's onCreate.
 */
package jp.co.ralsafen.nsdev.kmlviewer;

import android.os.Bundle;

import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.NSDEV_adViewStdActivity;

/**
 * Help画面の動作
 * 
 */
public class HelpActivity extends NSDEV_adViewStdActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// ContentViewを先に設定して
		setContentView(R.layout.help);
		
		// 広告のActivity IDを設定する。
		setAdActivityID(PgCommonMenu.ACTIVITY_ID_INFO.HelpActivity);

		// 広告情報の設定を行う。
		PgCommonAd.argAdInfo argInfo = new PgCommonAd.argAdInfo(
				this, this, this, PgCommonAd.getMainInfo());
		argInfo.bMain = false;
		argInfo.bDEBUG = BuildConfig.bDEBUG;
		argInfo.bDEBUG_releaseId = false;
		argInfo.iLinearLayoutID = R.id.lladViewHelp;
		argInfo.bMEDIUM_RECTANGLE = true;
		PgCommonAd ad = new PgCommonAd();
		ad.setAdInfo(argInfo);
		
		_nsdev_std_info._btn_menu_ID = R.id.btn_menu;
		menuAdClickEnd(true);

		// The base class's onCreate runs last, so the layout, ad settings and menu button ID are
		// all in place when it starts.
		super.onCreate(savedInstanceState);
	}

}
