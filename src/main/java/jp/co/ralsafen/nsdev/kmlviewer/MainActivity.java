/*
 * Displays the contents of a KML or KMZ file on a map and lets the user step through its items one
 * at a time or see them all together. onCreate sets the base activity's ad and menu settings,
 * loads preferences into the static PgCommon.PgInfo state, creates the permission helper and the
 * NSDKml reader, reads a file passed in by a share or open intent, and requests the map
 * asynchronously. onMapReady applies the saved map settings and listeners and, once the map view
 * is laid out, moves to the saved position or draws the loaded data. The loaded data, display
 * mode, current item number, bounding box and history entry all live in PgCommon.PgInfo, which
 * survives a screen rotation and is shared by readKml, setMap_Item, setDispState and the click and
 * result handlers. Camera moves save zoom, bearing and tilt and keep one cross marker at the map
 * centre.
 */
package jp.co.ralsafen.nsdev.kmlviewer;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Objects;

import jp.co.ralsafen.nsdev.kmlviewer.NSDKml.FolderItemInfo;
import jp.co.ralsafen.nsdev.kmlviewer.NSDKml.IconReadTask;
import jp.co.ralsafen.nsdev.kmlviewer.NSDKml.KmlTag;
import jp.co.ralsafen.nsdev.kmlviewer.NSDKml.NSDBoundaryIsInfo;
import jp.co.ralsafen.nsdev.kmlviewer.NSDKml.NSDCoordinatesInfo;
import jp.co.ralsafen.nsdev.kmlviewer.NSDKml.NSDFolderItemStyle;
import jp.co.ralsafen.nsdev.kmlviewer.NSDKml.NSDFolderInfo;
import jp.co.ralsafen.nsdev.kmlviewer.NSDKml.NSDGroundOverlayInfo;
import jp.co.ralsafen.nsdev.kmlviewer.NSDKml.NSDKmlData;
import jp.co.ralsafen.nsdev.kmlviewer.NSDKml.NSDLatLog;
import jp.co.ralsafen.nsdev.kmlviewer.NSDKml.NSDPlacemarkInfo;
import jp.co.ralsafen.nsdev.kmlviewer.NSDKml.NSDPlacemarkStyle;
import jp.co.ralsafen.nsdev.kmlviewer.NSDKml.NSDPolygonInfo;
import jp.co.ralsafen.nsdev.kmlviewer.NSDKml.NSDStyleInfo;
import jp.co.ralsafen.nsdev.kmlviewer.NSDKml.NSDhotSpot;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.NSDEV_adViewFragmentStdActivity;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.Nsdev_stdCommon;

//***********************************************************************************
//	・概要
//		起動時のメイン画面
//		kmlデータの表示を行う
//
//***********************************************************************************
public class MainActivity extends NSDEV_adViewFragmentStdActivity implements OnMapReadyCallback
{
    /**
     * Null until onMapReady runs; setMap_Item, setMapLatLng and the menu handlers use it without a
     * null check, so they depend on the map being ready, while readKml checks it before clearing.
     */
    private GoogleMap mMap;
    /**
     * Used twice: onCreate asks it for the map asynchronously, and onMapReady posts the first draw
     * to its view so that drawing waits for layout.
     */
    private SupportMapFragment mapFragment;
    /**
     * Built in onMapReady from a drawable resource and reused for every cross marker that
     * addMarker creates.
     */
    private BitmapDescriptor BD_IconCross;//十字アイコン

    //kmlファイルの読み込み用
    private NSDKml nkml = null;

    //パーミッション
    private nsdev_permisson nsdevPermisson = null;

    /**
     * Shows the degrees-minutes-seconds text written by setDisp_LatLog for the first placemark
     * drawn by setMap_Item.
     */
    TextView tvmeshcode = null;
    /**
     * The one cross marker on the map; setMapLatLng removes it before addMarker assigns a new one,
     * so this field never refers to more than one marker, and onDestroy removes it on a real exit.
     */
    private Marker marker_map_state;//cross displaying

    /**
     * The four navigation buttons and the state text view are enabled or disabled together by
     * setDispState according to the current item number and the item count.
     */
    private Button btn_first;
    private Button btn_last;
    private Button btn_left;
    private Button btn_right;
    private TextView tv_state;

    /**
     * Digit count passed to NSDMap.DegToDms for both latitude and longitude in setDisp_LatLog.
     */
    private final int iDms_MilliSecondsCount = 4;//ミリ秒桁数
    /**
     * Last camera target seen by setCameraPosition; the cross marker is only moved when a new
     * target differs from it, so repeated move callbacks at the same centre add no work.
     */
    private LatLng ll_OldPosition = null;//Cross_Position
    /**
     * Last point given to setMapLatLng, compared with the next point through NSDMap.isEqualLatLng
     * at iDecimalCount_latlong digits; a point that matches at that precision neither moves the
     * camera nor re-adds the marker.
     */
    private LatLng ll_OldMapPosition = null;//map下のマーカー用
    private int iDecimalCount_latlong = 6;//小数点以下の桁数

    /**
     * Filled by initStrings in index order 0 to 4; the map-type dialog in onOptionsItemSelected
     * relies on this same order when it converts between list positions and map type constants.
     */
    private String[] sMapType;//地図 通常、衛星、地形図、ハイブリッド、なし
    /**
     * Index order matters because the chosen position is stored directly as
     * PgCommon.PgInfo.iOrientationStyle and passed to PgCommon.setOrientationStyle.
     */
    private String[] sMenu_OrientationStyle;//画面の向き

    /**
     * Set by the Yes and No buttons of the history dialog before they call dialog.cancel();
     * cancel() also fires the dialog's cancel listener, and this flag keeps that listener from
     * resetting the saved item number after a button already handled the choice.
     */
    private boolean bAlertDialogBuilderCancelSkip = false;

    /**
     * True while a camera move should update the saved position and cross marker; set by a map tap
     * or by the move-started listener and cleared when the camera goes idle or the move is
     * cancelled.
     */
    public boolean bonCameraChange_flag = false;//onCameraMoveStarted用
    /**
     * Marks that the cancel listener may clear both flags; it is set together with
     * bonCameraChange_flag and only reset by the cancel listener.
     */
    public boolean bonCameraChange_flag_Clear = false;//onCameraMoveCanceled用

    /**
     * Guards the list screen launch in onClick_track so a second tap on the state text while the
     * list is open starts no second activity; both result paths clear it again.
     */
    private boolean bDataselect_Open = false;//_btn_select_Open

    /**
     * Setup order matters here: layout, ad and menu settings are written into the base class's
     * info before super.onCreate, and the views must exist (initView) before setDispState runs at
     * the end.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        _nsdev_std_info._LayoutID = R.layout.main;//xmlファイルを設定（必須　super.onCreateより前に）
        NSDMap.Mapinitialize(this);//Google Map V2の場合のおまじない

        ////広告を設定　//super.onCreateより前に
        setAdActivityID(PgCommonMenu.ACTIVITY_ID_INFO.MainActivity);//AdMobのActivityID;
        PgCommonAd.argAdInfo ai = new PgCommonAd.argAdInfo(this, this, this);
        ai.bMain = true;
        ai.bDEBUG = BuildConfig.bDEBUG;
        ai.bDEBUG_releaseId = false;
        ai.iLinearLayoutID = R.id.lladView1;
        new PgCommonAd().setAdInfo(ai);
        setAdMenuID(R.menu.main_menu);//広告OFF メニューで表示するアイテム

        //メニュー表示設定
        PgCommon.setMenuId(_nsdev_std_info, PgCommon.NSDevMenuIDInfo.Style_Main_End);//追加するメニューID(通常イベントなど)
        PgCommon.setHelpMenu(_nsdev_std_info, PgCommon.NSDevMenuIDInfo.Style_Main_End);//ヘルプに表示させるメニュー
        _nsdev_std_info.tv_appname_ID = R.id.tv_appname;//アプリNameテキストボックスのID
        _nsdev_std_info._app_name_string_ID = R.string.app_name;//アプリ名
        _nsdev_std_info._copyright_string_ID = R.string.copyright;//copyright
        _nsdev_std_info._btn_menu_ID = R.id.btn_menu;//メニューボタン
        _nsdev_std_info._helpActivity = HelpActivity.class;//ヘルプActivity

        //動画解説を設定した場合メニューに表示
        PgCommon.setAdMessage(this, this, _nsdev_std_info, this);//広告の表示・非表示によってメッセージを表示
        PgCommon.setHelpMenu_VideoExplanatory(_nsdev_std_info, this);//動画解説を設定した場合追加

        super.onCreate(savedInstanceState);//onCreate

        //PgCommon.PgInfoを初期化
        if (PgCommon.PgInfo.bOrientationRotate == false)
        {
            PgCommon.PgInfo = new PgCommon.PgInfoC();
        }

        //privateファイルオブジェクト取得(設定情報)
        PgCommon.prefShared = getSharedPreferences(getString(R.string.Preferences), MODE_PRIVATE);

        //共用ファイルオブジェクト取得(履歴情報)
        PgCommon.prefShared2 = getSharedPreferences(getString(R.string.Preferences) + "_2", MODE_PRIVATE);

        //読み込み
        PgCommon.load_preferences();
        PgCommon.load_preferences_history();

        //privateファイルオブジェクト取得(Map設定情報)
        NSDMap.setPrefShared(getSharedPreferences(getString(R.string.Preferences), MODE_PRIVATE));
        NSDMap.load_preferences_MapInfo(null);

        //画面の向きを設定
        PgCommon.setOrientationStyle(MainActivity.this, PgCommon.PgInfo.iOrientationStyle);

        //パーミッション
        String[] permissons = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        int[] iRequestCodes = new int[]{
                160
        };
        int[] pmessage = new int[]{
                1
        };
        nsdevPermisson = new nsdev_permisson(this, this, MainActivity.class, permissons, iRequestCodes, pmessage);

        // The reader is created once per activity instance and used by readKml, setReadInfo,
        // setMap_Item and setNewMarker.
        if (nkml == null)
        {
            nkml = new NSDKml(this);
        }

        initStrings();
        initView();

        //Google Map
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fgt_map);
        // onMapReady is called later, so mMap is still null for the rest of onCreate; any map
        // drawing for a file read here is deferred to the runnable posted in onMapReady.
        mapFragment.getMapAsync(this);

        //共有・ファイルオープンで開いた場合の処理
        String sFilename = "";
        Uri uri = null;
        Intent intent = getIntent();
        String action = intent.getAction();
        if (Intent.ACTION_SEND.equals(action))// ACTION_SEND(Share)
        {
            Bundle bundle = intent.getExtras();
            if (bundle != null)
            {
                if (bundle.containsKey(Intent.EXTRA_STREAM))
                {
                    sFilename = Objects.toString(bundle.get(Intent.EXTRA_STREAM), "");// Uri or String
                    if (Nsdev_stdCommon.NSDStr.isNull(sFilename) == false)// true:ファイルあり
                    {
                        try
                        {
                            uri = Uri.parse(sFilename);
                        } catch (Exception e)
                        {
                            uri = null;
                        }
                    }
                }
            }
        }

        // When no shared stream was found, the Uri of an open intent is used instead; getData
        // returns null for a plain launch.
        if (uri == null)
        {
            uri = intent.getData();
        }

        // A file from an intent is read with the Uri's path as the path name and the Uri itself;
        // without the storage permission nothing is read, and a failed read only shows a message
        // when the Uri is a KMZ.
        if (uri != null)
        {
            if (isOkPermisson() == true)
            {
                if (readKml(uri.getPath(), uri) == false)
                {
                    if (nkml.isKmz(uri) == true)
                    {
                        Nsdev_stdCommon.NSDToast.dispToastMessage(MainActivity.this, R.string.msg_notread_kmz_data, Toast.LENGTH_LONG);
                    }
                }
            }
        } else
        {
            // With no intent file and no data kept from a rotation, an initial read is made with
            // an empty path and no Uri; data that survived a rotation is not read again.
            if (isKmlDataOk() == false)
            {
                //初期読み込み
                readKml("", null);
            }
        }

        //状態
        setDispState();
    }//onCreate

    /**
     * Runs once the map exists: copies each saved NSDMap.MapInfo setting onto the map and its UI
     * settings, creates the cross icon, installs the click and camera listeners, and then defers
     * positioning or drawing until the map view has a size.
     */
    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        mMap = googleMap;

        // Map Type can be: MAP_TYPE_NORMAL, MAP_TYPE_SATELLITE, MAP_TYPE_HYBRID or MAP_TYPE_TERRAIN
        mMap.setMapType(NSDMap.MapInfo.iMapType);

        //交通量表示
        mMap.setTrafficEnabled(NSDMap.MapInfo.bTrafficEnabled);

        //建物表示
        mMap.setBuildingsEnabled(NSDMap.MapInfo.bBuildingsEnabled);

        //とりあえず全て設定・・・要らないものもあるが
        UiSettings mapUiSettings = mMap.getUiSettings();

        //setAllGesturesEnabled
        mapUiSettings.setAllGesturesEnabled(NSDMap.MapInfo.bAllGesturesEnabled);

        //コンパス
        mapUiSettings.setCompassEnabled(NSDMap.MapInfo.bCompassEnabled);

        //現在地ボタン
        mapUiSettings.setMyLocationButtonEnabled(NSDMap.MapInfo.bMyLocationButtonEnabled);

        //ズームボタン
        mapUiSettings.setZoomControlsEnabled(NSDMap.MapInfo.bZoomControlsEnabled);

        //Rotat
        mapUiSettings.setRotateGesturesEnabled(NSDMap.MapInfo.bRotateGesturesEnabled);

        //scroll
        mapUiSettings.setScrollGesturesEnabled(NSDMap.MapInfo.bScrollGesturesEnabled);

        //傾き
        mapUiSettings.setTiltGesturesEnabled(NSDMap.MapInfo.bTiltGesturesEnabled);

        //ズーム
        mapUiSettings.setZoomGesturesEnabled(NSDMap.MapInfo.bZoomGesturesEnabled);

        //屋内マップの階の選択
        mapUiSettings.setIndoorLevelPickerEnabled(NSDMap.MapInfo.bIndoorLevelPickerEnabled);

        //MapToolbar（マーカータップ時にでるgoogleMapを開くボタン）
        mapUiSettings.setMapToolbarEnabled(NSDMap.MapInfo.bMapToolbarEnabled);

        //十字用アイコン設定
        BD_IconCross = BitmapDescriptorFactory.fromResource(R.drawable.cross);

        //イベント
        setMapClick();
        setMapLongClick();
        setCameraChange();//位置系

        //ビューの準備ができてから初期位置を設定、またはkmlデータを表示
        mapFragment.getView().post(new Runnable()
        {
            @Override
            public void run()
            {
                // The saved centre is held as BigDecimal values in MapInfo and converted to
                // doubles for LatLng.
                LatLng llMy = new LatLng(NSDMap.MapInfo.BD_Latitude.doubleValue(), NSDMap.MapInfo.BD_Longitude.doubleValue());
                LatLngBounds bounds = LatLngBounds.builder().include(llMy).build();

                if (isKmlDataOk() == false)
                {
                    try
                    {
                        // The first move centres on a bounds made of the single saved point with
                        // no padding; the second sets that point again together with the saved
                        // zoom level.
                        mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0));
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(llMy, NSDMap.MapInfo.cp_zoom));
                    } catch (Exception e)
                    {

                    }
                } else
                {
                    // With data loaded, the item count is refreshed before drawing so the state
                    // text and buttons match the data that setMap_Item is about to show.
                    setReadInfo();
                    // Mode_All shows every item; otherwise only item iDispNo is shown, counted
                    // from 1.
                    if (PgCommon.PgInfo.iDispMode == PgCommonConstants.DispMode.Mode_All)
                    {
                        setMap_Item(PgCommonConstants.iAllDispNo);
                    } else
                    {
                        setMap_Item(PgCommon.PgInfo.iDispNo);
                    }
                }
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        // The rotation flag set in onSaveInstanceState tells a rotation apart from a real exit;
        // only on a real exit are the icons released, the icon list cleared and the data dropped,
        // so the next launch starts empty while a rotation keeps everything for the new instance.
        if (PgCommon.PgInfo.bOrientationRotate == false)
        {
            //本当に終了
            if (PgCommon.PgInfo.kmlData != null)
            {
                //アイコンの破棄
                PgCommon.PgInfo.kmlData.init();
                PgCommon.PgInfo.kmlData.IconInfoList.clear();

                PgCommon.PgInfo.kmlData = null;
            }

            //Marker
            if (marker_map_state != null)
            {
                marker_map_state.remove();
                marker_map_state = null;
            }
        }

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Clears the list-open guard for results that arrive through this older callback as well.
        bDataselect_Open = false;
    }

    // Window系のListener
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
    }

    //***********************************************************************************
    //***********************************************************************************
    //	Nsdev_Event
    //			Event
    //***********************************************************************************
    //***********************************************************************************

    //シングルタップ
    //タップした場所に地図を移動して十字マーカーを表示
    private void setMapClick()
    {
        // A tap sets both camera flags so the move that setMapLatLng starts is tracked by the
        // camera listeners, which then save zoom, bearing and tilt; the centre they report equals
        // the tapped point, so setMapLatLng does not re-add the marker.
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener()
        {
            @Override
            public void onMapClick(LatLng point)
            {
                bonCameraChange_flag = true;
                bonCameraChange_flag_Clear = true;
                setMapLatLng(point, true);
            }
        });
    }

    //長押し
    private void setMapLongClick()
    {
        mMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener()
        {
            @Override
            public void onMapLongClick(LatLng point)
            {

            }
        });
    }

    //マップ移動
    private void setCameraChange()
    {
        //マップ移動開始
        mMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener()
        {
            @Override
            public void onCameraMoveStarted(int reason)
            {
                // Any move start, whatever its reason code, turns tracking on; when a tap has
                // already set the flags they are left as they are.
                if (bonCameraChange_flag == false)
                {
                    bonCameraChange_flag = true;
                    bonCameraChange_flag_Clear = true;
                }
            }
        });

        //マップ移動中
        mMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener()
        {
            @Override
            public void onCameraMove()
            {
                // While tracking, every intermediate camera position is saved and the cross marker
                // follows the centre.
                if (bonCameraChange_flag == true)
                {
                    CameraPosition center = mMap.getCameraPosition();
                    setCameraPosition(center);
                }
            }
        });

        // マップ移動キャンセル
        mMap.setOnCameraMoveCanceledListener(new GoogleMap.OnCameraMoveCanceledListener()
        {
            @Override
            public void onCameraMoveCanceled()
            {
                // A cancelled move ends tracking only when the clear flag is set, and then resets
                // both flags.
                if (bonCameraChange_flag_Clear == true)
                {
                    bonCameraChange_flag = false;
                    bonCameraChange_flag_Clear = false;
                }
            }
        });

        //マップ移動終了
        mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener()
        {
            @Override
            public void onCameraIdle()
            {
                // The final position is saved once more when the camera stops, and tracking ends
                // here whether or not it was on.
                if (bonCameraChange_flag == true)
                {
                    CameraPosition center = mMap.getCameraPosition();
                    setCameraPosition(center);
                }
                bonCameraChange_flag = false;
            }
        });
    }//setCameraChange

    //マップの中心処理
    private void setCameraPosition(CameraPosition center)
    {
        // Copies bearing, tilt and zoom into MapInfo, saves them, and moves the cross marker to
        // the new centre when it changed; any exception is swallowed, so a failure during a move
        // leaves the previous values.
        try
        {
            //bearing	Direction of the camera (North = 0 degrees) 向き 北=0
            //tilt		Degrees of Camera (perpendicular to the earth = 0 degrees)
            //zoom		Map zoom level / 1=World, 5=landmass/continent, 10=city, 15=streets, 20=buildings
            NSDMap.MapInfo.cp_bearing = center.bearing;
            NSDMap.MapInfo.cp_tilt = center.tilt;
            NSDMap.MapInfo.cp_zoom = center.zoom;

            NSDMap.save_preferences_MapInfo(null, 8);

            LatLng latLng = center.target;

            // ll_OldPosition is updated after the comparison even when the target is unchanged, so
            // the next call compares against the latest centre.
            if (ll_OldPosition == null || ll_OldPosition.equals(latLng) == false)
            {
                //十字マーカーの移動
                setMapLatLng(latLng, false);
            }
            ll_OldPosition = latLng;
        } catch (Exception ex)
        {
        }
    }//setCameraPosition

    //指定位置に十字マーカーを表示（bMoveCamera:地図も移動する）
    private void setMapLatLng(LatLng point, boolean bMoveCamera)
    {
        // The marker is replaced only for a new point; for a point that matches the previous one
        // at six decimals, the camera is not moved even when bMoveCamera is true, but
        // ll_OldMapPosition is still updated.
        if (ll_OldMapPosition == null || NSDMap.isEqualLatLng(point, ll_OldMapPosition, iDecimalCount_latlong) == false)
        {
            if (bMoveCamera == true)
            {
                mMap.moveCamera(CameraUpdateFactory.newLatLng(point));
            }

            // Removing the old marker before addMarker keeps exactly one cross on the map.
            if (marker_map_state != null)
            {
                marker_map_state.remove();
                marker_map_state = null;
            }

            //マーカーの表示
            addMarker(point);
        }
        ll_OldMapPosition = point;
    }//setMapLatLng

    //マーカーの表示
    private void addMarker(LatLng point)
    {
        //マーカーコンストラクタ
        MarkerOptions m_options = new MarkerOptions();
        // The cross icon created in onMapReady is used, so this must not run before the map is
        // ready.
        m_options.position(point); // 位置
        m_options.icon(BD_IconCross); // アイコン

        //画像の中心を経度緯度の位置に合わせる
        m_options.anchor(0.5f, 0.5f);// anchor : 基準点はマーカー画像の左上(0, 0)と右下(1, 1)の間（デフォルトは(0.5, 1)）

        //マーカーを地図上に追加
        marker_map_state = mMap.addMarker(m_options);
    }//addMarker

    //***********************************************************************************
    //***********************************************************************************
    //	Proc_
    //***********************************************************************************
    //***********************************************************************************
    private void initStrings()
    {
        // Positions 0 to 4 are normal, satellite, terrain, hybrid and none, matching the index
        // mapping in the map-type menu.
        sMapType = new String[5];
        sMapType[0] = getString(R.string.menu_maptype_normal);
        sMapType[1] = getString(R.string.menu_maptype_satellite);
        sMapType[2] = getString(R.string.menu_maptype_terrain);
        sMapType[3] = getString(R.string.menu_maptype_hybrid);
        sMapType[4] = getString(R.string.menu_maptype_none);

        // Positions 0 to 2 are automatic, vertical and horizontal; the chosen position is saved as
        // the orientation style.
        sMenu_OrientationStyle = new String[3];
        sMenu_OrientationStyle[0] = getString(R.string.menu_orientation_auto);
        sMenu_OrientationStyle[1] = getString(R.string.menu_orientation_vertical);
        sMenu_OrientationStyle[2] = getString(R.string.menu_orientation_horizontal);
    }//initStrings

    //ビュー取得
    private void initView()
    {
        // The views found here are used by setDispState and setDisp_LatLog, so this must run
        // before either of them.
        btn_first = findViewById(R.id.btn_first);
        btn_left = findViewById(R.id.btn_left);
        btn_right = findViewById(R.id.btn_right);
        btn_last = findViewById(R.id.btn_last);
        tv_state = findViewById(R.id.tv_state);
        tvmeshcode = findViewById(R.id.tvmeshcode);//lat,long
    }

    //ALL
    public void OnClick_AllOrOne(View v)
    {
        // Switches to all-items mode, saves it, redraws everything and refreshes the navigation
        // state.
        if (v.getId() == R.id.btn_AllOrOne)
        {
            PgCommon.PgInfo.iDispMode = PgCommonConstants.DispMode.Mode_All;
            PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_Disp_Info);
            //一括表示
            setMap_Item(PgCommonConstants.iAllDispNo);
            setDispState();
        }
    }

    /**
     * Handles the four navigation buttons and the state text. The buttons only change the item
     * number when already in single-item mode; from all-items mode they switch to single-item mode
     * and show the stored number. The number is then clamped to the range from iDispStartNo to
     * iDispMaxNo, saved into the history entry and drawn. Example: with 5 items, pressing right on
     * item 5 gives 6, which is clamped back to 5.
     */
    public void onClick_track(View v)
    {
        if (v.getId() == R.id.btn_first || v.getId() == R.id.btn_left || v.getId() == R.id.btn_right || v.getId() == R.id.btn_last)
        {
            if (PgCommon.PgInfo.iDispMode == PgCommonConstants.DispMode.Mode_Select)
            {
                if (v.getId() == R.id.btn_first)
                {
                    PgCommon.PgInfo.iDispNo = PgCommonConstants.iDispStartNo;
                }
                else if (v.getId() == R.id.btn_left)
                {
                    PgCommon.PgInfo.iDispNo -= 1;
                }
                else if (v.getId() == R.id.btn_right)
                {
                    PgCommon.PgInfo.iDispNo += 1;
                }
                else if (v.getId() == R.id.btn_last)
                {
                    PgCommon.PgInfo.iDispNo = PgCommon.PgInfo.iDispMaxNo;
                }
            }

            // The lower bound is checked first, so when iDispMaxNo is below iDispStartNo the upper
            // clamp can still lower the number afterwards.
            if (PgCommon.PgInfo.iDispNo < PgCommonConstants.iDispStartNo)
            {
                PgCommon.PgInfo.iDispNo = PgCommonConstants.iDispStartNo;
            }
            else if (PgCommon.PgInfo.iDispNo > PgCommon.PgInfo.iDispMaxNo)
            {
                PgCommon.PgInfo.iDispNo = PgCommon.PgInfo.iDispMaxNo;
            }
            PgCommon.PgInfo.iDispMode = PgCommonConstants.DispMode.Mode_Select;

            //状態
            setDispState();

            //保存
            PgCommon.PgInfo.historyInfo.iDispNo = PgCommon.PgInfo.iDispNo;
            PgCommon.save_preferences_history(PgCommon.PgInfo.historyInfo);

            //表示
            setMap_Item(PgCommon.PgInfo.iDispNo);
        }
        else if (v.getId() == R.id.tv_state)
        {
            // Tapping the state text opens the item list once; the result comes back through
            // dataselectForResult.
            if (bDataselect_Open == false)
            {
                bDataselect_Open = true;
                //リスト表示
                Intent intent = new Intent(MainActivity.this, dataListActivity.class);
                dataselectForResult.launch(intent);
            }
        }
    }

    /**
     * Reads a KML or KMZ file into PgCommon.PgInfo.kmlData, by path or by Uri, and returns whether
     * the read succeeded. On success it clears the map, switches to all-items mode and links the
     * file to a history entry: a new file gets a new entry, and a known file may restore its last
     * shown item directly or after a question. Without permission nothing happens and false is
     * returned. Drawing is left to the caller, except when the user answers Yes in the dialog.
     */
    private boolean readKml(String sPathName, Uri uri)
    {
        boolean bRet = false;
        if (isOkPermisson() == true) {
            // The data holder and its fallback bitmaps are created only once and then reused
            // across reads; the two default icons come from drawable resources.
            if (PgCommon.PgInfo.kmlData == null) {
                PgCommon.PgInfo.kmlData = new NSDKml.NSDKmlData();
            }
            if (PgCommon.PgInfo.kmlData.bmp_null_Icon == null) {
                PgCommon.PgInfo.kmlData.bmp_null_Icon = BitmapFactory.decodeResource(getResources(), R.drawable.mappoint48r);
            }

            if (PgCommon.PgInfo.kmlData.bmp_null_GroundOverlay_Icon == null) {
                PgCommon.PgInfo.kmlData.bmp_null_GroundOverlay_Icon = BitmapFactory.decodeResource(getResources(), R.drawable.mappoint48b);
            }

            // The temporary folder and file names come from string resources when not already set,
            // and are kept in the data holder.
            if (PgCommon.isNull(PgCommon.PgInfo.kmlData.sTmpFolder) == true) {
                PgCommon.PgInfo.kmlData.sTmpFolder = getString(R.string.my_download_folder);
            }

            if (PgCommon.isNull(PgCommon.PgInfo.kmlData.sTmpFile) == true) {
                PgCommon.PgInfo.kmlData.sTmpFile = getString(R.string.my_download_file);
            }

            // The item number is reset before reading so a failed or new read does not keep the
            // previous file's position.
            PgCommon.PgInfo.iDispNo = 0;
            // The icon loads, which start while reading, take images in a KMZ from this file; a
            // read from a Uri alone has none, so no other file's images are taken.
            if (PgCommon.isNull(sPathName) == false || uri != null) {
                PgCommon.PgInfo.sReadFile = sPathName;
            }
            //読み込み
            bRet = nkml.readKmlFile(sPathName, uri, PgCommon.PgInfo.kmlData, true);
            // The map is cleared only when the read succeeded, so a failed read leaves the current
            // drawing on screen; before onMapReady mMap is null and nothing is cleared.
            if (bRet == true) {
                if (mMap != null) {
                    mMap.clear();
                }

                PgCommon.PgInfo.iDispMode = PgCommonConstants.DispMode.Mode_All;

                //履歴に必要な情報を設定
                PgCommon.HistoryInfo hi = getHistoryInfo(sPathName, uri);
                // No history entry matches this path and Uri, so a new entry is built with the
                // path, the encoded Uri path, the display name and the read time, and added to the
                // saved history list.
                if (hi == null) {
                    PgCommon.PgInfo.historyInfo = null;
                    PgCommon.PgInfo.historyInfo = new PgCommon.HistoryInfo();
                    PgCommon.PgInfo.historyInfo.sPathName = sPathName;
                    if (uri != null) {
                        PgCommon.PgInfo.historyInfo.sUriEPathName = uri.getEncodedPath();
                    }
                    PgCommon.PgInfo.historyInfo.sName = PgCommon.getFileName(MainActivity.this, sPathName, uri);
                    PgCommon.PgInfo.historyInfo.lReadYMDHMS = PgCommon.getNowYMDHMS();//読み込み日時
                    PgCommon.save_preferences_history_ArrayList(PgCommon.PgInfo.historyInfo);

                    setReadInfo();
                } else {
                    // A known file: its entry becomes current and gets a new read time; the item
                    // count is needed to decide whether restoring the previous position is worth
                    // asking about.
                    PgCommon.PgInfo.historyInfo = null;
                    PgCommon.PgInfo.historyInfo = hi;

                    int iDataCount = nkml.getItemCount(PgCommon.PgInfo.kmlData);
                    PgCommon.PgInfo.historyInfo.lReadYMDHMS = PgCommon.getNowYMDHMS();//読み込み日時
                    PgCommon.save_preferences_history(PgCommon.PgInfo.historyInfo);

                    // When the question is turned off or the file has at most one item, the saved
                    // item number is restored in single-item mode without a dialog; the caller's
                    // draw then shows that item.
                    if (PgCommon.PgInfo.bReadCheckMsg == false || iDataCount <= 1) {
                        PgCommon.PgInfo.iDispNo = PgCommon.PgInfo.historyInfo.iDispNo;
                        PgCommon.PgInfo.iDispMode = PgCommonConstants.DispMode.Mode_Select;//前回の表示位置を直接表示

                        setReadInfo();
                    } else {
                        // In this branch the question is on and there is more than one item, so
                        // only a saved item number of 0 matters: it means no position to restore,
                        // and all-items mode is kept.
                        if (PgCommon.PgInfo.bReadCheckMsg == false || PgCommon.PgInfo.historyInfo.iDispNo == 0) {
                            setReadInfo();
                        } else {
                            bAlertDialogBuilderCancelSkip = false;
                            //読込確認dialog
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle(R.string.menu_read_kml);
                            // The message starts with the history entry's name in brackets on its
                            // own line, followed by the question text.
                            String sMsg = "[" + PgCommon.PgInfo.historyInfo.sName + "]\n";
                             sMsg += getString(R.string.msg_read_ok_disp_history);
                            builder.setMessage(sMsg);
                            builder.setPositiveButton(R.string.msg_yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Yes restores the saved item and draws it here, because
                                    // readKml has already returned to its caller by the time the
                                    // user answers.
                                    bAlertDialogBuilderCancelSkip = true;

                                    PgCommon.PgInfo.iDispNo = PgCommon.PgInfo.historyInfo.iDispNo;
                                    PgCommon.PgInfo.iDispMode = PgCommonConstants.DispMode.Mode_Select;

                                    setReadInfo();
                                    setMap_Item(PgCommon.PgInfo.iDispNo);

                                    dialog.cancel();
                                }
                            });
                            builder.setNegativeButton(R.string.msg_no, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // No keeps all-items mode and writes 0 as the saved item
                                    // number, so the next read of this file will not ask again
                                    // until another item is chosen.
                                    bAlertDialogBuilderCancelSkip = true;

                                    setReadInfo();
                                    PgCommon.PgInfo.historyInfo.iDispNo = 0;
                                    PgCommon.save_preferences_history(PgCommon.PgInfo.historyInfo);

                                    dialog.cancel();
                                }
                            });
                            //PositiveでもNegativeでもなく閉じた場合↓
                            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    // Closing the dialog by other means has the same effect as No;
                                    // the flag stops this from running again when a button's own
                                    // cancel() call reaches this listener.
                                    if (!bAlertDialogBuilderCancelSkip) {
                                        setReadInfo();
                                        PgCommon.PgInfo.historyInfo.iDispNo = 0;
                                        PgCommon.save_preferences_history(PgCommon.PgInfo.historyInfo);
                                    }

                                    dialog.cancel();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }
                    }
                }//if (hi == null)
            }//if (bRet == true)
        }//if (isOkPermisson() == true)
        return bRet;
    }//readKml

    private void setReadInfo()
    {
        // The item count from the reader becomes the upper limit for navigation; it is saved with
        // the display settings and the buttons are refreshed.
        PgCommon.PgInfo.iDispMaxNo = nkml.getItemCount(PgCommon.PgInfo.kmlData);
        PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_Disp_Info);

        //状態
        setDispState();
    }

    /**
     * Returns the first history entry whose path and encoded Uri path both equal the given ones,
     * or null. A null Uri is compared as "", so a file read by path only matches entries saved
     * without a Uri; for example, reading "" with a Uri whose encoded path is "/document/42"
     * matches only an entry holding "" and "/document/42".
     */
    private PgCommon.HistoryInfo getHistoryInfo(String sPathName, Uri uri)
    {
        PgCommon.HistoryInfo hi_ret = null;

        String sUriPath   = "";
        if (uri!=null)
        {
            sUriPath = uri.getEncodedPath();
        }
        PgCommon.HistoryInfo hi = null;
        for(int i=0; i<PgCommon.PgInfo.historyInfoArrayList.size(); i++)
        {
            hi = PgCommon.PgInfo.historyInfoArrayList.get(i);
            if (Nsdev_stdCommon.NSDStr.isEqual(hi.sPathName, sPathName) == true)
            {
                if (Nsdev_stdCommon.NSDStr.isEqual(hi.sUriEPathName, sUriPath) == true)
                {
                    hi_ret = hi;
                    break;
                }
            }
        }

        return hi_ret;
    }//getHistoryInfo

    //状態
    private void setDispState()
    {
        // In single-item mode the text is "current/total", for example "2/7"; in all-items mode it
        // is the all-items title.
        String sMsg = "";
        if (PgCommon.PgInfo.iDispMode == PgCommonConstants.DispMode.Mode_All)
        {
            sMsg = getString(R.string.text_title_all);
        }
        else
        {
            sMsg = String.valueOf(PgCommon.PgInfo.iDispNo) + "/" + String.valueOf(PgCommon.PgInfo.iDispMaxNo);
        }

        // With no items every control is disabled and the text is forced to "0/0", whatever the
        // mode.
        if (PgCommon.PgInfo.iDispMaxNo == 0)
        {
            btn_first.setEnabled(false);
            btn_left.setEnabled(false);
            tv_state.setEnabled(false);
            btn_right.setEnabled(false);
            btn_last.setEnabled(false);
            sMsg = "0/0";
        }
        else
        {
            tv_state.setEnabled(true);

            // Example with 7 items: at item 1 first and left are disabled while right and last
            // stay enabled; at item 7 it is the other way round. In all-items mode the item number
            // may be 0, which also disables first and left.
            if (PgCommon.PgInfo.iDispNo <= 1)
            {
                btn_first.setEnabled(false);
                btn_left.setEnabled(false);
            }
            else
            {
                btn_first.setEnabled(true);
                btn_left.setEnabled(true);
            }

            if (PgCommon.PgInfo.iDispNo == PgCommon.PgInfo.iDispMaxNo)
            {
                btn_right.setEnabled(false);
                btn_last.setEnabled(false);
            }
            else
            {
                btn_right.setEnabled(true);
                btn_last.setEnabled(true);
            }
        }
        tv_state.setText(sMsg);
    }//setDispState

    //iSelectItem = 0:すべて 1以上:その番号の項目だけ表示
    private void setMap_Item(int iSelectItem)
    {
        NSDKmlData nsdKmlData = PgCommon.PgInfo.kmlData;
        if (isKmlDataOk() == true)
        {
            //地図に追加した情報をすべて削除
            nsdKmlData.remove_AllAddInfo();

            //座標範囲の初期値
            PgCommon.PgInfo.topLatitude 	= PgCommonConstants.InitLatLngInfo.topLatitude;//北(上) -99から大きくなる
            PgCommon.PgInfo.bottomLatitude 	= PgCommonConstants.InitLatLngInfo.bottomLatitude;//南(下) 99から小さくなる
            PgCommon.PgInfo.leftLongitude 	= PgCommonConstants.InitLatLngInfo.leftLongitude;//最も西(左)
            PgCommon.PgInfo.rightLongitude 	= PgCommonConstants.InitLatLngInfo.rightLongitude;//最も東(右)

            //GroundOverlayの処理
            int iGroundOverlayCount = 0;
            int iDispKmlCount = 0;
            NSDGroundOverlayInfo goi_top = null;

            // First pass: every ground overlay's map object is removed; the first overlay is
            // remembered, and once a second one is found the bitmaps of both the first and each
            // later overlay are released. Example: three overlays leave none of them with a
            // bitmap.
            int iCount = 0;
            for(int iFolder=0; iFolder<nsdKmlData.FolderList.size(); iFolder++)
            {
                NSDFolderInfo fi = nsdKmlData.FolderList.get(iFolder);
                for(int ii=0; ii<fi.itemList.size(); ii++)
                {
                    iCount++;
                    FolderItemInfo fii = fi.itemList.get(ii);
                    if (fii.itemStyle == NSDFolderItemStyle.Style_GroundOverlay)
                    {
                        iGroundOverlayCount++;
                        NSDGroundOverlayInfo goi = (NSDGroundOverlayInfo)fii.item;
                        //地図上のGroundOverlayを破棄
                        removeGroundOverlay_map(goi);

                        if (iGroundOverlayCount == 1)
                        {
                            goi_top = goi;
                        }
                        else
                        {
                            //2つ目以降はbmpを削除
                            removeGroundOverlay_bmp(goi_top);
                            removeGroundOverlay_bmp(goi);
                        }
                    }
                    // iDispKmlCount counts only the ground overlays that this call will show: all
                    // of them in all-items mode, or the one selected item.
                    if (iSelectItem == PgCommonConstants.iAllDispNo || iCount == iSelectItem)
                    {
                        if (fii.itemStyle == NSDFolderItemStyle.Style_GroundOverlay)
                        {
                            iDispKmlCount++;
                        }
                    }
                }//for(int ii=0; ii<fi.itemList.size(); ii++)
            }//for(int iFolder=0; iFolder<nsdKmlData.FolderList.size(); iFolder++)

            //マップに設定
            mMap.clear();

            //表示対象のGroundOverlayが2つ以上ある場合はマーカーのみ表示
            boolean bMultiGroundOverlayCount = false;
            // Two or more visible ground overlays are shown as centre markers only, since their
            // bitmaps were released in the first pass.
            if (iDispKmlCount >= 2)
            {
                bMultiGroundOverlayCount = true;
            }

            boolean bSetLatLng = false;
            int iDispCount = 0;
            int iMarker_count = 0;

            // latLngNewMarker always holds the position returned by the most recent drawing call
            // and is used for centring when exactly one point was drawn.
            LatLng latLngNewMarker = null;
            iCount = 0;
            for(int iFolder=0; iFolder<nsdKmlData.FolderList.size(); iFolder++)
            {
                //表示件数の上限
                if (PgCommon.PgInfo.iMaxDispItemCount <= iDispCount)
                {
                    break;
                }

                NSDFolderInfo fi = nsdKmlData.FolderList.get(iFolder);
                for(int ii=0; ii<fi.itemList.size(); ii++)
                {
                    // iCount numbers items across all folders without restarting, so item 3 may be
                    // the first item of the second folder; in single-item mode every other item is
                    // skipped but still counted.
                    iCount++;
                    if (iSelectItem != PgCommonConstants.iAllDispNo)
                    {
                        if (iCount != iSelectItem)
                        {
                            continue;
                        }
                    }
                    else
                    {
                        //表示件数の上限
                        if (PgCommon.PgInfo.iMaxDispItemCount <= iDispCount)
                        {
                            break;
                        }
                    }

                    FolderItemInfo fii = fi.itemList.get(ii);

                    if (fii.itemStyle == NSDFolderItemStyle.Style_Placemark)
                    {
                        NSDPlacemarkInfo nsdPlacemark = (NSDPlacemarkInfo)fii.item;
                        if (nsdPlacemark.lookAtInfo != null)
                        {
                        }
                        // Placemarks switched off or without coordinates are skipped and do not
                        // count towards the display limit.
                        if (nsdPlacemark.bDispOn == true)
                        {
                            int iMax = nkml.getLetLogCount(nsdPlacemark);
                            if (iMax != 0)
                            {
                                //画面下に表示する座標を設定
                                if (bSetLatLng == false)
                                {
                                    LatLng latLng = nkml.getStartLatLng(nsdPlacemark);
                                    if (latLng != null)
                                    {
                                        setDisp_LatLog(latLng);
                                        bSetLatLng = true;
                                    }
                                }

                                // A MultiGeometry placemark draws its point, its lines and its
                                // polygons together and counts as one displayed item; only the
                                // point counts as a marker.
                                if (nsdPlacemark.multiGeometryInfo != null)
                                {
                                    if (nsdPlacemark.multiGeometryInfo.pointInfo != null)
                                    {
                                        latLngNewMarker = setNewMarker(nsdPlacemark, null);
                                        setMinMaxLatLng(latLngNewMarker);

                                        iMarker_count++;
                                    }

                                    //Line
                                    if (nsdPlacemark.multiGeometryInfo.lineStringList != null)
                                    {
                                        if (nsdPlacemark.multiGeometryInfo.lineStringList.size() > 0)
                                        {
                                            latLngNewMarker = setMap_Line(nsdPlacemark);
                                        }
                                    }

                                    //Polygon
                                    if (nsdPlacemark.multiGeometryInfo.polygonInfoList != null)
                                    {
                                        if (nsdPlacemark.multiGeometryInfo.polygonInfoList.size() > 0)
                                        {
                                            latLngNewMarker = setMap_Polygon(nsdPlacemark);
                                        }
                                    }
                                    iDispCount++;
                                }
                                else
                                {
                                    // A plain placemark is drawn by its single style; styles other
                                    // than point, line and polygon draw nothing and are not
                                    // counted.
                                    switch (nsdPlacemark.iStyle)
                                    {
                                        case NSDPlacemarkStyle.Style_Point:
                                        {
                                            latLngNewMarker = setNewMarker(nsdPlacemark, null);
                                            setMinMaxLatLng(latLngNewMarker);
                                            iMarker_count++;

                                            iDispCount++;
                                            break;
                                        }
                                        case NSDPlacemarkStyle.Style_Line:
                                        {
                                            latLngNewMarker = setMap_Line(nsdPlacemark);

                                            iDispCount++;
                                            break;
                                        }
                                        case NSDPlacemarkStyle.Style_Polygon:
                                        {
                                            latLngNewMarker = setMap_Polygon(nsdPlacemark);

                                            iDispCount++;
                                            break;
                                        }
                                    }
                                }
                            }//if(iMax!=0)
                        }//if (nsdPlacemark.bDispOn==true)
                    }
                    else if (fii.itemStyle == NSDFolderItemStyle.Style_GroundOverlay)
                    {
                        NSDGroundOverlayInfo nsdGroundOverlayInfo = (NSDGroundOverlayInfo)fii.item;

                        if (nsdGroundOverlayInfo.lookAtInfo != null)
                        {
                        }

                        // Both corners of the overlay's box extend the bounding box, so fitting
                        // the camera includes the whole overlay even when only a marker is shown.
                        latLngNewMarker = new LatLng(PgCommon.ConvertDouble(nsdGroundOverlayInfo.latLogBoxInfo.north), PgCommon.ConvertDouble(nsdGroundOverlayInfo.latLogBoxInfo.west));//NorthWest
                        setMinMaxLatLng(latLngNewMarker);
                        latLngNewMarker = new LatLng(PgCommon.ConvertDouble(nsdGroundOverlayInfo.latLogBoxInfo.south), PgCommon.ConvertDouble(nsdGroundOverlayInfo.latLogBoxInfo.east));//SouthEast
                        setMinMaxLatLng(latLngNewMarker);

                        if (bMultiGroundOverlayCount == false)
                        {
                            // After an OutOfMemoryError was recorded while drawing, overlays fall
                            // back to markers for the rest of this data's life.
                            if (PgCommon.PgInfo.kmlData.bOutOfMemoryError == false)
                            {
                                latLngNewMarker = setGroundOverlay(nsdGroundOverlayInfo, PgCommon.PgInfo.kmlData);
                            }
                            else
                            {
                                //OutOfMemoryError発生後はMarkerだけ
                                latLngNewMarker = setNewMarker(nsdGroundOverlayInfo, null);
                            }
                        }
                        else
                        {
                            //Markerだけ
                            latLngNewMarker = setNewMarker(nsdGroundOverlayInfo, null);
                        }
                        iDispCount++;
                    }
                }//for(int ii=0; ii<fi.itemList.size(); ii++)
            }//for(int iFolder=0; iFolder<nsdKmlData.FolderList.size(); iFolder++)

            // Exactly one displayed item that is a point centres on that point with the cross; any
            // other case centres on the middle of the bounding box, and only if the box was grown
            // at all.
            if (iDispCount == 1 && iMarker_count == 1)
            {
                setMapLatLng(latLngNewMarker, true);
            }
            else
            {
                if (isInitLatLngValue() == false)
                {
                    setCenterLatLng();
                    setMapLatLng(new LatLng(PgCommon.PgInfo.centerLatitude, PgCommon.PgInfo.centerLongitude), true);
                }
            }

            // With auto resize on, the camera is fitted to the whole bounding box with 80 pixels
            // of padding after centring, so the fit decides the final view.
            if (PgCommon.PgInfo.bResize == true)
            {
                if (isInitLatLngValue() == false)
                {
                    LatLngBounds latLngBounds = new LatLngBounds(new LatLng(PgCommon.PgInfo.bottomLatitude, PgCommon.PgInfo.leftLongitude), new LatLng(PgCommon.PgInfo.topLatitude, PgCommon.PgInfo.rightLongitude));
                    //カメラの移動(移動先,padding)　すべてを地図内に収める
                    mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 80));
                }
            }
        }//if (isKmlDataOk() == true)
    }//setMap_Item

    /**
     * True when all four bounds still hold their initial values, meaning no drawn item reported a
     * coordinate; exact comparison works because the values are copied unchanged from the same
     * constants.
     */
    private boolean isInitLatLngValue()
    {
        if (PgCommon.PgInfo.topLatitude == PgCommonConstants.InitLatLngInfo.topLatitude &&
                PgCommon.PgInfo.bottomLatitude == PgCommonConstants.InitLatLngInfo.bottomLatitude &&
                PgCommon.PgInfo.leftLongitude == PgCommonConstants.InitLatLngInfo.leftLongitude &&
                PgCommon.PgInfo.rightLongitude == PgCommonConstants.InitLatLngInfo.rightLongitude)
        {
            return true;
        }
        return false;
    }

    /**
     * Draws a placemark's line or lines and returns the last vertex drawn, or null when none was
     * drawn. A polyline already on the map for the same coordinates is removed first so redrawing
     * does not duplicate it. Each vertex extends the bounding box. An OutOfMemoryError sets the
     * data's flag, which makes later ground overlays draw as markers; other exceptions are
     * swallowed and the value reached so far is returned.
     */
    private LatLng setMap_Line(NSDPlacemarkInfo nsdPlacemark)
    {
        LatLng retLatLng = null;
        try
        {
            NSDLatLog ll;

            LatLng latLng;

            // MultiGeometry lines each get their own polyline, stored on their coordinates entry;
            // a plain line stores its polyline on the placemark itself.
            if (nsdPlacemark.multiGeometryInfo != null)
            {
                for (int iLine = 0; iLine < nsdPlacemark.multiGeometryInfo.lineStringList.size(); iLine++)
                {
                    NSDCoordinatesInfo nsdCoordinatesInfo = nsdPlacemark.multiGeometryInfo.lineStringList.get(iLine);
                    if (nsdCoordinatesInfo.pline_map != null)
                    {
                        nsdCoordinatesInfo.pline_map.remove();
                        nsdCoordinatesInfo.pline_map = null;
                    }

                    //ポリライン(線)コンストラクタ
                    PolylineOptions options = new PolylineOptions();
                    for (int ilatlog = 0; ilatlog < nsdCoordinatesInfo.llList.size(); ilatlog++)
                    {
                        ll = nsdCoordinatesInfo.llList.get(ilatlog);
                        latLng = ConvertLatLng(ll);
                        setMinMaxLatLng(latLng);
                        retLatLng = latLng;
                        options.add(latLng);
                    }
                    // Geodesic lines follow the shortest path on the earth rather than a straight
                    // line on the flat map.
                    options.geodesic(true);

                    String sColor = "";
                    String sWidth = "";
                    if (nsdPlacemark.styleInfo != null)
                    {
                        if (nsdPlacemark.styleInfo.lineStyleInfo != null)
                        {
                            sColor = nsdPlacemark.styleInfo.lineStyleInfo.sColor;
                            sWidth = nsdPlacemark.styleInfo.lineStyleInfo.sWidth;
                        }
                    }

                    // Without a style the colour text stays "" and is still passed to
                    // PgCommon.ConvertKmlColor.
                    int iColor = PgCommon.ConvertKmlColor(sColor);
                    options.color(iColor);

                    float fWidth = PgCommon.ConvertFloat(sWidth);
                    // A width that parses to 0 is replaced by 10, so lines stay visible when the
                    // style gives no width.
                    if (fWidth == 0f)
                    {
                        fWidth = 10.0f;//線の幅
                    }
                    options.width(fWidth);//線の幅

                    //マップ追加
                    nsdCoordinatesInfo.pline_map = mMap.addPolyline(options);
                }//for(int iLine=0;iLine<lineStringList.size();iLine++)
            }
            else
            {
                if (nsdPlacemark.pline_map != null)
                {
                    nsdPlacemark.pline_map.remove();
                    nsdPlacemark.pline_map = null;
                }

                //ポリライン(線)コンストラクタ
                PolylineOptions options = new PolylineOptions();
                for (int ilatlog = 0; ilatlog < nsdPlacemark.coordinatesInfo.llList.size(); ilatlog++)
                {
                    ll = nsdPlacemark.coordinatesInfo.llList.get(ilatlog);
                    latLng = ConvertLatLng(ll);
                    setMinMaxLatLng(latLng);
                    retLatLng = latLng;
                    options.add(latLng);
                }
                options.geodesic(true);

                String sColor = "";
                String sWidth = "";
                if (nsdPlacemark.styleInfo != null)
                {
                    if (nsdPlacemark.styleInfo.lineStyleInfo != null)
                    {
                        sColor = nsdPlacemark.styleInfo.lineStyleInfo.sColor;
                        sWidth = nsdPlacemark.styleInfo.lineStyleInfo.sWidth;
                    }
                }

                int iColor = PgCommon.ConvertKmlColor(sColor);
                options.color(iColor);

                float fWidth = PgCommon.ConvertFloat(sWidth);
                if (fWidth == 0f)
                {
                    fWidth = 10.0f;//線の幅
                }
                options.width(fWidth);//線の幅

                //マップ追加
                nsdPlacemark.pline_map = mMap.addPolyline(options);
            }
        } catch (OutOfMemoryError e)
        {
            if (PgCommon.PgInfo.kmlData != null)
            {
                PgCommon.PgInfo.kmlData.bOutOfMemoryError = true;
            }
        } catch (Exception e)
        {
        }
        return retLatLng;
    }//setMap_Line

    /**
     * Draws a placemark's polygon or polygons and returns the last vertex drawn, or null. Each
     * boundary ring is sorted by its tag: outer rings build the outline, inner rings build the
     * hole, and a ring with any other tag is treated as outer. Each vertex extends the bounding
     * box. An OutOfMemoryError sets the data's flag; other exceptions are swallowed.
     */
    private LatLng setMap_Polygon(NSDPlacemarkInfo nsdPlacemark)
    {
        LatLng retLatLng = null;
        try
        {
            NSDLatLog latLog;
            LatLng latLng = null;

            ArrayList<NSDPolygonInfo> listpolygonInfo = new ArrayList<NSDPolygonInfo>();
            // For MultiGeometry the placemark's own polygon list is used; otherwise a one-element
            // list is made from its single polygon so both cases share the loop below.
            if (nsdPlacemark.multiGeometryInfo != null)
            {
                listpolygonInfo = nsdPlacemark.multiGeometryInfo.polygonInfoList;
            }
            else
            {
                listpolygonInfo.add(nsdPlacemark.polygonInfo);
            }

            for (int iLine = 0; iLine < listpolygonInfo.size(); iLine++)
            {
                NSDPolygonInfo nsdPolygonInfo = listpolygonInfo.get(iLine);

                // A polygon already on the map is removed through NSDKml before being drawn again.
                if (nsdPolygonInfo.polygon_map != null)
                {
                    NSDKml.remove_polygon_map(nsdPolygonInfo);
                }

                //ポリゴン(多角形)コンストラクタ
                PolygonOptions options = new PolygonOptions();

                //innerBoundaryIsの座標（ホール）
                ArrayList<LatLng> polyHoleOptions = new ArrayList<LatLng>();
                for (int iaa = 0; iaa < nsdPolygonInfo.BIList.size(); iaa++)
                {
                    NSDBoundaryIsInfo nsdBoundaryIsInfo = nsdPolygonInfo.BIList.get(iaa);
                    if (nsdBoundaryIsInfo.coordinatesInfo != null)
                    {
                        boolean bouterBoundaryIs = false;
                        if (nsdBoundaryIsInfo.TagName.equals(KmlTag.Tag_outerBoundaryIs) == true)
                        {
                            bouterBoundaryIs = true;
                        }
                        else if (nsdBoundaryIsInfo.TagName.equals(KmlTag.Tag_innerBoundaryIs) == true)
                        {
                            bouterBoundaryIs = false;
                        }
                        else
                        {
                            //どちらでもない場合は外側として扱う
                            bouterBoundaryIs = true;
                        }

                        for (int ilatlog = 0; ilatlog < nsdBoundaryIsInfo.coordinatesInfo.llList.size(); ilatlog++)
                        {
                            latLog = nsdBoundaryIsInfo.coordinatesInfo.llList.get(ilatlog);
                            latLng = ConvertLatLng(latLog);
                            setMinMaxLatLng(latLng);
                            if (bouterBoundaryIs == true)
                            {
                                options.add(latLng);
                            }
                            else
                            {
                                polyHoleOptions.add(latLng);
                            }
                            retLatLng = latLng;
                        }
                    }
                }//for(int iaa=0;iaa<nsdPolygonInfo.BIList.size();iaa++)

                // ホール(complex polygon)
                if (polyHoleOptions.size() > 0)
                {
                    //ポリゴン(多角形)オプションにホール情報をセット
                    options.addHole(polyHoleOptions);
                }

                String sLineStyle_color = "";
                String sLineStyle_width = "";
                if (nsdPlacemark.styleInfo != null)
                {
                    if (nsdPlacemark.styleInfo.lineStyleInfo != null)
                    {
                        sLineStyle_color = nsdPlacemark.styleInfo.lineStyleInfo.sColor;
                        sLineStyle_width = nsdPlacemark.styleInfo.lineStyleInfo.sWidth;
                    }
                }

                //線の色
                if (PgCommon.isNull(sLineStyle_color) == false)
                {
                    options.strokeColor(PgCommon.ConvertKmlColor(sLineStyle_color));
                }

                if (PgCommon.isNull(sLineStyle_width) == false)
                {
                    float fWidth = PgCommon.ConvertFloat(sLineStyle_width);
                    if (fWidth == 0f)
                    {
                        fWidth = 10.0f;//線の幅
                    }
                    options.strokeWidth(fWidth);//線の幅
                }

                String sPolyStyle_color = "";
                if (nsdPlacemark.styleInfo != null)
                {
                    if (nsdPlacemark.styleInfo.polyStyleInfo != null)
                    {
                        sPolyStyle_color = nsdPlacemark.styleInfo.polyStyleInfo.sColor;
                    }
                }

                // The fill colour is always set; without a poly style the empty colour text is
                // still passed to PgCommon.ConvertKmlColor.
                int iColor = PgCommon.ConvertKmlColor(sPolyStyle_color);
                options.fillColor(iColor);//塗りつぶし色

                //マップ追加
                nsdPolygonInfo.polygon_map = mMap.addPolygon(options);

            }//for (int iLine=0; iLine<listpolygonInfo.size(); iLine++)
        } catch (OutOfMemoryError e)
        {
            if (PgCommon.PgInfo.kmlData != null)
            {
                PgCommon.PgInfo.kmlData.bOutOfMemoryError = true;
            }
        } catch (Exception e)
        {

        }

        return retLatLng;
    }//setMap_Polygon

    /**
     * Adds a marker for a placemark's point and returns its position, which is also added to the
     * bounding box. The MultiGeometry point is used when present, otherwise the placemark's
     * coordinates; an earlier marker is removed first. If the icon has no bitmap yet and has
     * failed fewer than NSDKml.iIconLoadErrMaxCount times, the marker is added later by the icon
     * load's callback, so marker_map stays null until then.
     */
    private LatLng setNewMarker(NSDPlacemarkInfo nsdPlacemark, String sTitle)
    {
        //マーカーコンストラクタ
        MarkerOptions options = new MarkerOptions();

        NSDCoordinatesInfo retInfo;
        if (nsdPlacemark.multiGeometryInfo != null)
        {
            retInfo = nsdPlacemark.multiGeometryInfo.pointInfo;
        }
        else
        {
            retInfo = nsdPlacemark.coordinatesInfo;
        }

        if (retInfo.marker_map != null)
        {
            retInfo.marker_map.remove();
            retInfo.marker_map = null;
        }

        // Only the first coordinate is used, since a point placemark has a single position.
        NSDLatLog nsdLatLog = retInfo.llList.get(0);//単独点
        LatLng latLng = ConvertLatLng(nsdLatLog);
        setMinMaxLatLng(latLng);

        options.title(nsdPlacemark.sName); //title	マーカーのタイトル
        options.position(latLng);
        // Each call in this file passes null, so no snippet is set from here.
        if (PgCommon.isNull(sTitle) == false)
        {
            options.snippet(sTitle);
        }

        // A missing style is replaced by an empty one so that the icon lookup below has somewhere
        // to store its result.
        if (nsdPlacemark.styleInfo == null)
        {
            nsdPlacemark.styleInfo = new NSDStyleInfo();
        }
        // The icon is looked up from the styleUrl only once; later calls reuse the stored result
        // and its bitmap.
        if (nsdPlacemark.styleInfo.iconInfo == null)
        {
            //styleUrlからアイコン情報を取得
            nsdPlacemark.styleInfo.iconInfo = nkml.getIconInfo(PgCommon.PgInfo.kmlData, nsdPlacemark);
        }
        if (nsdPlacemark.styleInfo.iconInfo != null)
        {
            if (nsdPlacemark.styleInfo.iconInfo.bmp == null && nsdPlacemark.styleInfo.iconInfo.iLoadErrCount < NSDKml.iIconLoadErrMaxCount)
            {
                setloadIconMarker(PgCommon.PgInfo.kmlData, nsdPlacemark, options);
            }
            else
            {
                // When the load limit is reached without a bitmap, the marker is added with the
                // default icon, and the hot spot is still applied with no bitmap.
                if (nsdPlacemark.styleInfo.iconInfo.bmp != null)
                {
                    options.icon(BitmapDescriptorFactory.fromBitmap(nsdPlacemark.styleInfo.iconInfo.bmp));
                }
                setHotSpot(nsdPlacemark.styleInfo.iconInfo.hSpot, nsdPlacemark.styleInfo.iconInfo.bmp, options);

                //マーカーを地図上に追加
                retInfo.marker_map = mMap.addMarker(options);
            }
        }
        else
        {
            //icon設定なし
            retInfo.marker_map = mMap.addMarker(options);
        }

        return latLng;
    }//setNewMarker

    /**
     * Converts a KML hot spot into a marker anchor. Pixel units are divided by the bitmap size,
     * with 0.5 used when there is no bitmap; fraction units are used as given. Both values are
     * clamped to 0 to 1, then the anchor is set to 1 minus each. Example: x 16 pixels on a
     * 32-pixel-wide bitmap gives 0.5 and anchor x 0.5; a fraction y of 0.2 gives anchor y 0.8. A
     * null hot spot leaves the anchor unchanged.
     */
    private void setHotSpot(NSDhotSpot hSpot, Bitmap bmp, MarkerOptions markeroptions)
    {
        if (hSpot != null)
        {
            float x = PgCommon.ConvertFloat(hSpot.x);//0.5等
            float y = PgCommon.ConvertFloat(hSpot.y);

            //pixels指定の場合は画像サイズに対する割合に変換
            float anchorX_Rate = x;
            float anchorY_Rate = y;
            // Only the exact text "pixels" selects pixel units; any other unit text is taken as a
            // fraction.
            if (hSpot.xunits.equals("pixels") == true)
            {
                if (bmp != null)
                {
                    anchorX_Rate = x / bmp.getWidth();//割合計算
                }
                else
                {
                    anchorX_Rate = 0.5f;//中心
                }
            }

            if (hSpot.yunits.equals("pixels") == true)
            {
                if (bmp != null)
                {
                    anchorY_Rate = y / bmp.getHeight();
                }
                else
                {
                    anchorY_Rate = 0.5f;
                }
            }

            //値を0.0f～1.0f以内に調整
            if (anchorX_Rate < 0.0f)
            {
                anchorX_Rate = 0.0f;
            }
            if (anchorX_Rate > 1.0f)
            {
                anchorX_Rate = 1.0f;
            }

            if (anchorY_Rate < 0.0f)
            {
                anchorY_Rate = 0.0f;
            }
            if (anchorY_Rate > 1.0f)
            {
                anchorY_Rate = 1.0f;
            }

            //カスタムアイコン用の位置座標指定
            markeroptions.anchor(1 - anchorX_Rate, 1 - anchorY_Rate);//基準点[0.0,0.0]を左上、[1.0,1.0]を右下とした場合の位置指定
        }
    }//setHotSpot

    /**
     * Starts an icon load for a placemark marker: a running load is cancelled, and a new task
     * with its read info and callback is started.
     */
    private void setloadIconMarker(NSDKmlData nsdKmlData, final NSDPlacemarkInfo placemark, final MarkerOptions markeroptions)
    {
        //更新中処理
        placemark.styleInfo.iconInfo.bLoading = true;

        //処理中の場合は止めてやり直し
        if (placemark.styleInfo.iconInfo.bAsyncTaskRuning == true && placemark.styleInfo.iconInfo.iconReadTask != null)
        {
            // A load that is still running is cancelled before a new one replaces it; the
            // cancelled task's callback sees isCancelled and adds no marker.
            placemark.styleInfo.iconInfo.iconReadTask.cancel(true);
        }

        //new
        placemark.styleInfo.iconInfo.iconReadTask = new IconReadTask();
        // The read info carries the data holder, the placemark and the marker options that the
        // callback completes.
        IconReadTask.Nsdev_IconReadInfo ri = new IconReadTask.Nsdev_IconReadInfo();
        ri.nsdKmlData = nsdKmlData;
        ri.nsdPlacemarkInfo = placemark;
        ri.markeroptions = markeroptions;

        //コールバック設定
        placemark.styleInfo.iconInfo.iconReadTask.callBack = new IconReadTask.CallBack()
        {
            @Override
            public void onPostExecute(Bitmap bmp)
            {
                try
                {
                    // The callback adds a marker only for a task that was not cancelled; a null
                    // bitmap still adds the marker, without a custom icon, and both loading flags
                    // are cleared either way.
                    if (placemark != null &&
                            placemark.styleInfo != null &&
                            placemark.styleInfo.iconInfo != null)
                    {
                        if (placemark.styleInfo.iconInfo.iconReadTask.isCancelled() == false)
                        {
                            if (bmp!=null)
                            {
                                placemark.styleInfo.iconInfo.bmp = bmp;
                                BitmapDescriptor imageBitmapDesc = BitmapDescriptorFactory.fromBitmap(bmp);
                                markeroptions.icon(imageBitmapDesc);
                            }

                            setHotSpot(placemark.styleInfo.iconInfo.hSpot, placemark.styleInfo.iconInfo.bmp, markeroptions);
                            //マーカーを地図上に追加（MultiGeometryの場合はそのPoint）
                            (placemark.multiGeometryInfo != null ? placemark.multiGeometryInfo.pointInfo : placemark.coordinatesInfo).marker_map = mMap.addMarker(markeroptions);
                        }
                        placemark.styleInfo.iconInfo.bLoading = false;
                        placemark.styleInfo.iconInfo.bAsyncTaskRuning = false;
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }//onPostExecute
        };
        // The activity is passed with the read info, and the callback adds the marker when the
        // load finishes.
        placemark.styleInfo.iconInfo.iconReadTask.execute(this, ri);
    }//setloadIconMarker

    /**
     * Draws a ground overlay and returns the centre of its box. Example: north 36.0, south 35.0
     * gives latitude 35.5. With a bitmap already loaded the overlay is added now; otherwise an
     * icon load is started and its callback adds the overlay.
     */
    private LatLng setGroundOverlay(NSDGroundOverlayInfo goi, NSDKmlData nsdKmlData)
    {
        // Any overlay already on the map for this entry is removed before drawing, so redraws do
        // not stack overlays.
        removeGroundOverlay_map(goi);

        //更新中処理
        goi.iconInfo.bLoading = true;

        // The returned centre is the middle of the box; the example above gives latitude 35.5, and
        // west 139.0 with east 140.0 gives longitude 139.5.
        double double_latitude	= getDivide2(PgCommon.ConvertDouble(goi.latLogBoxInfo.north), PgCommon.ConvertDouble(goi.latLogBoxInfo.south));
        double double_longitude	= getDivide2(PgCommon.ConvertDouble(goi.latLogBoxInfo.west), PgCommon.ConvertDouble(goi.latLogBoxInfo.east));
        LatLng latLng = new LatLng(double_latitude, double_longitude);

        // With a bitmap already in memory the overlay is added at once, placed by its south-west
        // and north-east corners and rotated by the box's rotation when one is given.
        if (goi.iconInfo.bmp != null)
        {
            GroundOverlayOptions options = new GroundOverlayOptions();
            options.image(BitmapDescriptorFactory.fromBitmap(goi.iconInfo.bmp));
            if (PgCommon.isNull(goi.latLogBoxInfo.rotation) == false)
            {
                options.bearing(PgCommon.ConvertFloat(goi.latLogBoxInfo.rotation));
            }
            options.positionFromBounds(new LatLngBounds(
                    new LatLng(PgCommon.ConvertDouble(goi.latLogBoxInfo.south), PgCommon.ConvertDouble(goi.latLogBoxInfo.west)),
                    new LatLng(PgCommon.ConvertDouble(goi.latLogBoxInfo.north), PgCommon.ConvertDouble(goi.latLogBoxInfo.east))
            ));
            goi.groundOverlay_map = mMap.addGroundOverlay(options);
        }
        else
        {
            //処理中の場合は止めてやり直し
            if (goi.iconInfo.bAsyncTaskRuning == true && goi.iconInfo.iconReadTask != null)
            {
                goi.iconInfo.iconReadTask.cancel(true);
                goi.iconInfo.iconReadTask = null;
            }

            //new
            IconReadTask.Nsdev_IconReadInfo ri = new IconReadTask.Nsdev_IconReadInfo();
            ri.nsdKmlData = nsdKmlData;
            ri.nsdIconInfo = goi.iconInfo;

            goi.iconInfo.iconReadTask = new IconReadTask();

            //コールバック設定
            goi.iconInfo.iconReadTask.callBack = new IconReadTask.CallBack()
            {
                @Override
                public void onPostExecute(Bitmap bmp)
                {
                    try
                    {
                        // The callback adds the overlay only for a task that was not cancelled and
                        // a bitmap that arrived; an OutOfMemoryError while adding it sets the
                        // data's flag so that later draws use markers.
                        if (goi != null && goi.iconInfo != null)
                        {
                            if (goi.iconInfo.iconReadTask.isCancelled() == false)
                            {
                                if (bmp != null)
                                {
                                    try
                                    {
                                        //念のため開放
                                        goi.iconInfo.bmp = null;
                                        goi.iconInfo.bmp = bmp;

                                        GroundOverlayOptions options = new GroundOverlayOptions();
                                        options.image(BitmapDescriptorFactory.fromBitmap(goi.iconInfo.bmp));
                                        options.positionFromBounds(new LatLngBounds(
                                                new LatLng(PgCommon.ConvertDouble(goi.latLogBoxInfo.south), PgCommon.ConvertDouble(goi.latLogBoxInfo.west)),
                                                new LatLng(PgCommon.ConvertDouble(goi.latLogBoxInfo.north), PgCommon.ConvertDouble(goi.latLogBoxInfo.east))
                                        ));
                                        if (PgCommon.isNull(goi.latLogBoxInfo.rotation) == false)
                                        {
                                            options.bearing(PgCommon.ConvertFloat(goi.latLogBoxInfo.rotation));
                                        }
                                        goi.groundOverlay_map = mMap.addGroundOverlay(options);
                                    } catch (OutOfMemoryError e)
                                    {
                                        if (PgCommon.PgInfo.kmlData != null)
                                        {
                                            PgCommon.PgInfo.kmlData.bOutOfMemoryError = true;
                                        }
                                    }
                                }
                            }
                            // Both loading flags are cleared whether or not an overlay was added.
                            goi.iconInfo.bLoading = false;
                            goi.iconInfo.bAsyncTaskRuning = false;
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }//onPostExecute
            };
            // Starts the load with the activity and read info; the box centre is returned before
            // the image is drawn.
            goi.iconInfo.iconReadTask.execute(this, ri);
        }

        return latLng;
    }//setGroundOverlay

    //GroundOverlayのmapを破棄
    private void removeGroundOverlay_map(NSDGroundOverlayInfo goi)
    {
        // Disposal of the map object is delegated to NSDKml.
        NSDKml.dispose_map_groundOverlay(goi.groundOverlay_map);
    }

    //GroundOverlayのbmpを削除
    private void removeGroundOverlay_bmp(NSDGroundOverlayInfo goi)
    {
        // Dropping the reference lets the bitmap be collected; the next draw of this overlay finds
        // no bitmap and starts a new load.
        if (goi != null && goi.iconInfo != null)
        {
            if (goi.iconInfo.bmp != null)
            {
                goi.iconInfo.bmp = null;//参照を外して開放
            }
        }
    }

    //NSDGroundOverlayInfo用
    private LatLng setNewMarker(NSDGroundOverlayInfo nsdPlacemark, String sTitle)
    {
        NSDKml.dispose_map_marker(nsdPlacemark.marker_map);

        //マーカーコンストラクタ
        MarkerOptions options = new MarkerOptions();
        double double_latitude	= getDivide2(PgCommon.ConvertDouble(nsdPlacemark.latLogBoxInfo.north), PgCommon.ConvertDouble(nsdPlacemark.latLogBoxInfo.south));
        double double_longitude	= getDivide2(PgCommon.ConvertDouble(nsdPlacemark.latLogBoxInfo.east), PgCommon.ConvertDouble(nsdPlacemark.latLogBoxInfo.west));
        LatLng latLng = new LatLng(double_latitude, double_longitude);// 範囲の中心

        options.title(nsdPlacemark.name); //title	マーカーのタイトル
        options.position(latLng);
        if (PgCommon.isNull(sTitle) == false)
        {
            options.snippet(sTitle);//マーカの補足説明
        }

        int iResourceId_Icon = R.drawable.mappoint48b;
        options.icon(BitmapDescriptorFactory.fromResource(iResourceId_Icon));

        options.anchor(0.5f, 0.5f);//画像の中心を基準点にする

        //マーカーを地図上に追加
        nsdPlacemark.marker_map = mMap.addMarker(options);

        return latLng;
    }

    //readkmlデータがあるか
    private boolean isKmlDataOk()
    {
        // True only when data exists and has at least one folder; an empty folder list counts as
        // no data even after a successful read.
        boolean bRet = false;
        if(PgCommon.PgInfo.kmlData!=null)
        {
            if (PgCommon.PgInfo.kmlData.FolderList != null)
            {
                if(PgCommon.PgInfo.kmlData.FolderList.size()!=0)
                {
                    bRet = true;
                }
            }
        }
        return bRet;
    }//isKmlDataOk

    /**
     * Coordinates are stored as text and parsed with PgCommon.ConvertDouble; LatLng then clamps
     * latitude to the range -90 to 90 and wraps longitude into -180 to 180.
     */
    private LatLng ConvertLatLng(NSDLatLog ll)
    {
        double latitude = PgCommon.ConvertDouble(ll.sLatitude);
        double longitude = PgCommon.ConvertDouble(ll.sLongitude);
        LatLng latLng = new LatLng(latitude, longitude);
        return latLng;
    }

    /**
     * Grows the bounding box to include the point. Example: with the starting values (top -99,
     * bottom 99 as noted in setMap_Item), a first point at latitude 35 sets both top and bottom to
     * 35, and a second point at 36 raises top to 36.
     */
    private void setMinMaxLatLng(LatLng latLng)
    {
        if (latLng.latitude > PgCommon.PgInfo.topLatitude)
        {
            //北（上）
            PgCommon.PgInfo.topLatitude = latLng.latitude;
        }
        if (latLng.latitude < PgCommon.PgInfo.bottomLatitude)
        {
            //南（下）
            PgCommon.PgInfo.bottomLatitude = latLng.latitude;
        }
        if (latLng.longitude < PgCommon.PgInfo.leftLongitude)
        {
            //西(左)
            PgCommon.PgInfo.leftLongitude = latLng.longitude;
        }
        if (latLng.longitude > PgCommon.PgInfo.rightLongitude)
        {
            //東（右）
            PgCommon.PgInfo.rightLongitude = latLng.longitude;
        }
    }

    //読み込んだdataの中心を求める
    private void setCenterLatLng()
    {
        // The centre is the plain midpoint of the box; example: top 36.0 and bottom 35.0 give
        // 35.5.
        PgCommon.PgInfo.centerLatitude = getDivide2(PgCommon.PgInfo.topLatitude, PgCommon.PgInfo.bottomLatitude);
        PgCommon.PgInfo.centerLongitude = getDivide2(PgCommon.PgInfo.leftLongitude, PgCommon.PgInfo.rightLongitude);
    }

    //(値1＋値2) / 2を返す
    private double getDivide2(double value1, double value2)
    {
        // BigDecimal(double) takes the exact binary value; dividing by 2 always gives a
        // terminating decimal, so divide without a rounding context cannot throw. Example: 36.0
        // and 35.0 give 35.5.
        BigDecimal bigDecimal_1 = new BigDecimal(value1);
        BigDecimal bigDecimal_2 = new BigDecimal(value2);

        return bigDecimal_1.add(bigDecimal_2).divide(new BigDecimal(2)).doubleValue();
    }

    //経度緯度
    private void setDisp_LatLog(LatLng pos)
    {
        double dLatitude  = pos.latitude;//緯度
        double dLongitude = pos.longitude;//経度

        String sMsg = "";

        // The text is the latitude label, its DMS value, " , ", then the longitude label and its
        // DMS value, each with four digits as set by iDms_MilliSecondsCount.
        sMsg = getString(R.string.item_title_ido) + ":";
        sMsg += NSDMap.DegToDms(dLatitude, iDms_MilliSecondsCount);
        sMsg += " , ";

        sMsg  += getString(R.string.item_title_keido) + ":";
        sMsg += NSDMap.DegToDms(dLongitude, iDms_MilliSecondsCount);

        tvmeshcode.setText(sMsg);
    }//setDisp_LatLog

    //パーミッションチェック
    private boolean isOkPermisson()
    {
        // Uses the request code given to the permission helper in onCreate.
        return nsdevPermisson.isCheckPermissonOK(160);
    }

    //********************************************************************************
    //	画面回転時はフラグを立てて設定を保存し、復元時に読み込み直す
    //********************************************************************************
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // On rotation this runs before onDestroy, so the flag makes onDestroy keep the data and
        // makes the next onCreate keep PgInfo; all settings are saved so they can be reloaded.
        super.onSaveInstanceState(outState);
        PgCommon.PgInfo.bOrientationRotate = true;
        PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_All);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        // Runs after the new instance's onCreate, so the flag is cleared only after onCreate has
        // used it; settings are then reloaded from preferences.
        super.onRestoreInstanceState(savedInstanceState);
        PgCommon.PgInfo.bOrientationRotate = false;
        PgCommon.load_preferences();
    }

    //******************************
    //メニュー
    //******************************
    //コンテキストメニュー（長押しで出るメニュー）
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        // Both the long-press menu and the options menu are filled by the same
        // PgCommonMenu.setMenu call.
        super.onCreateContextMenu(menu, v, menuInfo);
        PgCommonMenu.setMenu(MainActivity.this, menu);
    }

    //オプションメニュー
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        PgCommonMenu.setMenu(MainActivity.this, menu);
        return super.onPrepareOptionsMenu(menu);
    }//onPrepareOptionsMenu

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handles this screen's own menu items and passes any other to PgCommonMenu; the base
        // class's result is returned in every case.
        int iId = item.getItemId();
        if (iId == R.id.menu_read_kml)//ファイルオープン
        {
            if (isOkPermisson() == true)
            {
                // From API level 26 the system document picker is used; older levels use the
                // custom file dialog. Both paths need the storage permission.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                {
                    select_readKml_API29();
                }
                else
                {
                    select_readKml_APIBefore28();
                }
            }
        }
        else if (iId == R.id.menu_auto_resize)
        {
            // Toggles whether setMap_Item fits the camera to all drawn items, and saves the
            // setting.
            PgCommon.PgInfo.bResize = !PgCommon.PgInfo.bResize;
            PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_Resize_Info);
        }
        else if (iId == R.id.menu_maptype)
        {
            // Converts the saved map type constant into its position in sMapType; any unknown
            // value shows the first position as selected.
            int iMapType = 4;
            switch (NSDMap.MapInfo.iMapType)
            {
                case GoogleMap.MAP_TYPE_NORMAL:
                default:
                    iMapType = 0;
                    break;
                case GoogleMap.MAP_TYPE_SATELLITE:
                    iMapType = 1;
                    break;
                case GoogleMap.MAP_TYPE_TERRAIN:
                    iMapType = 2;
                    break;
                case GoogleMap.MAP_TYPE_HYBRID:
                    iMapType = 3;
                    break;
                case GoogleMap.MAP_TYPE_NONE:
                    iMapType = 4;
                    break;
            }
            new AlertDialog.Builder(this).setTitle(getString(R.string.menu_maptype)).setSingleChoiceItems(sMapType, iMapType, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int iMapType_New)
                {
                    // The chosen position is turned back into a map type constant, saved and
                    // applied to the map at once.
                    switch (iMapType_New)
                    {
                        case 0:
                            NSDMap.MapInfo.iMapType = GoogleMap.MAP_TYPE_NORMAL;  //1
                            break;
                        case 1:
                            NSDMap.MapInfo.iMapType = GoogleMap.MAP_TYPE_SATELLITE;  //2
                            break;
                        case 2:
                            NSDMap.MapInfo.iMapType = GoogleMap.MAP_TYPE_TERRAIN;  //3
                            break;
                        case 3:
                            NSDMap.MapInfo.iMapType = GoogleMap.MAP_TYPE_HYBRID;  //4
                            break;
                        case 4:
                            NSDMap.MapInfo.iMapType = GoogleMap.MAP_TYPE_NONE;  //0
                            break;
                    }

                    //保存
                    NSDMap.save_preferences_MapInfo(null, 2);

                    //設定
                    mMap.setMapType(NSDMap.MapInfo.iMapType);
                    dialog.cancel();
                }
            }).show();
        }
        else if (iId == R.id.menu_orientation_style)//画面の向き
        {
            final Activity activity = this;
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            b.setTitle(R.string.menu_orientation_style);
            b.setSingleChoiceItems(sMenu_OrientationStyle, PgCommon.PgInfo.iOrientationStyle, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int iOrientationStyle)
                {
                    //select
                    PgCommon.PgInfo.iOrientationStyle = iOrientationStyle;
                    PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_Disp_Info);

                    //set
                    PgCommon.setOrientationStyle(activity, PgCommon.PgInfo.iOrientationStyle);

                    dialog.cancel();
                }
            });
            b.setCancelable(true);
            AlertDialog ad = b.create();
            ad.show();
        }
        else if (iId == R.id.menu_check_msg)//CheckMsg
        {
            // Toggles whether readKml asks before restoring a file's last shown item, and saves
            // the setting.
            PgCommon.PgInfo.bReadCheckMsg = !PgCommon.PgInfo.bReadCheckMsg;
            PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_Disp_Info);
        }
        else
        {
            PgCommonMenu.onOptionsItemSelected(MainActivity.this, this, item);
        }

        return super.onOptionsItemSelected(item);
    }//onOptionsItemSelected

    //データ一覧から戻った場合
    ActivityResultLauncher<Intent> dataselectForResult = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {

                    // The list-open guard is cleared for every result, including a cancel, so the
                    // list can be opened again.
                    bDataselect_Open = false;

                    if (result.getResultCode() == RESULT_OK)
                    {
                        // On OK the current PgInfo.iDispNo is shown in single-item mode, saved
                        // into the history entry and drawn.
                        PgCommon.PgInfo.iDispMode = PgCommonConstants.DispMode.Mode_Select;
                        PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_Disp_Info);

                        //状態
                        setDispState();

                        //保存
                        PgCommon.PgInfo.historyInfo.iDispNo = PgCommon.PgInfo.iDispNo;
                        PgCommon.save_preferences_history(PgCommon.PgInfo.historyInfo);

                        //表示
                        setMap_Item(PgCommon.PgInfo.iDispNo);
                    }
                }
            });

    /**
     * Opens the system document picker for KML and KMZ files; the chosen document comes back
     * through selectKmlForResult. The log codes mark the start, a successful launch and a failure.
     */
    private void select_readKml_API29()
    {
        PgCommon.setLog("select_readKml_API29", 0);

        //Intent.ACTION_OPEN_DOCUMENTの時キャンセルでresultCode=0 選択時に-1になる
        Intent mainInt;
        mainInt = new Intent();
        mainInt.setAction(Intent.ACTION_OPEN_DOCUMENT);
        mainInt.setType("*/*");
        mainInt.putExtra(Intent.EXTRA_MIME_TYPES, new String[]
                {
                        "application/vnd.google-earth.kml+xml",	// KML
                        "application/vnd.google-earth.kmz",		// KMZ
                });
        mainInt.addCategory(Intent.CATEGORY_OPENABLE);
        try
        {
            selectKmlForResult.launch(mainInt);
            PgCommon.setLog("select_readKml_API29", 10);
        } catch (Exception e)
        {
            PgCommon.setLog("select_readKml_API29", 999);
        }
    }

    //ドキュメント選択で選んだkmlを読み込む
    ActivityResultLauncher<Intent> selectKmlForResult = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {

            // The result code is not checked; when the picker returns no data, nothing is read.
            Intent data = result.getData();
            if (data != null)
            {
                Uri selectedUri = data.getData();
                // A picked document is read by Uri only, with an empty path; on success the count
                // is refreshed, a message tells whether the file has items, and the current item
                // number is drawn.
                if (readKml("", selectedUri) == true)
                {
                    setReadInfo();

                    if (PgCommon.PgInfo.iDispMaxNo == 0)
                    {
                        Nsdev_stdCommon.NSDToast.dispToastMessage(MainActivity.this._activity_info.context, R.string.msg_read_ok_noData, Toast.LENGTH_SHORT);
                    }
                    else
                    {
                        Nsdev_stdCommon.NSDToast.dispToastMessage(MainActivity.this._activity_info.context, R.string.msg_read_ok, Toast.LENGTH_SHORT);
                    }

                    //表示
                    setMap_Item(PgCommon.PgInfo.iDispNo);
                }
                else
                {
                    Nsdev_stdCommon.NSDToast.dispToastMessage(MainActivity.this._activity_info.context, R.string.msg_read_err, Toast.LENGTH_SHORT);
                }
            }
                }
            });

    /**
     * Shows the custom open dialog, starting at the last file read and listing KML and KMZ files;
     * the picked file's path is saved before it is read, and success or failure is reported the
     * same way as for the document picker.
     */
    private void select_readKml_APIBefore28()
    {
        //ファイルオープン ファイルオープンカスタムクラスを使用
        NSDOpenFileDialog dlg = new NSDOpenFileDialog(MainActivity.this, getString(R.string.msg_open), PgCommon.PgInfo.sReadFile, new String[]{"kml", "kmz"}, false);
        try
        {
            dlg.openFileAction = new NSDOpenFileDialog.OpenFileAction()
            {
                @Override
                public void read(File f)
                {
                    PgCommon.PgInfo.sReadFile = f.getPath();
                    PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_File_Info);
                    if (readKml(PgCommon.PgInfo.sReadFile, null) == true)
                    {
                        setReadInfo();
                        if (PgCommon.PgInfo.iDispMaxNo == 0)
                        {
                            Nsdev_stdCommon.NSDToast.dispToastMessage(MainActivity.this._activity_info.context, R.string.msg_read_ok_noData, Toast.LENGTH_SHORT);
                        }
                        else
                        {
                            Nsdev_stdCommon.NSDToast.dispToastMessage(MainActivity.this._activity_info.context, R.string.msg_read_ok, Toast.LENGTH_SHORT);
                        }

                        //表示
                        setMap_Item(PgCommon.PgInfo.iDispNo);
                    }
                    else
                    {
                        Nsdev_stdCommon.NSDToast.dispToastMessage(MainActivity.this._activity_info.context, R.string.msg_read_err, Toast.LENGTH_SHORT);
                    }
                }//public void read(File f)

                @Override
                public File write(File f)
                {
                    // The dialog is opened in read mode, so the write and append actions return
                    // null.
                    return null;
                }

                @Override
                public File append(File f)
                {
                    return null;
                }

            };
            AlertDialog alertDialog  = dlg.createOpenFileDialog(MainActivity.this, NSDOpenFileDialog.OpenMode.Read).create();

            alertDialog.show();
        }
        catch (IOException e)
        {
            // A failure while creating or showing the dialog only prints the stack trace; no
            // message is shown.
            e.printStackTrace();
        }
    }
}//MainActivity
