/*
 * Holds the data for one row of the alert-dialog list that InflaterAlertListAdapter draws. It
 * keeps an enabled flag, flags for which parts of the row to show, the row's checked state, its
 * display values and its icon info. A new instance is enabled and shows nothing extra, with no
 * check, color 0 and empty names rather than null. The adapter reads and writes these fields
 * through the getters and setters, and the dialog code then reads the checked state back.
 */
package jp.co.ralsafen.nsdev.kmlviewer;

import android.graphics.Bitmap;

/**
 * AlertDialogに使用する項目が持つデータ
 * 
 */
public class InflaterAlertData {

	/** 有効描画 */
	private boolean bEnabled = true;
	/** ラジオボタン表示 */
	private boolean bCheckView = false;
	/** bitmap表示 */
	private boolean bBmpView = false;
	/** 色見本表示 */
	private boolean bColorView = false;
	/** 選択画面 ラジオボタンチェック */
	private boolean brb_Check = false;
	/** 項目ID */
	private int index = 0;
	/** bitmap - 表示用 */
	private Bitmap bmp = null;
	/** 色 - 表示用 */
	private int iColor = 0;
	/** 項目名 */
	private String sName = "";
	/** 項目名２ */
	private String sName2 = "";
	/** アイコン情報 */
	private NSDKml.NSDIconInfo iconInfo = null;
	


	/**
	 * Leaves every field at the defaults given in its declaration.
	 */
	public InflaterAlertData() {
	}
	/** 有効 */
	public boolean getEnabled(){
		return bEnabled;
	}
	/** 有効 */
	public void setEnabled(boolean value){
		bEnabled = value;
	}
	/** 項目ID */
	public int getIndex() {
		return index;
	}
	/** 項目ID */
	public void setIndex(int value) {
		index = value;
	}
	/** 選択状態 */
	public boolean getCheck(){
		return brb_Check;
	}
	/** 選択状態 */
	public void setCheck(boolean bResult) {
		// Only sets this item's flag. The adapter's click listener is what keeps a single
		// selection, by clearing every item before it calls this method on the clicked one.
		brb_Check = bResult;
	}
	/** ラジオボタン表示 */
	public boolean getCheckView(){
		return bCheckView;
	}
	/** ラジオボタン表示 */
	public void setCheckView(boolean bResult) {
		bCheckView = bResult;
	}
	/** bitmap */
	public Bitmap getBmp() {
		return bmp;
	}
	/** bitmap */
	public void setBmp(Bitmap value) {
		bmp = value;
	}
	/** アイコン情報 */
	public NSDKml.NSDIconInfo getIconInfo(){
		return iconInfo;
	}
	/** アイコン情報 */
	public void setIconInfo(NSDKml.NSDIconInfo value){
		// When the adapter shows an image, it takes the first non-null of bmp_Icon, bmp and
		// bmp_null from this object. With no icon info, the image view is cleared.
		iconInfo = value;
	}
	
	/** bitmap表示 */
	public boolean getBmpView(){
		return bBmpView;
	}
	/** bitmap表示 */
	public void setBmpView(boolean bResult) {
		bBmpView = bResult;
	}
	/** 色 */
	public int getColor() {
		return iColor;
	}
	/** 色 */
	public void setColor(int value) {
		// The adapter passes this value unchanged to setBackgroundColor as an ARGB int. The
		// default of 0 is fully transparent, so the row shows no swatch color.
		iColor = value;
	}
	/** 色表示 */
	public boolean getColorView(){
		return bColorView;
	}
	/** 色表示 */
	public void setColorView(boolean bResult) {
		bColorView = bResult;
	}
	/** 項目名 */
	public String getName() {
		return sName;
	}
	/** 項目名 */
	public void setName(String value) {
		sName = value;
	}
	/** 項目名２ */
	public String getName2() {
		return sName2;
	}
	/** 項目名２ */
	public void setName2(String value) {
		sName2 = value;
	}
}
