/*
 * Shows the loaded KML data in PgCommon.PgInfo.kmlData as a single-choice list with one row per
 * placemark or ground overlay, each with an icon, an optional colour swatch, a name and a count.
 * onCreate sets up preferences, ads, menus, help and title IDs before super.onCreate, then applies
 * orientation, loads preferences and builds the list. Tapping a row stores its position plus one
 * in PgCommon.PgInfo.iDispNo and finishes with RESULT_OK. The caller reads the choice from that
 * shared field, not from the returned intent. Both the options menu and the context menu are built
 * and handled by PgCommonMenu.
 */
package jp.co.ralsafen.nsdev.kmlviewer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.NSDEV_adViewStdActivity;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.Nsdev_stdCommon;

public class dataListActivity extends NSDEV_adViewStdActivity{

	/**
	 * Filled once by setViewValue, called from initView at the end of onCreate.
	 */
	ListView lv_1;
	//宣言-------------
	private NSDKml nkml=new NSDKml(dataListActivity.this);

	@Override
    public void onCreate(Bundle savedInstanceState){
		//=======================================
		//共通データ取得
		//=======================================
		//共有データ取得
		PgCommon.prefShared =getSharedPreferences(getString(R.string.Preferences), MODE_PRIVATE);

        // The layout is set first so the view IDs passed to the ad and title settings below refer
        // to views in datalist.
        setContentView(R.layout.datalist);

		//=======================================
		//＜広告表示用設定＞
		//=======================================
		setAdActivityID(PgCommonMenu.ACTIVITY_ID_INFO.dataListActivity);

		// Ad setup for this sub screen: the ad goes into the lladView1 container, and debug mode
		// follows BuildConfig.bDEBUG.
		PgCommonAd.argAdInfo adInfo=new PgCommonAd.argAdInfo(dataListActivity.this,dataListActivity.this,dataListActivity.this,PgCommonAd.getMainInfo());
		adInfo.bMain=false;
		adInfo.bDEBUG=BuildConfig.bDEBUG;
		adInfo.bDEBUG_releaseId=false;
		adInfo.iLinearLayoutID=R.id.lladView1;
		PgCommonAd pgCommonAd=new PgCommonAd();
		pgCommonAd.setAdInfo(adInfo);

		//=======================================
		//＜メニュー＞
		//=======================================
		setAdMenuID(R.menu.list_menu);
		// The menu and the help menu are both given the Style_Sub_Ret style.
		PgCommon.setMenuId(this._nsdev_std_info,PgCommon.NSDevMenuIDInfo.Style_Sub_Ret);

		//=======================================
		//＜ヘルプ用設定＞
		//=======================================
		PgCommon.setHelpMenu(this._nsdev_std_info,PgCommon.NSDevMenuIDInfo.Style_Sub_Ret);

		//タイトルデータ構造体の固有項目設定
		_nsdev_std_info.tv_appname_ID	= R.id.tv_appname;
		_nsdev_std_info._copyright_string_ID	= R.string.copyright;
		_nsdev_std_info._app_name_string_ID		= R.string.app_name;
		_nsdev_std_info._btn_menu_ID	= R.id.btn_menu;

		// ヘルプ画面
		_nsdev_std_info._helpActivity	= HelpActivity.class;

		// ヘルプメニューにビデオ解説追加
		PgCommon.setHelpMenu_VideoExplanatory(_nsdev_std_info,dataListActivity.this);

		//=======================================
		//	↓ここ以降を最後に記載すること
		//=======================================
		super.onCreate(savedInstanceState);

		//Ｏｒｉｅｎｔａｔｉｏｎの設定
		PgCommon.setOrientationStyle(this,PgCommon.PgInfo.iOrientationStyle);

		// Orientation is applied above from the in-memory PgInfo.iOrientationStyle, which is read
		// before load_preferences runs here.
		PgCommon.load_preferences();

		// The list is built last, after all base-activity setup has finished.
		initView();
	}

	//-----------------------------------------------------
	//	onResume()
	//-----------------------------------------------------
    @Override
    protected void onResume(){
        // This and the following lifecycle overrides only delegate to the base activity.
        super.onResume();
    }

	//-----------------------------------------------------
	//	onPause()
	//-----------------------------------------------------
	@Override
    protected void onPause(){
        super.onPause();
    }

	//-----------------------------------------------------
	//	onDestroy()
	//-----------------------------------------------------
	@Override
    protected void onDestroy(){
        super.onDestroy();
    }

    //-----------------------------------------------------
	//	onActivityResult()
	//-----------------------------------------------------
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
	}

	//-----------------------------------------------------
	//	onWindowFocusChanged()
	//-----------------------------------------------------
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
	}

	//*****************************************************
	//	アプリ固有
	//*****************************************************
	private void initView(){

		lv_1=findViewById(R.id.lv_1);
		// The list is built only once per onCreate, so changes to kmlData made while this screen
		// is open are not shown.
		setViewValue();
	}
    //-----------------------------------------------------
	//	リスト表示データ作成
	//-----------------------------------------------------
	private void setViewValue(){
		// One row per item, in folder order and then item order. Only Style_Placemark and
		// Style_GroundOverlay add a row, so any other style leaves a gap between list positions
		// and item indexes.
		ArrayList<InflaterAlertData> alertDataList =
			new ArrayList<InflaterAlertData>();

		// With no folders or empty item lists, the adapter gets an empty list.
		for (int iFolderCnt = 0 ; iFolderCnt < PgCommon.PgInfo.kmlData.FolderList.size() ; iFolderCnt++) {
			//フォルダ取得
			NSDKml.NSDFolderInfo	folderInfo=PgCommon.PgInfo.kmlData.FolderList.get(iFolderCnt);
			for(int iItemCnt=0;iItemCnt<folderInfo.itemList.size();iItemCnt++){
				//アイテムの取り出し
				NSDKml.FolderItemInfo itemTmp=folderInfo.itemList.get(iItemCnt);

				//-----------------
				//一行データ作成
				//-----------------
				InflaterAlertData   fData2=new InflaterAlertData();
				// Every row uses index 0 and has its check view turned off. Selection is handled
				// by the ListView choice mode instead.
				fData2.setIndex(0);
				fData2.setCheckView(false);

				//アイテム種には「Placemark」「GroundOverlay」がある
				switch (itemTmp.itemStyle) {
					case	NSDKml.NSDFolderItemStyle.Style_Placemark:
					{
						NSDKml.NSDPlacemarkInfo item=(NSDKml.NSDPlacemarkInfo)itemTmp.item;
						//種別の判断
						//1.   <MultiGeometry>が無い場合何も無しも含む
						//	＜Point＞    : ポイントデータ(アイコン)
						//
						//2.   <MultiGeometry>ある場合
						//	 <Point＞     : ＜Point＞を優先(アイコン)
						//	＜LineString＞: (線)
						//	＜Polygon＞   ： (面)
						int iStyle=item.iStyle;
						// A MultiGeometry overrides the placemark's own style by priority: point,
						// then line, then polygon. For example, one holding a line and a polygon
						// but no point shows the line icon. A MultiGeometry with none of these
						// keeps item.iStyle.
						if(item.multiGeometryInfo!=null){
							//ポイント有り
							if(item.multiGeometryInfo.pointInfo!=null){
								//ポイントに統一する
								iStyle=NSDKml.NSDPlacemarkStyle.Style_Point;
							}else if((item.multiGeometryInfo.lineStringList!=null)&&(item.multiGeometryInfo.lineStringList.size()>0)){
								//ラインに統一する
								iStyle=NSDKml.NSDPlacemarkStyle.Style_Line;
							}else if((item.multiGeometryInfo.polygonInfoList!=null)&&(item.multiGeometryInfo.polygonInfoList.size()>0)){
								//ポリゴンに統一する
								iStyle=NSDKml.NSDPlacemarkStyle.Style_Polygon;
							}
						}

						// iStyle values other than point, line and polygon set no icon or colour,
						// but the row is still added with its name and count.
						switch (iStyle){
							case NSDKml.NSDPlacemarkStyle.Style_Point: {
								//<Point＞: ポイントデータ(アイコン)
								//背景色を付けるか？
								fData2.setColorView(false);
								fData2.setBmpView(true);

								//アイコンデータ取得
								NSDKml.NSDIconInfo	iconTmp=nkml.getIconInfo(PgCommon.PgInfo.kmlData, item);
								// A missing icon is replaced by an empty NSDIconInfo, and a
								// missing bmp_null is filled with the shared
								// kmlData.bmp_null_Icon. As a result, every point row has a
								// bmp_null bitmap.
								if(iconTmp==null){
									iconTmp=new NSDKml.NSDIconInfo();
								}
								if(iconTmp.bmp_null==null){
									iconTmp.bmp_null=PgCommon.PgInfo.kmlData.bmp_null_Icon;
								}
								fData2.setIconInfo(iconTmp);
							}
							break;
							case NSDKml.NSDPlacemarkStyle.Style_Line: {
								//＜LineString＞ :(線)
								//背景色を付けるか？
								fData2.setColorView(true);
								fData2.setBmpView(true);

								String sColor;
								// Without a line style the colour string is empty; ConvertKmlColor
								// decides what colour that gives.
								if((item.styleInfo!=null)&&(item.styleInfo.lineStyleInfo!=null)){
									sColor =item.styleInfo.lineStyleInfo.sColor;
								}else{
									sColor="";
								}
								//背景色
								fData2.setColor(PgCommon.ConvertKmlColor(sColor));

								NSDKml.NSDIconInfo	iconTmp=new NSDKml.NSDIconInfo();
								// The line icon is decoded from resources again for each line row,
								// so rows do not share one bitmap.
								iconTmp.bmp= BitmapFactory.decodeResource(getResources(),R.drawable.line48);
								fData2.setIconInfo(iconTmp);
								}
								break;
							case NSDKml.NSDPlacemarkStyle.Style_Polygon: {
								//＜PolygonInfo＞ :(面)
								//背景色を付けるか？
								fData2.setColorView(true);
								fData2.setBmpView(true);

								String sColor;
								// Same fallback as for lines, but the colour is taken from the
								// polygon style.
								if((item.styleInfo!=null)&&(item.styleInfo.polyStyleInfo!=null)) {
									sColor =item.styleInfo.polyStyleInfo.sColor;
								}else{
									sColor="";
								}
								//背景色
								fData2.setColor(PgCommon.ConvertKmlColor(sColor));

								NSDKml.NSDIconInfo	iconTmp=new NSDKml.NSDIconInfo();
								iconTmp.bmp= BitmapFactory.decodeResource(getResources(),R.drawable.polygon48);
								fData2.setIconInfo(iconTmp);
								}
								break;
						}

						fData2.setName(item.sName);
						// The second text is the number returned by nkml.getLetLogCount for this
						// placemark. Ground overlays always show 1.
						fData2.setName2(String.valueOf(nkml.getLetLogCount(item)));

						//-----------------
						//一行分追加
						//-----------------
						alertDataList.add(fData2);
					}
					break;
					case	NSDKml.NSDFolderItemStyle.Style_GroundOverlay:
					{
						NSDKml.NSDGroundOverlayInfo item=(NSDKml.NSDGroundOverlayInfo)itemTmp.item;
						fData2.setColorView(false);

						//アイコン情報が無ければ作成
						if(item.iconInfo==null){
							// This writes into the overlay in the shared kmlData, so the created
							// icon info and its placeholder bitmap stay on the item after this
							// screen closes.
							item.iconInfo=new NSDKml.NSDIconInfo();
						}
						if(item.iconInfo.bmp_null==null){
							item.iconInfo.bmp_null=PgCommon.PgInfo.kmlData.bmp_null_GroundOverlay_Icon;
						}

						fData2.setBmpView(true);
						fData2.setIconInfo(item.iconInfo);
						fData2.setName(item.name);

						fData2.setName2(String.valueOf(1));

						//-----------------
						//一行分追加
						//-----------------
						alertDataList.add(fData2);
					}
					break;
				}
			}
		}

		//-----------------------------------
		//#7.ListViewに表示
		//---------------------------------
		InflaterAlertListAdapter adapter=new InflaterAlertListAdapter(dataListActivity.this,alertDataList);
		//ListViewに設定します。
		lv_1.setChoiceMode(ListView.CHOICE_MODE_SINGLE);	//選択モード
		// The selection is restored only when iDispNo is non-zero; it is stored as position plus
		// one.
		lv_1.setAdapter(adapter);
		//選択アイテム位置有り？
		if(PgCommon.PgInfo.iDispNo!=0){
			//位置を設定
			lv_1.setSelection(PgCommon.PgInfo.iDispNo - 1);
		}

		//リストビュー項目の区切り線を表示する
		ColorDrawable separateLine = new ColorDrawable(Nsdev_stdCommon.NSDResource.getColor(dataListActivity.this,R.color.separate_line));
		// The divider colour comes from the separate_line resource, and its height is 2 pixels.
		lv_1.setDivider ( separateLine );
		lv_1.setDividerHeight ( 2 );
		lv_1.setHeaderDividersEnabled(true);
		lv_1.setFooterDividersEnabled(true);

		// clickイベント登録
		lv_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Storing position plus one keeps 0 free to mean "nothing selected". For example,
			// tapping the third row (position 2) stores 3, and the next time the list opens row 2
			// is selected. The value is a list position, not an item index within a folder.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//選択位置を保存
				PgCommon.PgInfo.iDispNo=position+1;
				int resultCode;
				Intent intent = new Intent();
				resultCode = Activity.RESULT_OK;
				// The result intent carries no data; RESULT_OK only tells the caller that a row
				// was chosen.
				setResult(resultCode, intent);
				finish();
			}
		});
	}
	//=======================================
	//ADD_OPTION_MENU
	//=======================================
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Context-menu entries come from the same PgCommonMenu.setMenu used for the options menu.
		PgCommonMenu.setMenu(dataListActivity.this,menu);

	}
	//=======================================
	//OPTION_MENU
	//=======================================
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Android calls this each time before the options menu is shown, so PgCommonMenu.setMenu
		// updates the menu on every display.
		PgCommonMenu.setMenu(dataListActivity.this,menu);
		return super.onPrepareOptionsMenu(menu);
		
	}

	//#########################################################
	//# メニューアイテムが選択された場合コールされる
	//#########################################################
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		// PgCommonMenu handles the item first, and the base class then still gets the same item.
		PgCommonMenu.onOptionsItemSelected(dataListActivity.this,dataListActivity.this,item);
		return super.onOptionsItemSelected(item);
	}

}
