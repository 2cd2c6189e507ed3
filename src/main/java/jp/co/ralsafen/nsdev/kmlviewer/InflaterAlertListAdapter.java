/*
 * Draws a list of InflaterAlertData items as alert-dialog rows. Each row has an optional radio
 * button, an optional icon, a background color, two text lines and an enabled state. For rows that
 * show a radio button, tapping the button, the icon or either text clears every item's check,
 * checks the tapped item and calls notifyDataSetChanged, so the list redraws with one selection.
 * The adapter keeps the caller's list by reference, so caller and adapter see the same items and
 * check states.
 */
package jp.co.ralsafen.nsdev.kmlviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * AlertDialogListの表示用Adapter
 * 
 */
public class InflaterAlertListAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater = null;
	/**
	 * Holds the caller's list itself, not a copy. The caller must call notifyDataSetChanged after
	 * changing it.
	 */
	private ArrayList<InflaterAlertData> listInflaterData = null;
	private Context ct = null;
	
	public InflaterAlertListAdapter(Context context,
			ArrayList<InflaterAlertData> list){
		// システムからインフレータを取得
		// イニシャライズ
		layoutInflater 
			= (LayoutInflater)context
										.getSystemService(
										Context.LAYOUT_INFLATER_SERVICE);
		listInflaterData = list;
		ct = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 画面表示用
		if (convertView == null) {
			// 各行のレイアウト
			convertView = 
				layoutInflater.inflate(R.layout.line_alertdialog, null);
		}
		
		// 有効な項目か否か
		boolean bEnabled = listInflaterData.get(position).getEnabled();

		// Declared final so the click listener below can mark this same item as selected.
		final InflaterAlertData iad = (InflaterAlertData)getItem(position);
		// 選択の時
		boolean bValue = listInflaterData.get(position).getCheck();
		RadioButton rbCheck = convertView.findViewById(R.id.rb_item);
		// The check state is set on every row, even when the button is hidden, because a recycled
		// view may still hold the previous row's state.
		rbCheck.setChecked(bValue);
		final View.OnClickListener rbListener;
		
		// ラジオボタンを表示
		if (listInflaterData.get(position).getCheckView()) {	// checkボタン表示

			rbCheck.setVisibility(View.VISIBLE);
			
			// For example, with three items where item 0 is checked, tapping item 2 sets all three
			// to false and then item 2 to true. The redraw then shows only item 2 as checked.
			rbListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// ▼全てのリストの選択を解除
					for (int k = 0; k < listInflaterData.size(); k++) {
						// チェック初期化
						listInflaterData.get(k).setCheck(false);
					}
					
					iad.setCheck(true);
					// 更新
					notifyDataSetChanged();
				}
			};
			rbCheck.setOnClickListener(rbListener);
			// タグつける
			rbCheck.setTag(listInflaterData.get(position));
			
		} else {
			rbCheck.setVisibility(View.GONE);
			
			// リスナーなし
			rbListener = null;
		}

		// bitmapを表示
		ImageView ivItem = convertView.findViewById(R.id.iv_item);

		if (listInflaterData.get(position).getBmpView()) {		// bitmap表示

			// bitmap取得
			NSDKml.NSDIconInfo icon = listInflaterData.get(position).getIconInfo();
			Bitmap b = null;
			// The fallback order is bmp_Icon, then bmp, then bmp_null.
			if(icon != null){
				b = icon.bmp_Icon;
				if(b == null){
					b = icon.bmp;
				}
				if(b == null){
					b = icon.bmp_null;
				}
			}
			if(b != null){
				ivItem.setImageBitmap(b);
			}else{
				// A recycled view still shows the previous row's icon.
				ivItem.setImageDrawable(null);
			}
			ivItem.setVisibility(View.VISIBLE);
			
			// The icon also acts as the radio button, but only for rows that show one. A recycled
			// view drops the listener of the row it showed before.
			if(rbListener != null){
				ivItem.setClickable(true);
				ivItem.setOnClickListener(rbListener);
			}else{
				ivItem.setOnClickListener(null);
				ivItem.setClickable(false);
			}
		} else {
			ivItem.setVisibility(View.GONE);
			
		}

		// 色を表示
		LinearLayout llItem = convertView.findViewById(R.id.ll_item);

		// Set on every row, so a recycled view never keeps the previous row's color. The default
		// of 0 gives a transparent background.
		llItem.setBackgroundColor(listInflaterData.get(position).getColor());
		
		// 項目名
		String strName = listInflaterData.get(position).getName();
		TextView tvName = convertView.findViewById(R.id.tv_name);
		tvName.setText(strName);

		// Disabled rows get grey text (0xaaaaaa); enabled rows get white.
		if (bEnabled) {
			
			// TextColor変更
			tvName.setTextColor(Color.rgb(0xff , 0xff , 0xff));
			
		} else {
			// TextColor変更
			tvName.setTextColor(Color.rgb(0xaa , 0xaa , 0xaa));
			
		}

		// 項目名２
		String strName2 = listInflaterData.get(position).getName2();
		TextView tvName2 = convertView.findViewById(R.id.tv_name2);
		tvName2.setText(strName2);

		if (bEnabled) {
			
			// TextColor変更
			tvName2.setTextColor(Color.rgb(0xff , 0xff , 0xff));
			
		} else {
			// TextColor変更
			tvName2.setTextColor(Color.rgb(0xaa , 0xaa , 0xaa));
			
		}
		
		// The text views only take the selection listener on checkable rows. On other rows the
		// listener is removed so that a recycled view can't select the item it showed before.
		if(rbListener != null){
			tvName.setClickable(true);
			tvName.setOnClickListener(rbListener);
			
			tvName2.setClickable(true);
			tvName2.setOnClickListener(rbListener);
		}else{
			tvName.setOnClickListener(null);
			tvName.setClickable(false);
			
			tvName2.setOnClickListener(null);
			tvName2.setClickable(false);
		}

		
		// ListItemを全体でEnabledに設定
		convertView.setEnabled(bEnabled);	// Enabled設定
		
		return convertView;
	}

	@Override
	public int getCount() {
		// リストの数
		return listInflaterData.size();
	}

	@Override
	public Object getItem(int position) {
		return listInflaterData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The ID is the position, so it changes when items are inserted or removed.
		return position;
	}

	/**
	 * A ListView uses this to skip taps on disabled rows. getView also sets the row view's enabled
	 * state to match.
	 */
	@Override
	public boolean isEnabled(int position) {
		// リスト要素ごとに有効/無効を判断
		return listInflaterData.get(position).getEnabled();
    }
}
