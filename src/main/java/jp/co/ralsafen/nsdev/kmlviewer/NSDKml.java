/*
 * Parses KML text, either a plain file or the first .kml entry of a KMZ archive, into nested model
 * objects, and manages the Google Maps objects and icon bitmaps tied to them. readKmlFile resets a
 * shared NSDKmlData, getDocument builds the DOM, and setDocumentNode first gathers Style and
 * StyleMap entries, links them, and only then reads folders into placemarks and ground overlays.
 * Icon images load on background IconReadTask workers; each result is delivered on the main looper
 * into an NSDIconInfo that several styles and overlays can share through IconInfoList. The dispose
 * and remove methods take Markers, Polylines, Polygons and GroundOverlays off the map and cancel
 * pending icon loads. NSDKmlData.init must run before a new read, and readKmlFile calls it itself.
 */
package jp.co.ralsafen.nsdev.kmlviewer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The instance methods need a Context. The static nested types form the parsed model, which
 * callers keep in an NSDKmlData and pass back into the instance methods.
 */
public class NSDKml {
	/**
	 * Used for getContentResolver when reading content URIs, for getFilesDir, and handed to each
	 * IconReadTask so the worker can build its own NSDKml.
	 */
	private Context _ct = null;

	/**
	 * Loaders mark a failed icon by setting iLoadErrCount to this value plus one (4), which puts
	 * the count past the limit straight away instead of counting up retries.
	 */
	public static final int iIconLoadErrMaxCount = 3;

	// ファイル拡張子
	public final static String sExtension_KML = "KML";
	public final static String sExtension_KMZ = "KMZ";

	public NSDKml(Context context){
		_ct = context;
	}


	/**
	 * Values stored in NSDKmlData.iFileStyle by getDocument. Style_KMZ is what makes IconReadTask
	 * look inside the archive for icon entries.
	 */
	public static class NSDFileStyle{
		public static final int Style_Unknown = -1;
		public static final int Style_KML = 0;
		public static final int Style_KMZ = 1;
	}


	//----------------------------------------------------------------------------------
	// GoogleMapInfo
	//----------------------------------------------------------------------------------
	public static class NSDSetBitmapStyle{
		/**
		 * Bit flags combined in NSDIconInfo.iSetBmp and tested with & in the loadIcon callback.
		 * The default there is both bits (0x03), so one finished load fills both bitmap fields.
		 */
		public static final int Style_Bmp = 0x01;
		public static final int Style_IconBmp = 0x02;
	}

	/**
	 * Geometry kind kept in NSDPlacemarkInfo.iStyle. getPlacemarkInfo sets it from whichever
	 * Point, LineString or Polygon child comes last, and it selects which map object the remove
	 * and count methods look at.
	 */
	public static class NSDPlacemarkStyle{
		public static final int Style_Point = 0;
		public static final int Style_Line = 1;
		public static final int Style_Polygon = 2;
	}

	/**
	 * Decides how FolderItemInfo.item is cast. A mismatch between this value and the real item
	 * type would raise ClassCastException in dispose and remove_AddInfo.
	 */
	public static class NSDFolderItemStyle{
		public static final int Style_Placemark = 0;
		public static final int Style_GroundOverlay = 1;
	}

	/**
	 * The four dispose_map_ helpers accept null, so callers can pass map fields that were never
	 * drawn.
	 */
	public static void dispose_map_marker( Marker marker ){
		if (marker != null){
			marker.remove();
		}
	}
	public static void dispose_map_polyline( Polyline polyline ){
		if (polyline != null){
			polyline.remove();
		}
	}
	public static void dispose_map_groundOverlay( GroundOverlay groundOverlay ){
		if (groundOverlay != null){
			groundOverlay.remove();
		}
	}
	public static void dispose_map_polygon( Polygon polygon ){
		if (polygon != null){
			polygon.remove();
		}
	}

	/**
	 * Only the placemark's single polygon is handled here. Polygons inside a MultiGeometry are
	 * removed by remove_AddInfo_Placemark.
	 */
	public static void remove_polygon_map( NSDPlacemarkInfo placemarkInfo ){
		if (placemarkInfo.polygonInfo != null){
			remove_polygon_map(placemarkInfo.polygonInfo);
		}
	}
	public static void remove_polygon_map( NSDPolygonInfo nsdpolygonInfo ){
		dispose_map_polygon(nsdpolygonInfo.polygon_map);
	}
	//-------------------------



	//----------------------------------------------------------------------------------
	// 読み込み用構造体
	//----------------------------------------------------------------------------------
	public static class NSDKmlData{
		/**
		 * Directory of the loaded file path. getHrefPath joins relative icon hrefs onto it, and
		 * init resets it to "".
		 */
		public String rootFolder = "";
		/**
		 * Set by getDocument to Style_KML or Style_KMZ according to how the content was read.
		 */
		public int iFileStyle = NSDFileStyle.Style_Unknown;
		/**
		 * Screen pixel size written by readKmlFile. calculateInSampleSize scales towards it when
		 * an image is not loaded at icon size.
		 */
		public int iImageMaxWidth = 0;
		public int iImageMaxHeight = 0;
		/**
		 * Target size used when a loader is asked for icon size (bIconSize true). With a 48
		 * target, a 480-pixel-wide image gets a sample size of 10.
		 */
		public int iImageIconWidth = 48;
		public int iImageIconHeight = 48;
		/**
		 * Set by the icon loaders and the loadIcon callback when a bitmap runs out of memory. Only
		 * init clears it again.
		 */
		public boolean bOutOfMemoryError = false;
		public String sTmpFolder = "";
		public String sTmpFile = "";

		/**
		 * DOM node whose children setDocumentNode reads. It is null after init, and readKmlFile
		 * checks it so a file is not read a second time through its root node.
		 */
		public Node node_Document = null;

		/**
		 * Flat list of folders that hold items. When the document node itself has direct Placemark
		 * or GroundOverlay children, it is listed here as a folder too.
		 */
		public ArrayList<NSDFolderInfo> FolderList = new ArrayList<NSDFolderInfo>();
		/**
		 * StyleMapList positions are what NSDPlacemarkInfo.iStyleMapIndex refers to, so entries
		 * must not be reordered or removed after folders have been read.
		 */
		public ArrayList<NSDStyleInfo> StyleList = new ArrayList<NSDStyleInfo>();
		public ArrayList<NSDStyleMapInfo> StyleMapList = new ArrayList<NSDStyleMapInfo>();
		/**
		 * Registry of icon objects by href. getEqualIconInfo returns an existing entry, so styles
		 * and overlays with the same href share one NSDIconInfo, one bitmap and one load.
		 */
		public ArrayList<NSDIconInfo> IconInfoList = new ArrayList<NSDIconInfo>();
		/**
		 * The same overlay objects are also reachable through folder items. remove_AllAddInfo
		 * walks both paths.
		 */
		public ArrayList<NSDGroundOverlayInfo> GroundOverlayList = new ArrayList<NSDGroundOverlayInfo>();

		/**
		 * Not assigned or cleared anywhere in this class, and not reset by init.
		 */
		public Bitmap bmp_null_Icon = null;
		public Bitmap bmp_null_GroundOverlay_Icon = null;

		/**
		 * Order matters here. remove_AllAddInfo takes map objects off the map and cancels icon
		 * loads while the folder tree is still intact; after that, clear_FolderList disposes and
		 * drops the tree. node_Document is cleared so the next readKmlFile can set it.
		 */
		public void init(){
			rootFolder = "";
			iFileStyle = NSDFileStyle.Style_Unknown;
			bOutOfMemoryError = false;
			remove_AllAddInfo();
			node_Document = null;
			clear_FolderList( FolderList );
			FolderList.clear();
			StyleList.clear();
			StyleMapList.clear();
			// The image size targets and the bmp_null_* fields are not reset here. Icons found by
			// href are, since the same href names another image in another file.
			IconInfoList.clear();
			GroundOverlayList.clear();
		}
		/**
		 * Each folder's dispose recurses through its items and any nested FolderList before the
		 * outer list is emptied.
		 */
		private void clear_FolderList(ArrayList<NSDFolderInfo> fInfoList){
			for (int ii = 0;ii < fInfoList.size();ii++){
				NSDFolderInfo folderInfo = fInfoList.get(ii);
				folderInfo.dispose();
			}
			fInfoList.clear();
		}

		/**
		 * Only the items directly held by each entry in the flat FolderList are visited. Ground
		 * overlays are reached both as folder items and through GroundOverlayList, so their map
		 * objects get a remove call from each path.
		 */
		public void remove_AllAddInfo(){
			if (FolderList != null){
				for (int ii = 0;ii < FolderList.size();ii++){
					NSDFolderInfo folderInfo = FolderList.get(ii);
					for (int jj = 0;jj < folderInfo.itemList.size();jj++){
						FolderItemInfo fItemInfo = folderInfo.itemList.get(jj);
						if (fItemInfo != null){
							remove_AddInfo(fItemInfo);
						}
					}
				}

				if (GroundOverlayList != null && GroundOverlayList.size() > 0){
					for (int kk = 0;kk < GroundOverlayList.size();kk++){
						NSDGroundOverlayInfo gInfo = GroundOverlayList.get(kk);
						dispose_map_marker(gInfo.marker_map);
						dispose_map_groundOverlay(gInfo.groundOverlay_map);
					}
				}
			}
		}

		/**
		 * Recursive variant that also descends into each folder's own FolderList.
		 */
		private void remove_AddFolderInfo( ArrayList<NSDFolderInfo> _FolderList ){
			for (int ii = 0;ii < _FolderList.size();ii++){
				NSDFolderInfo _folderInfo = _FolderList.get(ii);
				for (int jj = 0;jj < _folderInfo.itemList.size();jj++){
					NSDKml.FolderItemInfo fItemInfo = _folderInfo.itemList.get(jj);
					remove_AddInfo(fItemInfo);
				}
				if (_folderInfo.FolderList != null && _folderInfo.FolderList.size() != 0){
					remove_AddFolderInfo( _folderInfo.FolderList );
				}
			}
		}

		/**
		 * Items whose object is null are skipped. The itemStyle value decides whether the object
		 * is handled as a placemark or as a ground overlay.
		 */
		private void remove_AddInfo(FolderItemInfo fItemInfo){
			if (fItemInfo.item == null){
				return;
			}
			switch(fItemInfo.itemStyle){
				case NSDFolderItemStyle.Style_Placemark :
					NSDKml.NSDPlacemarkInfo placemarkInfo = (NSDKml.NSDPlacemarkInfo)(fItemInfo.item);
					remove_AddInfo_Placemark(placemarkInfo);
					break;

				case NSDFolderItemStyle.Style_GroundOverlay :
					NSDKml.NSDGroundOverlayInfo gInfo = (NSDKml.NSDGroundOverlayInfo)(fItemInfo.item);
					remove_AddInfo_GroundOverlay( gInfo );
					break;
			}
		}

		/**
		 * A MultiGeometry takes precedence. When one exists, only its point, line and polygon map
		 * objects are removed, and the map objects of the single geometry chosen by iStyle are not
		 * touched.
		 */
		private void remove_AddInfo_Placemark(NSDPlacemarkInfo placemarkInfo){
			if (placemarkInfo.multiGeometryInfo != null){
				NSDMultiGeometryInfo multiGeometry = placemarkInfo.multiGeometryInfo;
				if (multiGeometry.pointInfo != null){
					dispose_map_marker(multiGeometry.pointInfo.marker_map);
				}
				if (multiGeometry.lineStringList != null && multiGeometry.lineStringList.size() > 0){
					for (int ii = 0;ii < multiGeometry.lineStringList.size();ii++){
						NSDCoordinatesInfo lineString_cInfo = multiGeometry.lineStringList.get(ii);
						dispose_map_marker(lineString_cInfo.marker_map);
						dispose_map_polyline(lineString_cInfo.pline_map);
					}
				}
				if (multiGeometry.polygonInfoList != null && multiGeometry.polygonInfoList.size() > 0){
					for (int ii = 0;ii < multiGeometry.polygonInfoList.size();ii++){
						NSDKml.NSDPolygonInfo polygon = multiGeometry.polygonInfoList.get(ii);
						if (polygon != null){
							remove_polygon_map(polygon);
						}
					}
				}
			} else {
				// With no MultiGeometry, the map object removed is chosen by the geometry kind: a
				// marker for Point, the polyline for Line, the polygon for Polygon.
				switch(placemarkInfo.iStyle){
					case NSDPlacemarkStyle.Style_Point :
						if (placemarkInfo.coordinatesInfo != null){
							if (placemarkInfo.coordinatesInfo.marker_map != null){
								dispose_map_marker(placemarkInfo.coordinatesInfo.marker_map);
							}
						}
						break;

					case NSDPlacemarkStyle.Style_Line :
						dispose_map_polyline(placemarkInfo.pline_map);
						break;

					case NSDPlacemarkStyle.Style_Polygon :
						remove_polygon_map(placemarkInfo);
						break;
				}
			}

			// The icon object can be shared with other placemarks through IconInfoList, so
			// cancelling here also stops a load that those placemarks are waiting for.
			if (placemarkInfo.styleInfo != null){
				if (placemarkInfo.styleInfo.iconInfo != null){
					placemarkInfo.styleInfo.iconInfo.cancelAT();
				}
			}
		}

		/**
		 * Removes the overlay image and its marker from the map, then flags any pending image load
		 * as cancelled.
		 */
		private void remove_AddInfo_GroundOverlay(NSDKml.NSDGroundOverlayInfo gInfo){
			dispose_map_groundOverlay(gInfo.groundOverlay_map);
			dispose_map_marker(gInfo.marker_map);
			if (gInfo.iconInfo != null){
				gInfo.iconInfo.cancelAT();
			}
		}

	}

	//-------------------------


	//----------------------------------------------------------------------------------
	// KML構造体
	//----------------------------------------------------------------------------------
	public static class FolderItemInfo{
		/**
		 * Defaults to a placemark. getFolderInfo sets it explicitly for every item it creates.
		 */
		public int itemStyle = NSDFolderItemStyle.Style_Placemark;
		/**
		 * Holds an NSDPlacemarkInfo or an NSDGroundOverlayInfo, matching itemStyle.
		 */
		public Object item = null;
		/**
		 * A null item is ignored. Otherwise the work is delegated to the concrete type's dispose.
		 */
		public void dispose(){
			if (item != null){
				switch(itemStyle){
					case NSDFolderItemStyle.Style_Placemark :
						((NSDPlacemarkInfo)item).dispose();
						break;
					case NSDFolderItemStyle.Style_GroundOverlay :
						((NSDGroundOverlayInfo)item).dispose();
						break;
				}
			}
		}
	}
	/**
	 * One Folder element, or the document node when it holds items directly, with its items in
	 * document order.
	 */
	public static class NSDFolderInfo{
		public ArrayList<FolderItemInfo> itemList = new ArrayList<FolderItemInfo>();
		/**
		 * getFolderInfo does not fill this list, because it appends subfolders to the top-level
		 * list instead. dispose still recurses through it in case a caller fills it.
		 */
		public ArrayList<NSDFolderInfo> FolderList = new ArrayList<NSDFolderInfo>();
		public void dispose(){
			if (itemList != null){
				for (int ii = 0;ii < itemList.size();ii++){
					FolderItemInfo itemInfo = itemList.get(ii);
					itemInfo.dispose();
				}
				itemList.clear();
			}
			if (FolderList != null){
				for (int ii = 0;ii < FolderList.size();ii++){
					NSDFolderInfo subFolder = FolderList.get(ii);
					subFolder.dispose();
				}
				FolderList.clear();
			}
		}
	}

	/**
	 * One Placemark element. Its geometry sits in coordinatesInfo, polygonInfo or
	 * multiGeometryInfo, and its style comes either inline or through styleUrl.
	 */
	public static class NSDPlacemarkInfo{
		public boolean bDispOn = true;
		public int iStyle = NSDPlacemarkStyle.Style_Point;
		public String sName = "";
		/**
		 * Text of a LineString's tessellate child, copied here and into coordinatesInfo by
		 * setLineStringInfo.
		 */
		public String tessellate = "";
		/**
		 * Used by Point and LineString geometries. A Point followed by a LineString in the same
		 * placemark share this object, and the later coordinates text replaces the earlier one.
		 */
		public NSDCoordinatesInfo coordinatesInfo = null;
		/**
		 * Raw styleUrl text, usually "#id". getStyle, setStyleMapIndex and getIconInfo strip one
		 * leading '#' before comparing ids.
		 */
		public String styleUrl = "";
		/**
		 * Index into NSDKmlData.StyleMapList, or -1 when there is none. It is set by
		 * setStyleMapIndex and bounds-checked by isStyleMapIndexOk before each use.
		 */
		public int iStyleMapIndex = -1;
		/**
		 * Holds an inline Style when one is present. Otherwise getPlacemarkInfo stores the
		 * StyleList entry found through styleUrl, so this field can be shared by many placemarks.
		 */
		public NSDStyleInfo styleInfo = null;		// 直指定のスタイル
		/**
		 * Map line for a Line placemark.
		 */
		public Polyline pline_map = null;
		public NSDLookAtInfo lookAtInfo = null;
		public NSDPolygonInfo polygonInfo = null;
		public NSDMultiGeometryInfo multiGeometryInfo = null;
		/**
		 * Each child is disposed and then set to null, and the Line polyline is removed from the
		 * map last. A polygon's map object goes through polygonInfo.dispose.
		 */
		public void dispose(){
			sName = "";
			tessellate = "";
			if (coordinatesInfo != null){
				coordinatesInfo.dispose();
			}
			coordinatesInfo = null;
			styleUrl = "";

		    // styleInfo can be the same object as a StyleList entry, so disposing it clears that
		    // style for every placemark that refers to it.
		    if (styleInfo != null){
		    	styleInfo.dispose();
		    }
			styleInfo = null;

		    if (lookAtInfo != null){
			    lookAtInfo.dispose();
		    }
        	lookAtInfo = null;

		    if (polygonInfo != null){
			    polygonInfo.dispose();
		    }
        	polygonInfo = null;

        	if (multiGeometryInfo != null){
        		multiGeometryInfo.dispose();
        	}
		    multiGeometryInfo = null;

		    dispose_map_polyline( pline_map );
		}
	}
	/**
	 * View parameters kept as raw text. Unlike the other model types, dispose sets these fields to
	 * null rather than "".
	 */
	public static class NSDLookAtInfo{
		public String longitude = "";
		public String latitude = "";
		public String altitude = "";
		public String heading = "";
		public String tilt = "";
		public String range = "";
		public String altitudeMode = "";
		public void dispose(){
			this.longitude = null;
			this.latitude = null;
			this.altitude = null;
			this.heading = null;
			this.tilt = null;
			this.range = null;
			this.altitudeMode = null;
		}
	}
	/**
	 * BIList holds outer and inner boundaries in document order, and each entry records its own
	 * tag name.
	 */
	public static class NSDPolygonInfo{
		public String extrude = "";
		public String altitudeMode = "";
		public ArrayList<NSDBoundaryIsInfo> BIList = new ArrayList<NSDBoundaryIsInfo>();
		public Polygon polygon_map = null;
		public void dispose(){
			extrude = "";
			altitudeMode = "";
			dispose_map_polygon(polygon_map);
			if (BIList != null){
				for (int ii = 0;ii < BIList.size();ii++){
					BIList.get(ii).dispose();
				}
				BIList.clear();
			}
		}
	}
	/**
	 * Tag_outerBoundaryIs or Tag_innerBoundaryIs, set by getPolygonInfo after the boundary is
	 * read.
	 */
	public static class NSDBoundaryIsInfo{
		public String TagName = "";
		public NSDCoordinatesInfo coordinatesInfo = null;
		public void dispose(){
			TagName = "";
		    if (coordinatesInfo != null){
		    	coordinatesInfo.dispose();
		    }
		    coordinatesInfo = null;
		}
	}
	/**
	 * coordinates keeps the raw text. llList is the list of tuples that setCoordinatesInfo appends
	 * to, so parsing the same object twice would add every tuple twice.
	 */
	public static class NSDCoordinatesInfo{
		public String extrude = "";
		public String tessellate = "";
		public String coordinates = "";
		/**
		 * Each entry is one longitude, latitude and elevation triple, still as strings.
		 */
		public ArrayList<NSDLatLog> llList = new ArrayList<NSDLatLog>();
		public Polyline pline_map = null;
		public Marker marker_map = null;
		public void dispose(){
			extrude = "";
			tessellate = "";
			coordinates = "";

			dispose_map_marker(marker_map);

			dispose_map_polyline(pline_map);

			if (llList != null){
				for (int ii = 0;ii < llList.size();ii++){
					llList.get(ii).dispose();
				}
				llList.clear();
			}
		}
	}
	/**
	 * Values stay as text until getStartLatLng converts them with PgCommon.ConvertDouble.
	 */
	public static class NSDLatLog{
		public String sLatitude = "";		// 緯度
		public String sLongitude = "";		// 経度
		public String sElevation = "";		// 高度
		public void dispose(){
			sLatitude = "";
			sLongitude = "";
			sElevation = "";
		}
	}
	/**
	 * Only one point is kept. setMultiGeometryInfo overwrites pointInfo, so a later Point in the
	 * same MultiGeometry replaces an earlier one.
	 */
	public static class NSDMultiGeometryInfo{
		public ArrayList<NSDCoordinatesInfo> lineStringList = new ArrayList<NSDCoordinatesInfo>();
		public NSDCoordinatesInfo pointInfo = null;
		public ArrayList<NSDPolygonInfo> polygonInfoList = new ArrayList<NSDKml.NSDPolygonInfo>();
		public void dispose(){
			if (lineStringList != null && lineStringList.size() > 0){
				for (int ii = 0;ii < lineStringList.size();ii++){
					NSDCoordinatesInfo cInfo = lineStringList.get(ii);
					if (cInfo != null){
						cInfo.dispose();
					}
				}
				lineStringList.clear();
			}

			if (pointInfo != null){
				pointInfo.dispose();
			}
			pointInfo = null;

			if (polygonInfoList != null && polygonInfoList.size() > 0){
				for (int ii = 0;ii < polygonInfoList.size();ii++){
					NSDPolygonInfo polygonInfo = polygonInfoList.get(ii);
					if (polygonInfo != null){
						polygonInfo.dispose();
					}
				}
				polygonInfoList.clear();
			}
		}
	}
	/**
	 * One Style element. iconInfo may be an object shared through IconInfoList.
	 */
	public static class NSDStyleInfo{
		public String id = "";
		public NSDIconInfo iconInfo = null;
		public NSDLineStyleInfo lineStyleInfo = null;
		public NSDPolyStyleInfo polyStyleInfo = null;
		public NSDBalloonStyle balloonStyle = null;
		/**
		 * iconInfo is only cancelled and unlinked, not disposed, because other styles and overlays
		 * with the same href can still hold it. The other sub-styles belong to this style alone
		 * and are cleared.
		 */
		public void dispose(){
			id = "";
			if (iconInfo != null){
				iconInfo.cancelAT();		// 読み込みタスクキャンセル
			}
			iconInfo = null;

			if (lineStyleInfo != null){
				lineStyleInfo.dispose();
			}
			lineStyleInfo = null;

			if (polyStyleInfo != null){
				polyStyleInfo.dispose();
			}
			polyStyleInfo = null;

			if (balloonStyle != null){
				balloonStyle.dispose();
			}
			balloonStyle = null;
		}
	}
	/**
	 * Icon reference plus its load state. A single instance can back several styles and overlays
	 * through IconInfoList.
	 */
	public static class NSDIconInfo{
		public String scale = "";
		public String viewBoundScale = "";
		public String href = "";
		public NSDhotSpot hSpot = null;

		/**
		 * Starts as both bits (3). The first successful callback fills bmp and bmp_Icon, then
		 * drops to Style_Bmp, so a later load fills only bmp.
		 */
		public int iSetBmp = NSDSetBitmapStyle.Style_Bmp + NSDSetBitmapStyle.Style_IconBmp;
		public Bitmap bmp_Icon = null;
		public Bitmap bmp = null;

		public Bitmap bmp_null = null;

		/**
		 * Set to iIconLoadErrMaxCount + 1 when a load fails or runs out of memory.
		 */
		public int iLoadErrCount = 0;					// ロード失敗回数
		/**
		 * Set by loadIcon and reset only when a callback stores a result that was not cancelled.
		 * After a cancel or an out-of-memory error it stays true, and loadIcon will not start that
		 * icon again.
		 */
		public boolean bLoading = false;				// ロード中

		/**
		 * Set true by the worker when it starts, and false by the callback and by cancelAT.
		 */
		public boolean bAsyncTaskRuning = false;
		/**
		 * The task currently assigned to this icon. The loadIcon callback reads this field when it
		 * runs, so it checks whichever task is current at that moment.
		 */
		public IconReadTask iconReadTask = null;

		/**
		 * cancel only raises a flag that the worker checks between steps. The 50 ms pause gives a
		 * running worker time to see the flag before the reference is dropped.
		 */
		public void cancelAT(){
			if (iconReadTask != null && bAsyncTaskRuning){
				iconReadTask.cancel(true);
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
				}
			}
			iconReadTask = null;
			bAsyncTaskRuning = false;
		}

		/**
		 * Cancels any pending load first so a late callback finds no task. The bitmaps are
		 * released by dropping the references.
		 */
		public void dispose1(){
			cancelAT();
			scale = "";
			viewBoundScale = "";
			href = "";
			if (hSpot != null){
				hSpot.dispose();
			}
			hSpot = null;
			bmp = null;
			bmp_null = null;
		}
	}
	/**
	 * index_normal and index_highlight are positions in pInfoList, or -1. If a key appears twice,
	 * the later pair's position wins.
	 */
	public static class NSDStyleMapInfo{
		public String id = "";
		public ArrayList<NSDPairInfo> pInfoList = new ArrayList<NSDPairInfo>();

		public int index_normal = -1;
		public int index_highlight = -1;
		public void dispose(){
			id = "";
			if (pInfoList != null){
				for (int ii = 0;ii < pInfoList.size();ii++){
					pInfoList.get(ii).dispose();
				}
				pInfoList.clear();
			}
		}
	}
	/**
	 * sInfo is filled by ConnectStyleMapAndStyle with the StyleList entry whose id matches
	 * styleUrl. Disposing the pair therefore disposes that shared style.
	 */
	public static class NSDPairInfo{
		public String key = "";
		public String styleUrl = "";
		public NSDStyleInfo sInfo = null;
		public void dispose(){
			key = "";
			styleUrl = "";
			if (sInfo != null){
				sInfo.dispose();
			}
			sInfo = null;
		}
	}
	/**
	 * Attribute values of a hotSpot element as read by getNodeValue, or "" when an attribute is
	 * missing.
	 */
	public static class NSDhotSpot{
		public String x = "";
		public String y = "";
		public String xunits = "";
		public String yunits = "";
		public void dispose(){
			x = "";
			y = "";
			xunits = "";
			yunits = "";
		}
	}
	/**
	 * One GroundOverlay element. The image bounds are in latLogBoxInfo, and the image itself loads
	 * through iconInfo.
	 */
	public static class NSDGroundOverlayInfo{
		public String name = "";
		public String description = "";
		public NSDLookAtInfo lookAtInfo = null;
		// An overlay without an Icon keeps this empty one, which loads no image.
		public NSDIconInfo iconInfo = new NSDIconInfo();
		public NSDLatLonBoxInfo latLogBoxInfo = null;
		public GroundOverlay groundOverlay_map = null;
		public Marker marker_map = null;

		/**
		 * iconInfo is cancelled and unlinked rather than disposed, because getGroundOverlayInfo
		 * can reuse an icon shared through IconInfoList.
		 */
		public void dispose(){
			name = "";
			description = "";

		    if (lookAtInfo != null){
			    lookAtInfo.dispose();
		    }
        	lookAtInfo = null;

		    if (iconInfo != null){
			    iconInfo.cancelAT();		// 読み込みタスクキャンセル
		    }
		    iconInfo = null;

		    if (latLogBoxInfo != null){
		    	latLogBoxInfo.dispose();
		    }
        	latLogBoxInfo = null;

		    dispose_map_groundOverlay(groundOverlay_map);

		    dispose_map_marker(marker_map);
		}
	}
	/**
	 * LineStyle, PolyStyle, LatLonBox and BalloonStyle values stay as the raw text of their
	 * elements, and their dispose methods just reset them to "".
	 */
	public static class NSDLineStyleInfo{
		public String sColor = "";
		public String sWidth = "";
		public void dispose(){
			sColor = "";
			sWidth = "";
		}
	}
	public static class NSDPolyStyleInfo{
		public String sColor = "";
		public String sColorMode = "";
		public String sFill = "";
		public String sOutline = "";
		public void dispose(){
			sColor = "";
			sColorMode = "";
			sFill = "";
			sOutline = "";
		}
	}
	public static class NSDLatLonBoxInfo{
		public String north = "";
		public String south = "";
		public String east = "";
		public String west = "";
		public String rotation = "";
		public void dispose(){
			north = "";
			south = "";
			east = "";
			west = "";
			rotation = "";
		}
	}
	public static class NSDBalloonStyle{
		public String bgColor = "";
		public String text = "";
		public void dispose(){
			bgColor = "";
			text = "";
		}
	}



	/**
	 * Element names compared with getNodeName using exact, case-sensitive equals, so a namespace
	 * prefix on an element stops it from matching. Only some of these names are read by the
	 * parsing methods here.
	 */
	public static class KmlTag{
		public static String Tag_kml = "kml";

		public static String Tag_Document = "Document";
		public static String Tag_Folder = "Folder";
		public static String Tag_NetworkLink = "NetworkLink";
		public static String Tag_NetworkLinkControl = "NetworkLinkControl";


		// feature基本要素
		public static String Tag_name = "name";
		public static String Tag_visibility = "visibility";
		public static String Tag_open = "open";
		public static String Tag_atom_author = "atom:author";
		public static String Tag_atom_link = "atom:link";
		public static String Tag_atom_name = "atom:name";
		public static String Tag_address = "address";
		public static String Tag_phoneNumber = "phoneNumber";
		public static String Tag_Snippet = "Snippet";
		public static String Tag_description = "description";
		public static String Tag_AddressDetails = "AddressDetails";
		public static String Tag_Data = "Data";
		public static String Tag_ExtendedData = "ExtendedData";
		public static String Tag_LookAt = "LookAt";

		// Link要素
		public static String Tag_Link = "Link";

		public static String Tag_href = "href";
		public static String Tag_refreshMode = "refreshMode";
		public static String Tag_refreshInterval = "refreshInterval";
		public static String Tag_refreshVisibility = "refreshVisibility";
		public static String Tag_flyToView = "flyToView";
		public static String Tag_viewRefreshMode = "viewRefreshMode";
		public static String Tag_viewRefreshTime = "viewRefreshTime";
		public static String Tag_viewBoundScale = "viewBoundScale";
		public static String Tag_viewFormat = "viewFormat";
		public static String Tag_maxSessionLength = "maxSessionLength";
		public static String Tag_cookie = "cookie";


		// Geometry
		public static String Tag_Point = "Point";
		public static String Tag_Polygon = "Polygon";
		public static String Tag_outerBoundaryIs = "outerBoundaryIs";
		public static String Tag_innerBoundaryIs = "innerBoundaryIs";
		public static String Tag_LinearRing = "LinearRing";
		public static String Tag_LineString = "LineString";
		public static String Tag_MultiGeometry = "MultiGeometry";

		public static String Tag_tessellate = "tessellate";
		public static String Tag_coordinates = "coordinates";
		public static String Tag_extrude = "extrude";
		public static String Tag_altitudeMode = "altitudeMode";
		public static String Tag_drawOrder = "drawOrder";

		// Model
		public static String Tag_Model = "Model";

		// Location
		public static String Tag_Location = "Location";
		public static String Tag_longitude = "longitude";
		public static String Tag_latitude = "latitude";
		public static String Tag_altitude = "altitude";

		// Orientation
		public static String Tag_Orientation = "Orientation";
		public static String Tag_heading = "heading";
		public static String Tag_tilt = "tilt";
		public static String Tag_roll = "roll";
		public static String Tag_range = "range";

		// Scale
		public static String Tag_Scale = "Scale";

		public static String Tag_httpQuery = "httpQuery";

		public static String Tag_Camera = "Camera";
		public static String Tag_Lod = "Lod";
		public static String Tag_ViewVolume = "ViewVolume";
		public static String Tag_ImagePyramid = "ImagePyramid";
		// Lod
		public static String Tag_minLodPixels = "minLodPixels";
		public static String Tag_maxLodPixels = "maxLodPixels";
		public static String Tag_minFadeExtent = "minFadeExtent";
		public static String Tag_maxFadeExtent = "maxFadeExtent";
		// ViewVolume
		public static String Tag_leftFov = "leftFov";
		public static String Tag_rightFov = "rightFov";
		public static String Tag_bottomFov = "bottomFov";
		public static String Tag_topFov = "topFov";
		public static String Tag_near = "near";
		// ImagePyramid
		public static String Tag_tileSize = "tileSize";
		public static String Tag_maxWidth = "maxWidth";
		public static String Tag_maxHeight = "maxHeight";
		public static String Tag_gridOrigin = "gridOrigin";

		// Style
		public static String Tag_Style = "Style";
		public static String Tag_IconStyle = "IconStyle";
		public static String Tag_Icon = "Icon";

		public static String Tag_LabelStyle = "LabelStyle";
		public static String Tag_LineStyle = "LineStyle";
		public static String Tag_PolyStyle = "PolyStyle";
		public static String Tag_hotSpot = "hotSpot";
		public static String Tag_color = "color";
		public static String Tag_colorMode = "colorMode";
		public static String Tag_width = "width";
		public static String Tag_scale = "scale";
		public static String Tag_fill = "fill";
		public static String Tag_outline = "outline";

		// StyleMap
		public static String Tag_StyleMap = "StyleMap";
		public static String Tag_Pair = "Pair";
		public static String Tag_key = "key";
		public static String Tag_styleUrl = "styleUrl";

		// Feature
		public static String Tag_Placemark = "Placemark";

		public static String Tag_targetHref = "targetHref";
		public static String Tag_when = "when";

		// Update
		public static String Tag_Update = "Update";
		public static String Tag_Delete = "Delete";
		public static String Tag_Create = "Create";
		public static String Tag_Change = "Change";

		public static String	Tag_Schema			= "Schema";
		public static String	Tag_SimpleField		= "SimpleField";
		public static String	Tag_SchemaData		= "SchemaData";
		public static String	Tag_SimpleData		= "SimpleData";

		public static String	Tag_displayName = "displayName";

		// TimeSpan
		public static String	Tag_TimeSpan	= "TimeSpan";
		public static String	Tag_begin		= "begin";
		public static String	Tag_end			= "end";

		// Time
		public static String	Tag_TimeStamp	= "TimeStamp";

		// BalloonStyle
		public static String Tag_BalloonStyle	= "BalloonStyle";
		public static String Tag_bgColor		= "bgColor";
		public static String Tag_textColor		= "textColor";
		public static String Tag_text			= "text";
		public static String Tag_displayMode	= "displayMode";

		// ListStyle
		public static String Tag_ListStyle	=	"ListStyle";
		public static String Tag_listItemType	=	"listItemType";
		public static String Tag_ItemIcon		=	"ItemIcon";
		public static String Tag_state			=	"state";

		public static String  Tag_value		=	"value";

		// NetworkLinkControl
		public static String	Tag_message		=	"message";
		public static String	Tag_linkName	=	"linkName";
		public static String	Tag_linkDescription	= "linkDescription";
		public static String	Tag_linkSnippet		= "linkSnippet";
		public static String	Tag_expires			= "expires";
		public static String	Tag_minRefreshPeriod	= "minRefreshPeriod";

		public static String	Tag_Alias		= "Alias";
		public static String Tag_ResourceMap    = "ResourceMap";

		// Region
		public static String	Tag_Region				= "Region";
		public static String	Tag_LatLonAltBox		= "LatLonAltBox";
		public static String	Tag_minAltitude			= "minAltitude";
		public static String	Tag_maxAltitude			= "maxAltitude";

		// Overlay
		public static String	Tag_GroundOverlay			= "GroundOverlay";
		public static String	Tag_ScreenOverlay			= "ScreenOverlay";
		public static String	Tag_PhotoOverlay			= "PhotoOverlay";
		public static String	Tag_LatLonBox				= "LatLonBox";
		public static String	Tag_rotation				= "rotation";
		public static String	Tag_north					= "north";
		public static String	Tag_south					= "south";
		public static String	Tag_east					= "east";
		public static String	Tag_west					= "west";
		public static String	Tag_screenXY				= "screenXY";
		public static String	Tag_overlayXY				= "overlayXY";
		public static String	Tag_rotationXY				= "rotationXY";
		public static String	Tag_size					= "size";
		public static String	Tag_shape					= "shape";
	}
	//-------------------------


	//----------------------------------------------------------------------------------
	// 基本動作関数
	//----------------------------------------------------------------------------------
	public boolean isKmz( Uri contentUri ){
		// Returns true only when the URI path does not name an existing regular file and the first
		// two bytes read through the content resolver are 'P' then 'K', the ZIP signature. A path
		// that exists as a file gives false whatever its content.
		boolean bRet = false;
		
		if (contentUri != null) {
			try {
				File fFile = new File(contentUri.getPath());
				if (fFile.exists() == false || fFile.isFile() == false) {
					try {
						InputStream contentStream = _ct.getContentResolver()
								.openInputStream(contentUri);
						// If fewer than two bytes arrive, the rest of the buffer stays zero and
						// the result is false.
						byte[] buff = new byte[2];
						try {
							contentStream.read(buff);
						} catch (IOException e) {
						}
						contentStream.close();
						// ZIPのシグネチャ "PK"
						if (buff[0] == 'P' && buff[1] == 'K') {
							bRet = true;
						}
					} catch (IOException e) {
					}
				}
			} catch (Exception ex) {
			}
		}
		return bRet;
	}

	//----------------------------------------------------------------------------------
	//	KML1ファイルの読み込み
	//			filePath	：KMLファイルのフルパス
	//			contentUri	：ファイルが無い場合に読み込むコンテンツURI
	//			_KmlData	：読み込み時に作成されたkml構造体
	//			bIconLoadSkip：座標の無いPlacemarkを除外する場合true
	//----------------------------------------------------------------------------------
	public boolean readKmlFile( String filePath, Uri contentUri, NSDKmlData _KmlData, boolean bIconLoadSkip ){
		// Returns true only when setDocumentNode ran. A missing root, a root element whose name
		// lacks "kml", a parse failure or any exception all yield false.
		boolean bRet = false;

		// Clears map objects and icon loads left from the previous read before anything new is
		// parsed.
		_KmlData.init();

		File fFile = new File(filePath);
		// A missing file is fatal only when there is no content URI to fall back on.
		if (fFile.exists() == false || fFile.isFile() == false) {
			if (contentUri == null) {
				return bRet;
			}
		}

		// Uses the system Resources, so the full screen size is the target for non-icon images.
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		_KmlData.iImageMaxWidth = metrics.widthPixels;
		_KmlData.iImageMaxHeight = metrics.heightPixels;

		// rootFolder, the loaded file's directory, is the base for relative icon hrefs. For the
		// same reason it is set before parsing.
		File fp = fFile.getParentFile();
		if (fp != null) {
			_KmlData.rootFolder = fp.getPath();
		}

		try{
			Document doc = getDocument(_KmlData, filePath, contentUri);

			if (doc != null) {
				Node root = doc.getDocumentElement();
	
				// contains rather than equals, so a prefixed root such as "kml:kml" is also
				// accepted.
				if (root.getNodeName().contains(KmlTag.Tag_kml)) {
					Node nodeInfo_Document = null;
					NodeList list = root.getChildNodes();
					boolean bGetRootItem = false;		// PlacemarkまたはGroundOverlay Or Folder ノードを取得した場合true
					// A Document child is read and ends the loop. Placemark, GroundOverlay or
					// Folder elements placed directly under the root instead make the root act as
					// the document; for example <kml><Folder>…</Folder></kml> reads the root
					// element.
					for (int ii = 0;ii < list.getLength();ii++) {
						Node nd1 = list.item(ii);
						String tag_name1 = nd1.getNodeName();
						if (tag_name1.equals(KmlTag.Tag_Document)) {
							bRet = setDocumentNode(_KmlData, nd1, bIconLoadSkip);
							break;
						}else if(tag_name1.equals(KmlTag.Tag_Placemark) || 
                                                           tag_name1.equals(KmlTag.Tag_GroundOverlay) || 
                                                           tag_name1.equals(KmlTag.Tag_Folder) 
                                                                ){
							if (nodeInfo_Document == null) {
								nodeInfo_Document = nd1.getParentNode();
							}
							bGetRootItem = true;
						}
					}

					// node_Document being non-null means a Document child was already read, for
					// example one that followed a loose Placemark, so the root is not read again.
					if (bGetRootItem == true && _KmlData.node_Document == null && nodeInfo_Document != null) {
						bRet = setDocumentNode(_KmlData, nodeInfo_Document, bIconLoadSkip);
					}
				}
			}
		}catch(Exception ex){
		}

		return bRet;
	}



	/**
	 * Returns the parsed DOM or null. A content URI is used only when the file does not exist;
	 * otherwise the file is read as a KMZ archive or as plain KML according to its extension.
	 * iFileStyle is set along the way.
	 */
	private Document getDocument(NSDKmlData _KmlData, String filePath, Uri contentUri){
		Document retDoc = null;

		try {
			File fFile = new File(filePath);

			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			// 外部エンティティは読み込まない
			try {
				// If the parser rejects either feature, the exception is swallowed and building
				// continues with the parser's default settings.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
			}
			DocumentBuilder builder = factory.newDocumentBuilder();

			// ファイルが無い場合はコンテンツURIから読み込む
			boolean bUriRead = false;
			// The content is opened up to three times: once to read two signature bytes, once more
			// for the ZIP or plain read, and a third time in the plain branch because that second
			// stream is closed unused.
			if (contentUri != null && fFile.exists() == false) {
				Document doc = null;

				try {
					InputStream contentStream = _ct.getContentResolver()
							.openInputStream(contentUri);
					byte[] buff = new byte[2];
					try {
						contentStream.read(buff);
					} catch (IOException e) {
					}
					contentStream.close();

					// zip形式の場合
					InputStream contentZipStream = _ct
							.getContentResolver().openInputStream(
									contentUri);
					ZipInputStream zipFile = null;
					// The first entry whose name ends in .KML (any case) is copied fully into
					// memory and parsed from the byte array, and later entries are ignored.
					if (buff[0] == 'P' && buff[1] == 'K') {
						try {
							zipFile = new ZipInputStream(contentZipStream);
							ZipEntry entry;
							while ((entry = zipFile.getNextEntry()) != null) {
								if (isExtension(new File(entry.getName()),
										sExtension_KML)) {
									ByteArrayOutputStream os = new ByteArrayOutputStream();
									byte[] bb = new byte[1024];
									int r = -1;
									while ((r = zipFile.read(bb)) != -1) {
										os.write(bb, 0, r);
									}
									doc = builder
											.parse(new ByteArrayInputStream(
													os.toByteArray()));
									break;
								}
							}
						} catch (IOException ex) {

						} catch (Exception e) {
						} finally {
							if (zipFile != null) {
								try {
									zipFile.close();
								} catch (IOException ex) {
									ex.printStackTrace();
								}
							}
						}
						// Set to KMZ even when no .kml entry was found, in which case doc stays
						// null.
						_KmlData.iFileStyle = NSDFileStyle.Style_KMZ;
					} else {
						// The zip stream opened above is not used for plain text, so it is closed
						// and a fresh stream is parsed from the beginning.
						contentZipStream.close();
						InputStream contentStream2 = _ct
								.getContentResolver().openInputStream(
										contentUri);
						doc = builder.parse(contentStream2);
						_KmlData.iFileStyle = NSDFileStyle.Style_KML;
					}
					// Skips the file branch below. An I/O failure leaves this false, so the file
					// path is tried next.
					bUriRead = true;
				} catch (FileNotFoundException ex) {
					_KmlData.iFileStyle = NSDFileStyle.Style_KML;
				} catch (IOException ex) {
					_KmlData.iFileStyle = NSDFileStyle.Style_KML;
				} catch (Exception e) {
					// Any other failure, such as a parse error on plain content, returns null
					// straight away.
					return retDoc;
				}

				retDoc = doc;
			}

			if (bUriRead == false) {

				ZipFile zipFile = null;
				ZipInputStream zip = null;
				Document doc = null;
				try {
					// A .kmz extension is scanned with ZipInputStream to find the entry, then a
					// ZipFile is opened to get a stream for that entry, and both are closed
					// afterwards.
					if (isExtension(fFile, sExtension_KMZ)) {
						try {
							zip = new ZipInputStream(
									new FileInputStream(fFile));
							ZipEntry entry;
							while ((entry = zip.getNextEntry()) != null) {
								if (isExtension(
										new File(entry.getName()),
										sExtension_KML)) {
									// 最初のKMLエントリのみ読み込む
									zipFile = new ZipFile(fFile);
									doc = builder.parse(zipFile
											.getInputStream(entry));
									break;
								}
							}

						} catch (IOException ex) {
						} finally {
							if (zipFile != null) {
								try {
									zipFile.close();
								} catch (ZipException e) {
									// nothing
								} catch (IOException e) {
									// nothing
								}
							}
							if (zip != null) {
								try {
									zip.close();
								} catch (IOException e) {
									// nothing
								}
							}
						}
						_KmlData.iFileStyle = NSDFileStyle.Style_KMZ;
					} else {
						// Any other extension, or none, is parsed directly as XML.
						doc = builder.parse(fFile);
						_KmlData.iFileStyle = NSDFileStyle.Style_KML;
					}

					retDoc = doc;
				} catch (FileNotFoundException ex) {
				} catch (IOException ex) {
				} catch (Exception e) {
				}
			}
		}catch (Exception ex) {
		}

		return retDoc;
	}

	//----------------------------------------------------------------------------------
	//	KMZ内のimgファイルの場合、ZIPよりStreamオブジェクトとしてBitmapを取得する
	//----------------------------------------------------------------------------------
	public Bitmap getBmpZipfile(NSDKmlData _KmlData, String zipFileName, String targetFileName, NSDIconInfo nsdIconInfo, boolean bIconSize) {

		// Scans the archive for an entry whose name equals targetFileName exactly, case and path
		// included, then decodes it in two passes: bounds first, then pixels at the computed
		// sample size. Null is returned on cancellation, when no entry matches, or on any
		// exception.
		Bitmap bitmap = null;
		if (nsdIconInfo == null){
			return bitmap;
		}

		try {
			if (nsdIconInfo.iconReadTask != null) {
				if (nsdIconInfo.iconReadTask.isCancelled() == true) {
					return bitmap;
				}
			}

			File zip = new File(zipFileName);
			InputStream is_main = null;
			try {
				is_main = new FileInputStream(zip);
				ZipInputStream zipIn_main = null;
				zipIn_main = new ZipInputStream(is_main);
				ZipEntry entry = null;
				try {
					try{
						if (nsdIconInfo.iconReadTask != null) {
							if (nsdIconInfo.iconReadTask.isCancelled() == true) {
								return bitmap;
							}
						}
						// A cancellation noticed during the scan breaks out with entry still set,
						// and the check after the loop then returns null.
						while ((entry = zipIn_main.getNextEntry()) != null) {
							if (nsdIconInfo.iconReadTask != null) {
								if (nsdIconInfo.iconReadTask.isCancelled() == true) {
									break;
								}
							}

							// ファイル名の指定されたエントリがあった場合
							String entryName = entry.getName();

							if (targetFileName.equals(entryName)) {
								break;
							}
						}
						// Reaching the end of the entries leaves entry null, meaning no name
						// matched.
						if (entry == null) {
							return bitmap;
						}
						if (nsdIconInfo.iconReadTask != null) {
							if (nsdIconInfo.iconReadTask.isCancelled() == true) {
								return bitmap;
							}
						}

						// A ZipFile gives direct access to the matched entry, so its stream can be
						// opened twice for the two decode passes.
						ZipFile zfile = new ZipFile(zip);
						InputStream in = null;

						try{
							in = zfile.getInputStream(entry);
							// サイズ取得
							BitmapFactory.Options opt = new BitmapFactory.Options();
							// The bounds-only pass fills outWidth and outHeight without allocating
							// pixels.
							opt.inJustDecodeBounds = true;
							BufferedInputStream bis1 = new BufferedInputStream(in);
							BitmapFactory.decodeStream(bis1, null, opt);
							// Icon size scales towards 48×48. Otherwise the screen size recorded
							// by readKmlFile is the target.
							if (bIconSize == true){
								opt.inSampleSize = calculateInSampleSize(opt, _KmlData.iImageIconWidth, _KmlData.iImageIconHeight);
							}else{
								opt.inSampleSize = calculateInSampleSize(opt, _KmlData.iImageMaxWidth, _KmlData.iImageMaxHeight);
							}
							opt.inJustDecodeBounds = false;
							bis1.close();

							// The first pass consumed the stream, so the entry is reopened for the
							// real decode.
							closeInputStream(in);
							in = zfile.getInputStream(entry);

							BufferedInputStream bis2 = new BufferedInputStream(in);

							// サンプルサイズ取得後、イメージ読み込み
							bitmap = BitmapFactory.decodeStream(bis2, null, opt);
							bis2.close();
						}catch(IOException ex){
						}

						closeInputStream(in);
						zfile.close();
					}catch(FileNotFoundException e){
					}
				} finally {
					try {
					    if (zipIn_main != null) {
					    	zipIn_main.close();
					    }
					} catch (IOException e) {
					}
				}
			} catch (FileNotFoundException e) {
			}
			finally{
				if (is_main != null){
					is_main.close();
				}
			}
		}catch(Exception ex){
		}
		return bitmap;
	}


	//----------------------------------------------------------------------------------
	//	縮小率の計算（整数の比率を切り捨てて使う）
	//----------------------------------------------------------------------------------
	public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// 画像の元サイズ
		final int width = options.outWidth;
		// width/reqWidth is integer division, done before the value becomes a float. For example
		// 1000×600 towards 48×48 gives 20 and 12, so the result is 20; 40×40 gives 0, which
		// Android treats the same as 1.
		final int height = options.outHeight;
		final float wr = width/reqWidth;
		final float hr = height/reqHeight;

		int inSampleSize = 1;
		// -1 means the bounds pass could not read the image, and the factor stays 1.
		if (width != -1 && height != -1){
			inSampleSize = (int)Math.floor( Math.max(wr, hr) );
		}
		return inSampleSize;
	}
	//----------------------------------------------------------------------------------
	//	サーバー上のファイルへの接続を開く（リダイレクトは自前で追跡する）
	//----------------------------------------------------------------------------------
	public boolean getReadConnection(String sUrl, NSDHttpURLConnectionInfo connInfo){
		// Opens a GET with automatic redirects turned off. A 301, 302 or 303 reads the Location
		// header and calls this method again, one recursion level per hop. On true the open
		// connection is left in connInfo.huconn for the caller; on false that field is null.
		boolean bRet = false;
		try {
			URL url = new URL(sUrl);
			// getBitmapToWeb calls this twice with the same holder, so any earlier connection is
			// closed before the new one is opened.
			if (connInfo.huconn != null){
				connInfo.huconn.disconnect();
				connInfo.huconn = null;
			}
			connInfo.huconn = (HttpURLConnection) url.openConnection();
			connInfo.huconn.setRequestMethod("GET");
			connInfo.huconn.setInstanceFollowRedirects(false); // falseでオートリダイレクト禁止
			connInfo.huconn.connect();
			final int iResponceCode = connInfo.huconn.getResponseCode();

			switch(iResponceCode){
				case HttpURLConnection.HTTP_OK :
					bRet = true;
					break;

				case HttpURLConnection.HTTP_MOVED_TEMP :
				case HttpURLConnection.HTTP_MOVED_PERM :
				case HttpURLConnection.HTTP_SEE_OTHER :
					// The header is read before disconnecting, because the connection object is
					// discarded straight after.
					String string_new_url = connInfo.huconn.getHeaderField("Location");
					connInfo.huconn.disconnect();
					connInfo.huconn = null;
			        // A redirect without a usable Location ends the attempt with false.
			        if (PgCommon.isNull(string_new_url) == false) {
						bRet = getReadConnection(string_new_url, connInfo);
			        }
					break;

			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Covers other status codes, exceptions and failed redirects alike, so the caller never
		// receives a half-open connection.
		if (bRet == false){
			if (connInfo.huconn != null){
				connInfo.huconn.disconnect();
				connInfo.huconn = null;
			}
		}
		return bRet;
	}





	//----------------------------------------------------------------------------------
	//	ファイルの拡張子を判定する
	//----------------------------------------------------------------------------------
	private boolean isExtension(File f, String extension) {
		// Compares the upper-cased whole path with "." plus the extension. For example "a/b.Kml"
		// becomes "A/B.KML" and matches KML, while a bare "kml" does not.
		if (f.getPath().toUpperCase()
					.endsWith("." + extension)) {
			return true;
		}
		return false;
	}

	//----------------------------------------------------------------------------------
	//	Tag_Documentなどを持つ構造体からの各階層構造の読み込み
	//----------------------------------------------------------------------------------
	private boolean setDocumentNode(NSDKmlData _KmlData, Node nodeInfo, boolean bIconLoadSkip){
		// Works in two passes over the children. Styles and style maps are gathered and folders
		// queued first, then the maps are linked to the styles, and only then are folders read.
		// This order matters because placemark reading resolves styleUrl against the complete
		// lists, even for a Style that appears after the Placemark in the file.
		_KmlData.node_Document = nodeInfo;

		NodeList list = _KmlData.node_Document.getChildNodes();
		boolean bRet = false;
		if (list != null) {
			NSDStyleInfo styleInfo = null;
			NSDStyleMapInfo styleMapInfo = null;
			NSDFolderInfo folderInfo = null;
			// Queue of nodes read as folders, in document order.
			ArrayList<Node> folderNodeList = new ArrayList<Node>();
			boolean bRootFolder = false;
			for (int ii = 0; ii < list.getLength(); ii++) {
				Node nd = list.item(ii);
				String nodeName = nd.getNodeName();

				if (nodeName.equals(KmlTag.Tag_Style)) {
					styleInfo = getStyleInfo(_KmlData, nd);
					if (styleInfo != null){
						_KmlData.StyleList.add(styleInfo);
					}
				}else if (nodeName.equals(KmlTag.Tag_StyleMap)) {
					styleMapInfo = getStyleMapInfo(nd);
					if (styleMapInfo != null){
						_KmlData.StyleMapList.add(styleMapInfo);
					}
				}else if (nodeName.equals(KmlTag.Tag_Folder)) {
					folderNodeList.add(nd);
				}else if(nodeName.equals(KmlTag.Tag_Placemark) ||
                                        nodeName.equals(KmlTag.Tag_GroundOverlay) 
                                                ) {
					// The document node is queued once as a folder, at the position of its first
					// direct Placemark or GroundOverlay. When getFolderInfo reads it, it skips the
					// Folder children, since those are queued separately.
					if (bRootFolder == false) {
						folderNodeList.add(_KmlData.node_Document);
						bRootFolder = true;
					}
				}
			}

			// True whenever the child list exists, even if no style, folder or item was found.
			bRet = true;
			ConnectStyleMapAndStyle( _KmlData );	// StyleMapに直接リンクするようにする

			// フォルダー階層の読み込み
			if (bRet == true) {
				for (int ii = 0; ii < folderNodeList.size(); ii++) {
					folderInfo = getFolderInfo(_KmlData, folderNodeList.get(ii), bIconLoadSkip);
					if (folderInfo != null) {
						_KmlData.FolderList.add(folderInfo);
					}
				}
			}
		}

		return bRet;
	}

	//----------------------------------------------------------------------------------
	//	全アイテム数のカウントを行う
	//----------------------------------------------------------------------------------
	public int getItemCount( NSDKmlData _KmlData ){
		// Returns 0 for null data or an empty folder list. Otherwise it adds up the direct item
		// counts of each listed folder and skips null entries.
		NSDFolderInfo folderInfo = null;
		if (_KmlData == null || _KmlData.FolderList == null || _KmlData.FolderList.size() == 0){
			return 0;
		}
		int itemCount = 0;
		for (int hh = 0;hh < _KmlData.FolderList.size();hh++){
			folderInfo = _KmlData.FolderList.get(hh);
			if (folderInfo == null || folderInfo.itemList == null){
				continue;
			}
			itemCount += folderInfo.itemList.size();
		}
		return itemCount;
	}

	//----------------------------------------------------------------------------------
	//	NSDStyleInfo構造体への代入
	//----------------------------------------------------------------------------------
	private NSDStyleInfo getStyleInfo(NSDKmlData _KmlData, Node nodeStyle){
		// The id attribute is "" when missing. When a sub-style element repeats, the last one
		// wins, and reading an IconStyle also registers its icon in IconInfoList.
		NSDStyleInfo styleInfo = new NSDStyleInfo();
		styleInfo.id = getNodeValue( nodeStyle, "id" );
		NodeList listStyle = nodeStyle.getChildNodes();
		for (int ii = 0;ii < listStyle.getLength();ii++){
			Node nodeStyleChild = listStyle.item(ii);
			String nodeStyleChildName = nodeStyleChild.getNodeName();
			if (nodeStyleChildName.equals(KmlTag.Tag_IconStyle)){
				styleInfo.iconInfo = getIconStyle(_KmlData, nodeStyleChild);
			}else if (nodeStyleChildName.equals(KmlTag.Tag_LineStyle)){
				styleInfo.lineStyleInfo = getLineStyleInfo(nodeStyleChild);
			}else if (nodeStyleChildName.equals(KmlTag.Tag_PolyStyle)){
				styleInfo.polyStyleInfo = getPolyStyleInfo(nodeStyleChild);
			}else if (nodeStyleChildName.equals(KmlTag.Tag_BalloonStyle)){
				styleInfo.balloonStyle = getBalloonStyleInfo(nodeStyleChild);
			}
		}
		return styleInfo;
	}

	//----------------------------------------------------------------------------------
	//	NSDStyleMapInfo構造体への代入
	//----------------------------------------------------------------------------------
	private NSDStyleMapInfo getStyleMapInfo(Node nodeStyleMap){
		// Pairs are added in document order. An index is set to the list size just before the add,
		// which is that pair's own position: a "normal" first pair gets 0 and a "highlight" second
		// pair gets 1.
		NSDStyleMapInfo styleMapInfo = new NSDStyleMapInfo();
		styleMapInfo.id = getNodeValue( nodeStyleMap, "id" );
		NodeList listStyleMap = nodeStyleMap.getChildNodes();
		if (listStyleMap == null) {
			return styleMapInfo;
		}
		for (int ii = 0;ii < listStyleMap.getLength();ii++){
			Node nd = listStyleMap.item(ii);
			String nodeName = nd.getNodeName();
			if (nodeName.equals(KmlTag.Tag_Pair)) {
				NSDPairInfo pInfo = new NSDPairInfo();
				NodeList list = nd.getChildNodes();
				if (list != null) {
					for (int jj = 0; jj < list.getLength(); jj++) {
						// nd is reused for the pair's children. The outer loop fetches its node
						// again from listStyleMap on each pass, so it is not affected.
						nd = list.item(jj);
						nodeName = nd.getNodeName();
						if (nodeName.equals(KmlTag.Tag_key)) {
							pInfo.key = getNodeTextContent(nd);
							if (pInfo.key.equals("normal")) {
								styleMapInfo.index_normal = styleMapInfo.pInfoList.size();
							} else if (pInfo.key.equals("highlight")) {
								styleMapInfo.index_highlight = styleMapInfo.pInfoList.size();
							}
						}else if (nodeName.equals(KmlTag.Tag_styleUrl)){
							pInfo.styleUrl = getNodeTextContent(nd);
						}
					}
				}
				styleMapInfo.pInfoList.add(pInfo);
			}
		}
		return styleMapInfo;
	}

	//----------------------------------------------------------------------------------
	//	NSDFolerInfo構造体への代入
	//----------------------------------------------------------------------------------
	private NSDFolderInfo getFolderInfo(NSDKmlData _KmlData, Node nodeFolder, boolean bIconLoadSkip){
		// Builds one folder from the node's children. Nested Folder elements are read recursively
		// and appended to the top-level list.
		NSDFolderInfo folderInfo = new NSDFolderInfo();
		NodeList list = nodeFolder.getChildNodes();
		if (list != null){
			for (int ii = 0;ii < list.getLength();ii++){
				Node node_Folder = list.item(ii);
				String tag_name = node_Folder.getNodeName();
				if (tag_name.equals(KmlTag.Tag_Placemark)){
					NodeList listPlacemark = node_Folder.getChildNodes();
					// The result is null only when bIconLoadSkip is true and the placemark has no
					// parsed coordinates. Such placemarks are left out of the folder.
					NSDPlacemarkInfo placemarkInfo = getPlacemarkInfo( _KmlData, listPlacemark, bIconLoadSkip );
					if (bIconLoadSkip == true) {
						if (placemarkInfo == null){
						    continue;
						}
					}
					FolderItemInfo folderItemInfo = new FolderItemInfo();
					folderItemInfo.itemStyle = NSDFolderItemStyle.Style_Placemark;
					folderItemInfo.item = placemarkInfo;
					folderInfo.itemList.add(folderItemInfo);

					// setStyleMapIndex must run before setBmp, because setBmp reads iStyleMapIndex
					// to find the icon it loads.
					setStyleMapIndex( _KmlData, placemarkInfo );		//StyleMapIndexチェック

					setBmp(_KmlData, placemarkInfo);
				}else if (tag_name.equals(KmlTag.Tag_GroundOverlay)){
					NSDGroundOverlayInfo groundOverlayInfo = getGroundOverlayInfo( _KmlData, node_Folder.getChildNodes(), bIconLoadSkip );
					if (bIconLoadSkip == true) {
						if (groundOverlayInfo == null){
						    continue;
						}
					}
					_KmlData.GroundOverlayList.add( groundOverlayInfo );

					FolderItemInfo folderItemInfo = new FolderItemInfo();
					folderItemInfo.itemStyle = NSDFolderItemStyle.Style_GroundOverlay;
					folderItemInfo.item = groundOverlayInfo;
					folderInfo.itemList.add(folderItemInfo);

					// The first load of this icon fills only bmp_Icon. The icon may be shared with
					// a style of the same href, so this also changes the flags for that style.
					groundOverlayInfo.iconInfo.iSetBmp = NSDSetBitmapStyle.Style_IconBmp;

					// For a local file, getBitmapToreadFile ignores the icon-size flag and scales
					// towards the screen size. Archive and web loads honour it and scale towards
					// 48×48.
					loadIcon(_KmlData, groundOverlayInfo.iconInfo, true);

				}else if (tag_name.equals(KmlTag.Tag_Folder) && nodeFolder != _KmlData.node_Document){
					// Nested folders are appended to the top-level _KmlData.FolderList, not to
					// folderInfo.FolderList. Each one lands before its parent, because the caller
					// appends the parent only after this method returns. getItemCount and
					// remove_AllAddInfo rely on this flat list. The document's own Folder children
					// are queued by setDocumentNode, so they are not read here a second time.
					NSDFolderInfo subFolderInfo = getFolderInfo( _KmlData, node_Folder, bIconLoadSkip );
					if (subFolderInfo != null) {
						_KmlData.FolderList.add(subFolderInfo);
					}
				}
			}
		}
		return folderInfo;
	}

	//----------------------------------------------------------------------------------
	//	SyleMapからStyleを直接リンクするようにする
	//----------------------------------------------------------------------------------
	private void ConnectStyleMapAndStyle( NSDKmlData _KmlData ){
		// For each map with pairs, each Style that has an id and each pair, one leading '#' is
		// stripped from styleUrl and compared with the id; for example "#s1" links to the Style
		// with id "s1". If several styles share an id, the last one in StyleList ends up linked.
		// An exception in one pair is swallowed and the next pair is tried.
		for (int ii = 0;ii < _KmlData.StyleMapList.size();ii++){
			NSDStyleMapInfo sInfo = _KmlData.StyleMapList.get(ii);
			if (sInfo.pInfoList == null || sInfo.pInfoList.size() == 0){
				continue;
			}

			for (int jj = 0;jj < _KmlData.StyleList.size();jj++){
				NSDStyleInfo styleInfo = _KmlData.StyleList.get(jj);
				if (PgCommon.isNull(styleInfo.id) == false){
					for (int kk = 0;kk < sInfo.pInfoList.size();kk++){
						try{
							NSDPairInfo pInfo = sInfo.pInfoList.get(kk);
							String str_id = pInfo.styleUrl;
							if (pInfo.styleUrl.startsWith("#") ){
								str_id = pInfo.styleUrl.substring(1);
							}
							if (PgCommon.isNull(str_id) == false) {
								if (styleInfo.id.equals(str_id)) {
									pInfo.sInfo = styleInfo;
								}
							}
						}catch(Exception eex){
						}
					}
				}
			}
		}
	}

	// <Style>ノードのアイコンのダウンロード
	private void loadStyleIcon( NSDKmlData _KmlData ){
		// Starts an icon load for every style that has an icon with an href. loadIcon ignores
		// icons already loading.
		NSDStyleInfo styleInfo = null;
		for (int ii = 0;ii < _KmlData.StyleList.size();ii++){
			styleInfo = _KmlData.StyleList.get(ii);
			if (styleInfo.iconInfo == null || PgCommon.isNull(styleInfo.iconInfo.href) == true){
				continue;
			}
			loadIcon(_KmlData, styleInfo.iconInfo, true);
		}
	}


	//----------------------------------------------------------------------------------
	//	StyleMapIndexのチェック
	//----------------------------------------------------------------------------------
	public int setStyleMapIndex(NSDKmlData _KmlData, NSDPlacemarkInfo placemarkInfo){
		// Returns the position of the first StyleMap whose id equals styleUrl with one leading '#'
		// removed, and stores it in the placemark. When nothing matches, -1 is returned and
		// iStyleMapIndex keeps its previous value.
		int iRet = -1;

		if (PgCommon.isNull(placemarkInfo.styleUrl) == false){
			String styleUrl = placemarkInfo.styleUrl;
			if (placemarkInfo.styleUrl.startsWith("#")){
				styleUrl = placemarkInfo.styleUrl.substring(1);
			}

			if (PgCommon.isNull(styleUrl) == false){
				for (int ii = 0;ii < _KmlData.StyleMapList.size();ii++){
					NSDStyleMapInfo styleMapInfo = _KmlData.StyleMapList.get(ii);
					if (styleUrl.equals(styleMapInfo.id)){
						iRet = ii;
						placemarkInfo.iStyleMapIndex = iRet;
						break;
					}
				}
			}
		}

		return iRet;
	}


	//----------------------------------------------------------------------------------
	//	NSDStyleMap構造体のindex_normalからBitmapの読み込み
	//----------------------------------------------------------------------------------
	private void setBmp(NSDKmlData _KmlData, NSDPlacemarkInfo placemarkInfo){
		// Picks the normal pair, or the highlight pair when there is no normal one, and starts its
		// icon load when no bitmap is present yet.
		if (isStyleMapIndexOk(_KmlData, placemarkInfo) == false){
			return;
		}

		NSDStyleMapInfo styleMapInfo = _KmlData.StyleMapList.get(placemarkInfo.iStyleMapIndex);
		int idx = getSMIndexNormalOrHighlight( styleMapInfo );
		if (idx != -1){
			NSDPairInfo pInfo = styleMapInfo.pInfoList.get(idx);
			if (pInfo.sInfo != null && pInfo.sInfo.iconInfo != null){
				NSDIconInfo iconInfo = pInfo.sInfo.iconInfo;
				if (iconInfo.bmp == null){
					loadIcon(_KmlData, iconInfo, true);
				}
			}
		}
	}

	//----------------------------------------------------------------------------------
	//	set済みのBitmapの取得
	//----------------------------------------------------------------------------------
	public Bitmap getBmp( NSDKmlData _KmlData, NSDPlacemarkInfo placemarkInfo ){
		// Does not start a load. While the icon is still loading, or after a failure, the result
		// is null.
		Bitmap bmp = null;
		if (isStyleMapIndexOk(_KmlData, placemarkInfo) == false){
			return bmp;
		}

		NSDStyleMapInfo styleMapInfo = _KmlData.StyleMapList.get(placemarkInfo.iStyleMapIndex);
		int idx = getSMIndexNormalOrHighlight( styleMapInfo );
		if (idx != -1){
			NSDPairInfo pInfo = styleMapInfo.pInfoList.get(idx);
			if (pInfo.sInfo != null && pInfo.sInfo.iconInfo != null){
				bmp = pInfo.sInfo.iconInfo.bmp;
			}
		}
		return bmp;
	}


	//----------------------------------------------------------------------------------
	//	NSDIcon構造体の検索
	//----------------------------------------------------------------------------------
	public NSDIconInfo getIconInfo( NSDKmlData _KmlData, NSDPlacemarkInfo placemarkInfo ){
		// Looks in three places in order: the placemark's own style icon, the icon of the style
		// map's normal or highlight pair, then a StyleList lookup through getStyle. A found icon
		// is stored in placemarkInfo.styleInfo, so the next call takes the first branch. That
		// styleInfo may be a shared StyleList entry, and the write is then visible to every
		// placemark using it.
		NSDIconInfo iconInfo = null;
		if (placemarkInfo.styleInfo != null && placemarkInfo.styleInfo.iconInfo != null){
			iconInfo = placemarkInfo.styleInfo.iconInfo;
		}else{
			if (isStyleMapIndexOk(_KmlData, placemarkInfo) == true){
				// StyleMapから検索
				NSDStyleMapInfo styleMapInfo = _KmlData.StyleMapList.get(placemarkInfo.iStyleMapIndex);
				int idx = getSMIndexNormalOrHighlight( styleMapInfo );
				if (idx != -1){
					NSDPairInfo pInfo = styleMapInfo.pInfoList.get(idx);
					if (pInfo.sInfo != null && pInfo.sInfo.iconInfo != null){
						iconInfo = pInfo.sInfo.iconInfo;
						if (placemarkInfo.styleInfo == null) {
							placemarkInfo.styleInfo = new NSDStyleInfo();
						}
						placemarkInfo.styleInfo.iconInfo = pInfo.sInfo.iconInfo;
					}
				}
			}else{
				// StyleList から検索
				NSDStyleInfo sInfo = getStyle(_KmlData, placemarkInfo.styleUrl);
				if (sInfo != null){
					iconInfo = sInfo.iconInfo;
					if (placemarkInfo.styleInfo == null){
						placemarkInfo.styleInfo = new NSDStyleInfo();
					}
					placemarkInfo.styleInfo.iconInfo = sInfo.iconInfo;
				}
			}
		}
		return iconInfo;
	}




	//----------------------------------------------------------------------------------
	//	Styleの検索
	//----------------------------------------------------------------------------------
	private NSDStyleInfo getStyle( NSDKmlData _KmlData, String styleUrl ){
		// Strips one leading '#' and looks for a Style with that id. Failing that, it finds a
		// StyleMap with that id and follows only its normal pair; for example "#m1" leads to map
		// m1, whose normal pair "#s1" leads to Style s1. A map with only a highlight pair yields
		// null.
		NSDStyleInfo sInfo = null;
		if (PgCommon.isNull(styleUrl) == false){
			if (styleUrl.startsWith("#")){
				styleUrl = styleUrl.substring(1);
			}
			if (PgCommon.isNull(styleUrl) == false){
				for (int ii = 0;ii < _KmlData.StyleList.size();ii++){
					NSDStyleInfo sInfoTmp = _KmlData.StyleList.get(ii);
					if (PgCommon.isNull(sInfoTmp.id) == false) {
						if (styleUrl.equals(sInfoTmp.id)) {
							sInfo = sInfoTmp;
							break;
						}
					}
				}
			}
			if (sInfo == null){
				for (int ii = 0;ii < _KmlData.StyleMapList.size();ii++){
					NSDStyleMapInfo sMapInfoTmp = _KmlData.StyleMapList.get(ii);
					if (sMapInfoTmp.id.equals(styleUrl) == true){
						if (sMapInfoTmp.index_normal != -1) {
							NSDPairInfo pInfo = sMapInfoTmp.pInfoList.get(sMapInfoTmp.index_normal);
							for (int jj = 0;jj < _KmlData.StyleList.size();jj++){
								NSDStyleInfo sInfoTmp = _KmlData.StyleList.get(jj);
								if (PgCommon.isNull(sInfoTmp.id) == false) {
									styleUrl = pInfo.styleUrl;
									if (styleUrl.startsWith("#")) {
										styleUrl = styleUrl.substring(1);
									}
									if (styleUrl.equals(sInfoTmp.id) == true) {
										sInfo = sInfoTmp;
										break;
									}
								}
							}
						}
					}
					if (sInfo != null ){
						break;
					}
				}
			}
		}
		return sInfo;
	}

	//----------------------------------------------------------------------------------
	//	StyleMapからNormal→Highlightの順位で、indexを取り出す
	//----------------------------------------------------------------------------------
	private int getSMIndexNormalOrHighlight(NSDStyleMapInfo styleMapInfo){
		// Normal is preferred, then highlight, and -1 is returned when the map has neither key.
		int idx = -1;
		if (styleMapInfo.index_normal != -1){
			idx = styleMapInfo.index_normal;
		}else{
			if (styleMapInfo.index_highlight != -1){
				idx = styleMapInfo.index_highlight;
			}
		}
		return idx;
	}

	//----------------------------------------------------------------------------------
	//	NSDStyleMapからstyleUrlを検出し、StyleIndexがちゃんと取れている状態かどうかチェックする
	//----------------------------------------------------------------------------------
	private boolean isStyleMapIndexOk(NSDKmlData _KmlData, NSDPlacemarkInfo placemarkInfo){
		// Guards every StyleMapList.get made with the placemark's index.
		if (placemarkInfo.iStyleMapIndex == -1 || _KmlData.StyleMapList.size() <= placemarkInfo.iStyleMapIndex){
			return false;
		}
		return true;
	}


	//----------------------------------------------------------------------------------
	//	Iconファイルの読み込み
	//----------------------------------------------------------------------------------
	private void loadIcon(NSDKmlData kmldata, NSDIconInfo iInfo, boolean bIconSize){
		// Starts a new load only when none is marked as running. Because bLoading stays true after
		// a cancel or a failure, later calls for that icon do nothing.
		if (iInfo.bLoading == false){
			iInfo.bLoading = true;
			// Only reachable when bLoading was reset while an older task was still running. That
			// task is flagged as cancelled and then replaced.
			if (iInfo.bAsyncTaskRuning == true && iInfo.iconReadTask != null){
				IconReadTask oldIconTask = iInfo.iconReadTask;
				oldIconTask.cancel(true);
			}
			iInfo.iconReadTask = new IconReadTask();

			IconReadTask.Nsdev_IconReadInfo Info = new IconReadTask.Nsdev_IconReadInfo();
			Info.nsdKmlData = kmldata;
			Info.nsdIconInfo = iInfo;
			Info.bIconSize = bIconSize;

			// Runs on the main looper. It stores the bitmap only when the icon's current task is
			// not cancelled.
			iInfo.iconReadTask.callBack = new IconReadTask.CallBack() {
				@Override
				public void onPostExecute(Bitmap bmp) {
					try{
						if (iInfo != null){
							if (iInfo.iconReadTask.isCancelled() == false) {
								try {
									// With iSetBmp 3, both bitmaps are filled and the flags drop
									// to 1. With 2, as set for ground overlays, only bmp_Icon is
									// filled, and the flags then also become 1.
									if ((iInfo.iSetBmp & NSDSetBitmapStyle.Style_Bmp) > 0){
										iInfo.bmp = bmp;
									}
									if ((iInfo.iSetBmp & NSDSetBitmapStyle.Style_IconBmp) > 0){
										iInfo.bmp_Icon = bmp;
										iInfo.iSetBmp = NSDSetBitmapStyle.Style_Bmp;
									}
									iInfo.bLoading = false;
								} catch (OutOfMemoryError e) {
									kmldata.bOutOfMemoryError = true;
									iInfo.iLoadErrCount = iIconLoadErrMaxCount + 1;
								}
							}
							iInfo.bAsyncTaskRuning = false;
						}
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}
			};

			// The worker gets the Context so it can create its own NSDKml for the loader methods.
			iInfo.iconReadTask.execute(_ct, Info);
		}
	}


	//----------------------------------------------------------------------------------
	//	Webからのイメージの読み込み
	//----------------------------------------------------------------------------------
	public Bitmap getBitmapToWeb( NSDKmlData _KmlData, String sWeb, NSDIconInfo nsdIconInfo, boolean bIconSize ){
		// First tries URL.openStream in two passes, bounds and then decode. If that yields no
		// bitmap, it retries through getReadConnection, which follows Location headers itself,
		// opening the connection once for bounds and once more for the pixels. openStream does not
		// follow a redirect that switches protocol, such as http to https, and the retry covers
		// that case.
		Bitmap bitmap = null;

		if (nsdIconInfo == null){
			return bitmap;
		}
		try {
			if (nsdIconInfo.iconReadTask != null){
				if (nsdIconInfo.iconReadTask.isCancelled() == true){
					return bitmap;
				}
			}

			//WebにあるImageを取得
			// サイズの取得
			BitmapFactory.Options opt = new BitmapFactory.Options();
			URL url = new URL(sWeb);
			InputStream is = null;

			try{
				is = url.openStream();
				 opt.inJustDecodeBounds = true;
				 BitmapFactory.decodeStream(is, null, opt);
				// -1 means the stream did not decode as an image. The bitmap stays null, and the
				// connection-based retry below runs.
				if (opt.outWidth == -1 || opt.outHeight == -1){
					bitmap = null;
				}else{
					if (bIconSize == true){
						opt.inSampleSize = calculateInSampleSize(opt, _KmlData.iImageIconWidth, _KmlData.iImageIconHeight);
					}else{
						opt.inSampleSize = calculateInSampleSize(opt, _KmlData.iImageMaxWidth, _KmlData.iImageMaxHeight);
					}
					opt.inJustDecodeBounds = false;

					// The bounds pass consumed the stream, so the URL is opened again for the real
					// decode.
					closeInputStream(is);
					is = null;

					is = url.openStream();
					bitmap = BitmapFactory.decodeStream(is, null, opt);
				}
			}catch(FileNotFoundException e){	// 失敗した場合
				// 取得できない場合はnullのまま
				e.printStackTrace();
			}

			try {
				if (nsdIconInfo.iconReadTask != null) {
					if (nsdIconInfo.iconReadTask.isCancelled() == true) {
						return bitmap;
					}
				}


				closeInputStream(is);
				is = null;
				// A bitmap from the first method is returned at once. The finally block still
				// runs, but by then the stream is already closed and set to null.
				if (bitmap != null){
					// Bitmap が取得できた場合
					return bitmap;
				}


				// HttpURLConnectionで再取得
				NSDHttpURLConnectionInfo connInfo = new NSDHttpURLConnectionInfo();
				try{
					if (getReadConnection(sWeb, connInfo) == true){
						is = connInfo.huconn.getInputStream();

						opt.inJustDecodeBounds = true;
						BitmapFactory.decodeStream(is, null, opt);


						if (bIconSize == true){
							opt.inSampleSize = calculateInSampleSize(opt, _KmlData.iImageIconWidth, _KmlData.iImageIconHeight);
						}else{
							opt.inSampleSize = calculateInSampleSize(opt, _KmlData.iImageMaxWidth, _KmlData.iImageMaxHeight);
						}
						opt.inJustDecodeBounds = false;

						closeInputStream(is);
						is = null;
						// The first connection's stream was used up by the bounds pass, so a
						// second request is made, following redirects again.
						if (getReadConnection(sWeb, connInfo) == true){
							is = connInfo.huconn.getInputStream();
							bitmap = BitmapFactory.decodeStream(is, null, opt);

							closeInputStream(is);
							is = null;
						}
					}
				}catch(FileNotFoundException e){
					// ダウンロードが取得できない場合
					e.printStackTrace();
				}catch(IOException ex){
					// 読み込み失敗の場合
					ex.printStackTrace();
				}

				// Closes whatever connection the last getReadConnection left open.
				connInfo.dispose();


			} finally{
				closeInputStream(is);
				is = null;
			}
		}catch(OutOfMemoryError e){
			_KmlData.bOutOfMemoryError = true;
			e.printStackTrace();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return bitmap;
	}

	//----------------------------------------------------------------------------------
	//	Fileからのイメージの読み込み
	//----------------------------------------------------------------------------------
	public Bitmap getBitmapToreadFile( NSDKmlData _KmlData, String filePath, NSDIconInfo nsdIconInfo ){
		// Always scales towards the screen size rather than the icon size. Each cancellation check
		// returns null straight away.
		if (nsdIconInfo == null){
			return null;
		}
		if (nsdIconInfo.iconReadTask != null) {
			if (nsdIconInfo.iconReadTask.isCancelled() == true) {
				return null;
			}
		}

		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		// The bounds-only decode returns null and only fills outWidth and outHeight. The real
		// decode comes after the sample size is known.
		Bitmap bmp = BitmapFactory.decodeFile(filePath, opt);
		if (nsdIconInfo.iconReadTask != null) {
			if (nsdIconInfo.iconReadTask.isCancelled() == true) {
				return null;
			}
		}

		opt.inSampleSize = calculateInSampleSize(opt, _KmlData.iImageMaxWidth, _KmlData.iImageMaxHeight);
		if (nsdIconInfo.iconReadTask != null){
			if (nsdIconInfo.iconReadTask.isCancelled() == true) {
				return null;
			}
		}
		opt.inJustDecodeBounds = false;

		bmp = BitmapFactory.decodeFile(filePath, opt);
		return bmp;
	}


	//----------------------------------------------------------------------------------
	//	ストリームの開放
	//----------------------------------------------------------------------------------
	public void closeInputStream(InputStream inStream){
		// Accepts null and swallows close errors, so it can be used in cleanup paths without its
		// own try block.
		if (inStream != null){
			try {
				inStream.close();
			} catch (IOException e) {
			}
		}
	}

	//----------------------------------------------------------------------------------
	//	Iconダウンロード用構造体
	//----------------------------------------------------------------------------------
	public static class NSDHttpURLConnectionInfo{
		/**
		 * Holds the connection across the recursive redirect calls, so the final open connection
		 * reaches the caller.
		 */
		public HttpURLConnection huconn = null;
		public void dispose(){
			if (huconn != null){
				huconn.disconnect();
				huconn = null;
			}
		}
	}




	//----------------------------------------------------------------------------------
	//	Hrefからファイルパスを組み立てる
	//	ファイルが存在する場合はbFile、"http:"で始まる場合はbWebをtrueにする
	//	ファイルが見つからない場合は元のhrefを戻す
	//----------------------------------------------------------------------------------
	public static String getHrefPath(NSDHrefPathInfo hrefPathInfo){
		// Resolves an href. Anything starting with "http:" is returned unchanged with bWeb set. A
		// path that exists as given is used as a file. Otherwise rootPath is joined on without
		// doubling the separator: with root "/sdcard/kml", both "icons/a.png" and "/icons/a.png"
		// become "/sdcard/kml/icons/a.png". If nothing exists, the original href comes back with
		// both flags false.
		String hrefPath = "";
		boolean bRet = false;
		hrefPath = hrefPathInfo.href;
		try{
			hrefPathInfo.bFile = false;
			hrefPathInfo.bWeb = false;
			if (hrefPath.startsWith("http:") == false) {
				if (isFile(hrefPath) == true){
					hrefPathInfo.bFile = true;
					bRet = true;
				}else{
					if (hrefPath.startsWith(File.separator) == true) {
						if (PgCommon.isNull(hrefPathInfo.rootPath) == false) {
							if (hrefPathInfo.rootPath.endsWith(File.separator) == true){
								hrefPath = hrefPathInfo.rootPath + hrefPath.substring(1);
							}else{
								hrefPath = hrefPathInfo.rootPath + hrefPath;
							}
						}
					} else {
						if (PgCommon.isNull(hrefPathInfo.rootPath) == false) {
							if (hrefPathInfo.rootPath.endsWith(File.separator) == true) {
								hrefPath = hrefPathInfo.rootPath + hrefPath;
							} else {
								hrefPath = hrefPathInfo.rootPath + File.separator
										+ hrefPath;
							}
						}
					}
					if (isFile(hrefPath) == true){
						hrefPathInfo.bFile = true;
						bRet = true;
					}
				}
				if (bRet == false) {
					hrefPath = hrefPathInfo.href;
				}
			}else{
				hrefPathInfo.bWeb = true;
				bRet = true;
			}
		}catch(Exception ex){
		}

		return hrefPath;
	}

	//----------------------------------------------------------------------------------
	//	Fileの有無を確認する
	//----------------------------------------------------------------------------------
	public static boolean isFile(String filePath){
		// exists() is also true for a directory, so a directory path counts as found.
		File fpath = new File(filePath);
		return fpath.exists();
	}




	//----------------------------------------------------------------------------------
	//	イメージダウンロード用構造体
	//----------------------------------------------------------------------------------
	public static class NSDHrefPathInfo{
		/**
		 * rootPath and href are inputs. getHrefPath sets bFile and bWeb as outputs, clearing both
		 * first.
		 */
		public String rootPath = "";
		public String href = "";
		public boolean bFile = false;					// ファイルが有る場合
		public boolean bWeb = false;					// Webにアクセスする場合

	}


	//----------------------------------------------------------------------------------
	//	アイコン読み込みタスク
	//	別スレッドで読み込み、結果はメインスレッドでCallBackへ渡す
	//----------------------------------------------------------------------------------
	static class IconReadTask{
		/**
		 * Minimal background runner. execute creates one new single-thread executor per task, runs
		 * AsyncRunnable there and shuts it down, then posts onPostExecute to the main looper.
		 * cancel only sets bCancelled; no thread is interrupted.
		 */
		private NSDKml _nsdKml = null;
		/**
		 * Set in execute before the runnable is submitted, so the worker reads the request that
		 * was passed in.
		 */
		private Nsdev_IconReadInfo _nsdevIconReadInfo = null;
		/**
		 * Written on the main thread by cancel and polled by the worker between load steps.
		 */
		private boolean bCancelled = false;
		/**
		 * Must be assigned before execute, because it is read when the result is posted back.
		 * loadIcon does this.
		 */
		CallBack callBack = null;

		/**
		 * loadIcon fills only the data, the icon and the size flag. nsdPlacemarkInfo serves as a
		 * fallback source of the icon when nsdIconInfo is null.
		 */
		static class Nsdev_IconReadInfo{
			NSDKmlData nsdKmlData = null;
			NSDIconInfo nsdIconInfo = null;
			NSDPlacemarkInfo nsdPlacemarkInfo = null;
			boolean bIconSize = false;
			MarkerOptions markeroptions = null;
		}

		public interface CallBack{
			void onPostExecute(Bitmap bmp);
		}

		/**
		 * Runs onPreExecute on the caller's thread, then runs the runnable on its own
		 * single-thread executor.
		 */
		void execute(Context context, Nsdev_IconReadInfo readInfo){
			_nsdKml = new NSDKml(context);
			_nsdevIconReadInfo = readInfo;
			onPreExecute();
			ExecutorService executor = Executors.newSingleThreadExecutor();
			executor.submit(new AsyncRunnable());
			// The thread ends once this task is done.
			executor.shutdown();
		}

		/**
		 * Empty hook, called on the thread that calls execute.
		 */
		void onPreExecute(){
		}

		void onPostExecute(Bitmap bmp){
			if (callBack != null){
				callBack.onPostExecute(bmp);
			}
		}

		boolean isCancelled(){
			return bCancelled;
		}

		void cancel(boolean bCancel){
			bCancelled = bCancel;
		}

		/**
		 * The Handler is created when this runnable is built, in execute, but it is bound to the
		 * main looper, so results always come back on the main thread.
		 */
		private class AsyncRunnable implements Runnable{
			Handler handler = new Handler(Looper.getMainLooper());
			/**
			 * Written on the worker and read by the runnable posted to the main thread.
			 */
			Bitmap retBmp = null;

			@Override
			public void run(){
				Nsdev_IconReadInfo readInfo = _nsdevIconReadInfo;
				if (readInfo != null){
					NSDIconInfo iInfo = null;
					// The icon object passed in is preferred. Otherwise the placemark's style icon
					// is used, and with neither nothing is loaded and null is posted.
					if (readInfo.nsdIconInfo != null){
						iInfo = readInfo.nsdIconInfo;
					}else if (readInfo.nsdPlacemarkInfo != null
							&& readInfo.nsdPlacemarkInfo.styleInfo != null
							&& readInfo.nsdPlacemarkInfo.styleInfo.iconInfo != null){
						iInfo = readInfo.nsdPlacemarkInfo.styleInfo.iconInfo;
					}

					if (iInfo != null){
						// Marks the icon as busy so cancelAT knows there is a task to flag.
						iInfo.bAsyncTaskRuning = true;
						try{
							NSDHrefPathInfo hrefInfo = new NSDHrefPathInfo();
							hrefInfo.rootPath = readInfo.nsdKmlData.rootFolder;
							hrefInfo.href = iInfo.href;
							// Cancellation is checked before and after resolving the path, then
							// again inside each loader.
							if (iInfo.iconReadTask.isCancelled() == false){
								String hrefPath = NSDKml.getHrefPath(hrefInfo);
								if (iInfo.iconReadTask.isCancelled() == false){
									if (hrefInfo.bFile == true){
										retBmp = _nsdKml.getBitmapToreadFile(readInfo.nsdKmlData, hrefPath, iInfo);
									}else{
										// KMZ内のファイルを探す
										if (hrefInfo.bWeb == false && readInfo.nsdKmlData.iFileStyle == NSDFileStyle.Style_KMZ){
											retBmp = _nsdKml.getBmpZipfile(readInfo.nsdKmlData, PgCommon.PgInfo.sReadFile,
													iInfo.href, iInfo, readInfo.bIconSize);
										}
										// Still runs for hrefs not marked as web. A relative name
										// fails to form a URL inside getBitmapToWeb, which returns
										// null, and the icon is then marked as failed.
										if (iInfo.iconReadTask.isCancelled() == false && retBmp == null){
											retBmp = _nsdKml.getBitmapToWeb(readInfo.nsdKmlData, hrefPath, iInfo, readInfo.bIconSize);
											if (iInfo.iconReadTask.isCancelled() == false && retBmp == null){
												// Pushes the error count past the limit, as the
												// other failure paths do.
												iInfo.iLoadErrCount = iIconLoadErrMaxCount + 1;
											}
										}
									}
								}
							}
						}catch(OutOfMemoryError e){
							if (readInfo.nsdKmlData != null){
								readInfo.nsdKmlData.bOutOfMemoryError = true;
							}
							retBmp = null;
							iInfo.iLoadErrCount = iIconLoadErrMaxCount + 1;
						}catch(Exception ex){
							ex.printStackTrace();
							iInfo.iLoadErrCount = iIconLoadErrMaxCount + 1;
						}
					}
				}

				// Posts in every case, even with no request or when cancelled, so the callback
				// always runs and decides whether to keep the result.
				handler.post(new Runnable() {
					@Override
					public void run() {
						IconReadTask.this.onPostExecute(retBmp);
					}
				});
			}
		}
	}


	//----------------------------------------------------------------------------------
	//	指定ノードから指定された子ノードを戻す
	//----------------------------------------------------------------------------------
	public Node getNode( Node nd, String Tag, int iFrom ){
		// Returns the first direct child with the given name, searching from position iFrom. A
		// null node returns null.
		Node ntRet = null;
		if (nd != null){
			ntRet = getNode( nd.getChildNodes(), Tag, iFrom );
		}
		return ntRet;
	}
	/**
	 * iFrom counts every child node, including whitespace text nodes between elements.
	 */
	public Node getNode( NodeList list, String Tag, int iFrom ){
		Node ntRet = null;
		if (list != null){
			for (int ii = iFrom;ii < list.getLength();ii++){
				Node nd = list.item(ii);
				String nodeName = nd.getNodeName();
				if (nodeName.equals(Tag)){
					ntRet = list.item(ii);
					break;
				}
			}
		}

		return ntRet;
	}
	//----------------------------------------------------------------------------------
	//	指定ノードリストから指定された子ノードのインデックスを戻す
	//----------------------------------------------------------------------------------
	public int getNodeNo( NodeList list, String Tag, int iFrom ){
		// Same search as getNode, but it returns the position, or -1 when nothing matches.
		int iRet = -1;
		if (list != null){
			for (int ii = iFrom;ii < list.getLength();ii++){
				Node nd = list.item(ii);
				String nodeName = nd.getNodeName();
				if (nodeName.equals(Tag)){
					iRet = ii;
					break;
				}
			}
		}
		return iRet;
	}

	//----------------------------------------------------------------------------------
	//	ノードの属性値の取得
	//----------------------------------------------------------------------------------
	private String getNodeValue( Node nd, String Tag ){
		// Reads an attribute by name. The result is "" when the node is null, has no attributes or
		// lacks that one, or when the read throws DOMException.
		String sRet = "";
		if (nd != null){
			NamedNodeMap attr = nd.getAttributes();
			if (attr != null){
				Node n3 = attr.getNamedItem(Tag);
				if (n3 != null){
					try{
						sRet = n3.getNodeValue();
					}catch(DOMException ex){
					}
				}
			}
		}
		return sRet;
	}
	public String getNodeTextContent(NodeList list, String Tag, int ifrom){
		// Text of the first child with the given name, searching from position ifrom, or "" when
		// none matches.
		String retStr = "";
		if (list != null){
			for (int ii = ifrom;ii < list.getLength();ii++){
				Node nd = list.item(ii);
				String nodeName = nd.getNodeName();
				if (nodeName.equals(Tag)){
					retStr = getNodeTextContent(nd);
					break;
				}
			}
		}
		return retStr;
	}
	private String getNodeTextContent(Node nd){
		// getTextContent joins all descendant text, so surrounding whitespace and line breaks are
		// kept. A null node, such as an Icon without an href, gives "".
		String ret = "";
		if (nd != null){
			try{
				ret = nd.getTextContent();
			}catch(DOMException ex){
			}
		}
		return ret;
	}

	//----------------------------------------------------------------------------------
	//	構造体NSDPlacemarkInfoに代入する
	//----------------------------------------------------------------------------------
	public NSDPlacemarkInfo getPlacemarkInfo( NSDKmlData _KmlData, NodeList listPlacemark, boolean bIconLoadSkip){
		// Builds a placemark from its children. An inline Style is used as is; without one, the
		// style is looked up through styleUrl and its icon load is started. After the loop, the
		// coordinate text of the main geometry and of MultiGeometry lines and points is parsed
		// into tuples. Polygon boundaries are parsed earlier, while they are read.
		NSDPlacemarkInfo placemarkInfo = new NSDPlacemarkInfo();
	
		if (listPlacemark != null){
			boolean bstyle = false;
			for (int jj = 0;jj < listPlacemark.getLength();jj++){
				Node ndChild = listPlacemark.item(jj);
				String nodeName = ndChild.getNodeName();
	
				if (nodeName.equals(KmlTag.Tag_name)) {
					placemarkInfo.sName = getNodeTextContent(ndChild);
				}else if (nodeName.equals(KmlTag.Tag_Point)) {
					NodeList listPoint = ndChild.getChildNodes();
					// A Point reuses any coordinates object already present and replaces its
					// coordinate text.
					if (placemarkInfo.coordinatesInfo == null){
						placemarkInfo.coordinatesInfo = new NSDKml.NSDCoordinatesInfo();
					}
					placemarkInfo.coordinatesInfo.coordinates = getNodeTextContent( listPoint, KmlTag.Tag_coordinates, 0 );
					placemarkInfo.iStyle = NSDPlacemarkStyle.Style_Point;
				}else if (nodeName.equals(KmlTag.Tag_styleUrl)) {
					placemarkInfo.styleUrl = getNodeTextContent(ndChild);
				}else if(nodeName.equals(KmlTag.Tag_Style)){
					// With an inline Style, getStyle is never consulted, but styleUrl is still
					// kept for setStyleMapIndex.
					placemarkInfo.styleInfo = getStyleInfo( _KmlData, ndChild );
					bstyle = true;
				}else if (nodeName.equals(KmlTag.Tag_LineString)) {
					placemarkInfo.iStyle = NSDPlacemarkStyle.Style_Line;
					setLineStringInfo(ndChild, placemarkInfo);
				}else if (nodeName.equals(KmlTag.Tag_Polygon)) {
					placemarkInfo.iStyle = NSDPlacemarkStyle.Style_Polygon;
					setPolygonInfo(ndChild, placemarkInfo);
				}else if (nodeName.equals(KmlTag.Tag_LookAt)) {
					setLookAtInfo( ndChild, placemarkInfo);
				}else if (nodeName.equals(KmlTag.Tag_MultiGeometry)) {
					setMultiGeometryInfo( ndChild, placemarkInfo );
				}
			}
			// The StyleList entry found here is stored directly, not copied, so it is shared with
			// every placemark that uses the same styleUrl.
			if (bstyle == false){
				placemarkInfo.styleInfo = getStyle(_KmlData, placemarkInfo.styleUrl);
				if (placemarkInfo.styleInfo != null && placemarkInfo.styleInfo.iconInfo != null && PgCommon.isNull(placemarkInfo.styleInfo.iconInfo.href) == false) {
					loadIcon(_KmlData, placemarkInfo.styleInfo.iconInfo, true);
				}
			}
	
			// Each coordinates object is parsed exactly once here. A second call would append
			// every tuple again.
			setCoordinatesInfo(placemarkInfo.coordinatesInfo);
			if (placemarkInfo.multiGeometryInfo != null){
				NSDKml.NSDMultiGeometryInfo multiGeometryInfo = placemarkInfo.multiGeometryInfo;
				for (int ii = 0;ii < multiGeometryInfo.lineStringList.size();ii++){
					NSDCoordinatesInfo cInfo = multiGeometryInfo.lineStringList.get(ii);
					setCoordinatesInfo(cInfo);
				}
				if (multiGeometryInfo.pointInfo != null){
					setCoordinatesInfo( multiGeometryInfo.pointInfo );
				}
			}
		}
	
		// With the skip flag, a placemark with no parsed tuple at all is dropped, and the caller
		// leaves it out of the folder.
		if (bIconLoadSkip == true) {
			if (getLetLogCount(placemarkInfo) == 0) {
				placemarkInfo = null;
			}
		}
	
		return placemarkInfo;
	}

	//----------------------------------------------------------------------------------
	//	構造体NSDGroundOverlayInfoに代入する
	//----------------------------------------------------------------------------------
	public NSDGroundOverlayInfo getGroundOverlayInfo( NSDKmlData _KmlData, NodeList listGroundOverlay, boolean bIconLoadSkip){
		// bIconLoadSkip is not consulted, so the result is never null. An Icon whose href already
		// exists in IconInfoList reuses that entry; otherwise the fresh icon is not registered,
		// and two overlays with the same new href load separately.
		NSDGroundOverlayInfo GroundOverlayInfo = new NSDGroundOverlayInfo();

		if (listGroundOverlay != null){
			for (int jj = 0;jj < listGroundOverlay.getLength();jj++){
				Node ndChild = listGroundOverlay.item(jj);
				String nodeName = ndChild.getNodeName();

				if (nodeName.equals(KmlTag.Tag_name)) {
					GroundOverlayInfo.name = getNodeTextContent(ndChild);
				}else if(nodeName.equals(KmlTag.Tag_description)){
					GroundOverlayInfo.description = getNodeTextContent(ndChild);
				}else if(nodeName.equals(KmlTag.Tag_LookAt)){
					GroundOverlayInfo.lookAtInfo = getLookAtInfo( ndChild );
				}else if(nodeName.equals(KmlTag.Tag_Icon)){
					GroundOverlayInfo.iconInfo = new NSDIconInfo();
					String hr = getNodeTextContent( getNode( ndChild, KmlTag.Tag_href, 0 ) );
					NSDIconInfo equalIconInfo = getEqualIconInfo( _KmlData, hr );
					if (equalIconInfo != null){
						GroundOverlayInfo.iconInfo = null;
						GroundOverlayInfo.iconInfo = equalIconInfo;
					}else{
						GroundOverlayInfo.iconInfo.href = hr;
					}
				}else if(nodeName.equals(KmlTag.Tag_LatLonBox)){
					GroundOverlayInfo.latLogBoxInfo = getLatLonBoxInfo( ndChild );
				}
			}
		}

		return GroundOverlayInfo;
	}

	//----------------------------------------------------------------------------------
	//	緯度・経度のログ数の取得
	//----------------------------------------------------------------------------------
	public int getLetLogCount( NSDPlacemarkInfo placemarkInfo ){
		// Counts parsed tuples across the main geometry and any MultiGeometry. For example, a
		// polygon with a 5-point outer ring and a 4-point inner ring gives 9.
		int itemCount = 0;
		switch(placemarkInfo.iStyle){
			case NSDPlacemarkStyle.Style_Point :
			case NSDPlacemarkStyle.Style_Line :
				if (placemarkInfo.coordinatesInfo != null){
					itemCount = placemarkInfo.coordinatesInfo.llList.size();
				}
				break;

			case NSDPlacemarkStyle.Style_Polygon :
				if (placemarkInfo.polygonInfo != null){
					for (int jj = 0;jj < placemarkInfo.polygonInfo.BIList.size();jj++){
						NSDBoundaryIsInfo BIInfo = placemarkInfo.polygonInfo.BIList.get(jj);
						if (BIInfo != null){
							if (BIInfo.coordinatesInfo != null){
								itemCount += BIInfo.coordinatesInfo.llList.size();
							}
						}
					}
				}
				break;
		}

		if (placemarkInfo.multiGeometryInfo != null){
			NSDMultiGeometryInfo multiGeometry = placemarkInfo.multiGeometryInfo;
			for (int ii = 0;ii < multiGeometry.lineStringList.size();ii++){
				itemCount += multiGeometry.lineStringList.get(ii).llList.size();
			}
			if (multiGeometry.pointInfo != null){
				itemCount += multiGeometry.pointInfo.llList.size();
			}
			for (int ii = 0;ii < multiGeometry.polygonInfoList.size();ii++){
				NSDKml.NSDPolygonInfo polygon = multiGeometry.polygonInfoList.get(ii);
				// Polygon entries come from getPolygonInfo, which never returns null, so they are
				// not null-checked here.
				for (int jj = 0;jj < polygon.BIList.size();jj++){
					NSDBoundaryIsInfo BIInfo = polygon.BIList.get(jj);
					if (BIInfo != null){
						if (BIInfo.coordinatesInfo != null){
							itemCount += BIInfo.coordinatesInfo.llList.size();
						}
					}
				}
			}
		}

		return itemCount;
	}


	//----------------------------------------------------------------------------------
	//	スタート位置の緯度・経度を取得する
	//----------------------------------------------------------------------------------
	public LatLng getStartLatLng(NSDPlacemarkInfo placemarkInfo){
		// Takes the first usable coordinate of the main geometry, and for a polygon the first
		// boundary that has one. If there is none, it tries the MultiGeometry point, then its
		// lines, then its polygons.
		LatLng ll = null;
		switch(placemarkInfo.iStyle){
			case NSDPlacemarkStyle.Style_Point :
			case NSDPlacemarkStyle.Style_Line :
				if (placemarkInfo.coordinatesInfo != null){
					ll = getStartLatLng( placemarkInfo.coordinatesInfo );
				}
				break;

			case NSDPlacemarkStyle.Style_Polygon :
				if (placemarkInfo.polygonInfo != null){
					for (int jj = 0;jj < placemarkInfo.polygonInfo.BIList.size();jj++){
						NSDBoundaryIsInfo BIInfo = placemarkInfo.polygonInfo.BIList.get(jj);
						if (BIInfo != null){
							ll = getStartLatLng(BIInfo.coordinatesInfo);
						}
						if (ll != null){
							break;
						}
					}
				}
				break;
		}

		if (ll == null && placemarkInfo.multiGeometryInfo != null){
			NSDMultiGeometryInfo multiGeometry = placemarkInfo.multiGeometryInfo;
			if (multiGeometry.pointInfo != null){
				ll = getStartLatLng( multiGeometry.pointInfo );
			}
			if (ll == null) {
				for (int ii = 0; ii < multiGeometry.lineStringList.size(); ii++) {
					ll = getStartLatLng(multiGeometry.lineStringList.get(ii));
					if (ll != null) {
						break;
					}
				}
			}
			if (ll == null) {
				for (int ii = 0; ii < multiGeometry.polygonInfoList.size(); ii++) {
					NSDKml.NSDPolygonInfo polygon = multiGeometry.polygonInfoList.get(ii);
					if (polygon != null){
						for (int jj = 0; jj < polygon.BIList.size(); jj++) {
							NSDBoundaryIsInfo BIInfo = polygon.BIList.get(jj);
							if (BIInfo != null) {
								ll = getStartLatLng(BIInfo.coordinatesInfo);
							}
							if (ll != null) {
								break;
							}
						}
					}
				}
			}
		}
		return ll;
	}
	/**
	 * Returns the first tuple with both latitude and longitude, converted with
	 * PgCommon.ConvertDouble, or null when there is none.
	 */
	private LatLng getStartLatLng( NSDCoordinatesInfo cInfo ) {
		if (cInfo == null){
			return null;
		}
		for (int ii = 0; ii < cInfo.llList.size(); ii++) {
			NSDKml.NSDLatLog latLng = cInfo.llList.get(ii);
			if (latLng != null && PgCommon.isNull(latLng.sLatitude) == false && PgCommon.isNull(latLng.sLongitude) == false) {
				LatLng ll = new LatLng(PgCommon.ConvertDouble(latLng.sLatitude), PgCommon.ConvertDouble(latLng.sLongitude));
				return ll;
			}
		}
		return null;
	}



	//----------------------------------------------------------------------------------
	// 座標文字列を緯度・経度のリストに代入する
	//----------------------------------------------------------------------------------
	private void setCoordinatesInfo( NSDCoordinatesInfo cInfo ){
		// Parses "lon,lat[,ele]" tuples. Tokens of up to three values each make one tuple, so
		// "139.7,35.6" gives longitude 139.7 and latitude 35.6 with no elevation. The first token
		// with more than three values switches to streaming, where values are taken three at a
		// time across tokens: "a,b,c,d" stores (a,b,c) and leaves d waiting for the next token.
		if (cInfo == null){
			return;
		}
		if (PgCommon.isNull(cInfo.coordinates) == false){
			boolean bOnce = false;
			NSDLatLog LLInfo = null;
			int iCou = 0;
			// Lines are split first, so tuples on separate lines and tuples separated by spaces
			// are both handled.
			String[] as1 = cInfo.coordinates.split("\n", 0);
			for (int ii = 0;ii < as1.length;ii++){
				if (PgCommon.isNull(as1[ii]) == false){
					// Tabs and runs of spaces become single spaces, so the space split below
					// yields no empty tokens between tuples.
					String str = changeHTAndAnySpace(as1[ii]);
					// Removes the space after a comma, so "139.7, 35.6" stays one token.
					str = str.replaceAll(", ", ",");	// トリミング
					String[] asLL = str.split(" ", 0);

					for (int jj = 0;jj < asLL.length;jj++){
						if (PgCommon.isNull(asLL[jj]) == false){
							// Strips carriage returns left by CRLF line endings.
							asLL[jj] = asLL[jj].replace("\r", "");
						}
						if (PgCommon.isNull(asLL[jj]) == false){
							String[] ass = asLL[jj].split(",", 0);
							// 1組に収まらない場合は3値ずつ区切って読む
							if (ass.length > 3 || bOnce == true){
								for (int kk = 0;kk < ass.length;kk++){
									if (iCou == 0){
										LLInfo = new NSDKml.NSDLatLog();
									}
									switch(iCou){
										case 0 :
											LLInfo.sLongitude = ass[kk];
											break;
										case 1 :
											LLInfo.sLatitude = ass[kk];
											break;
										case 2 :
											LLInfo.sElevation = ass[kk];
											// A streamed tuple is added only when its third value
											// arrives, so one or two values left at the end are
											// dropped.
											cInfo.llList.add(LLInfo);
											break;
									}
									iCou++;
									if (iCou >= 3){
										iCou = 0;
									}
								}
								bOnce = true;
							}else{
								// A single value without a comma does not form a tuple and is
								// skipped.
								if (ass != null && ass.length >= 2){
									LLInfo = new NSDKml.NSDLatLog();
									LLInfo.sLongitude = ass[0];
									LLInfo.sLatitude = ass[1];
									if (ass.length >= 3){
										LLInfo.sElevation = ass[2];
									}
									cInfo.llList.add(LLInfo);
								}
							}
						}
					}
				}
			}
		}
	}






	//----------------------------------------------------------------------------------
	// サブ
	//----------------------------------------------------------------------------------






	private String changeHTAndAnySpace(String str){
		// Turns tabs into spaces, then keeps halving runs of spaces until the length stops
		// changing; four spaces go to two, then one. Input for which PgCommon.isNull is true is
		// returned unchanged.
		String str2 = "";
		if (PgCommon.isNull(str) == false){
			str2 = str.replaceAll("\t", " ");	// タブ文字を半角スペースに変換
			while(true){
				int iLength = str2.length();
				str2 = str2.replaceAll("  ", " ");	// ダブルスペースを半角スペースに変換
				if (iLength == str2.length()){
					break;
				}
			}
		}else{
			str2 = str;
		}
		return str2;
	}

	private NSDLineStyleInfo getLineStyleInfo(Node nd){
		// Returns null unless a color or width child exists, so a null lineStyleInfo means the
		// LineStyle set nothing.
		NSDLineStyleInfo info = null;
		if (nd != null){
			NodeList list = nd.getChildNodes();
			for (int ii = 0;ii < list.getLength();ii++){
				Node ndChild = list.item(ii);
				String nodeName = ndChild.getNodeName();
				if (nodeName.equals(KmlTag.Tag_color)) {
					if (info == null){
						info = new NSDLineStyleInfo();
					}
					info.sColor = getNodeTextContent(ndChild);
				}else if (nodeName.equals(KmlTag.Tag_width)) {
					if (info == null){
						info = new NSDLineStyleInfo();
					}
					info.sWidth = getNodeTextContent(ndChild);
				}
			}
		}
		return info;
	}

	private NSDPolyStyleInfo getPolyStyleInfo(Node nd){
		// Returns null unless at least one of color, colorMode, fill or outline is present. Values
		// are kept as raw text.
		NSDPolyStyleInfo info = null;
		if (nd != null){
			NodeList list = nd.getChildNodes();
			for (int ii = 0;ii < list.getLength();ii++){
				Node ndChild = list.item(ii);
				String nodeName = ndChild.getNodeName();
				if (nodeName.equals(KmlTag.Tag_color)) {
					if (info == null){
						info = new NSDPolyStyleInfo();
					}
					info.sColor = getNodeTextContent(ndChild);
				}else if (nodeName.equals(KmlTag.Tag_colorMode)) {
					if (info == null){
						info = new NSDPolyStyleInfo();
					}
					info.sColorMode = getNodeTextContent(ndChild);
				}else if (nodeName.equals(KmlTag.Tag_fill)) {
					if (info == null){
						info = new NSDPolyStyleInfo();
					}
					info.sFill = getNodeTextContent(ndChild);
				}else if (nodeName.equals(KmlTag.Tag_outline)) {
					if (info == null) {
						info = new NSDPolyStyleInfo();
					}
					info.sOutline = getNodeTextContent(ndChild);
				}
			}
		}
		return info;
	}

	private NSDBalloonStyle getBalloonStyleInfo(Node nd){
		// Returns null unless bgColor or text is present.
		NSDBalloonStyle info = null;
		if (nd != null){
			NodeList list = nd.getChildNodes();
			for (int ii = 0;ii < list.getLength();ii++){
				Node ndChild = list.item(ii);
				String nodeName = ndChild.getNodeName();
				if (nodeName.equals(KmlTag.Tag_bgColor)) {
					if (info == null){
						info = new NSDBalloonStyle();
					}
					info.bgColor = getNodeTextContent(ndChild);
				}else if (nodeName.equals(KmlTag.Tag_text)) {
					if (info == null){
						info = new NSDBalloonStyle();
					}
					info.text = getNodeTextContent(ndChild);
				}
			}
		}
		return info;
	}

	//----------------------------------------------------------------------------------
	// LatLonorLookAt 用の構造体に値を代入する
	//----------------------------------------------------------------------------------
	private void setLookAtInfo( Node tag_nd, NSDPlacemarkInfo placemarkInfo ){
		// The object created here is replaced straight away, so the result is always a fresh one
		// from getLookAtInfo.
		if (placemarkInfo.lookAtInfo == null){
			placemarkInfo.lookAtInfo = new NSDKml.NSDLookAtInfo();
		}
		placemarkInfo.lookAtInfo = getLookAtInfo( tag_nd );
	}
	private NSDLookAtInfo getLookAtInfo( Node nd ){
		// Children not listed here are ignored, and missing values stay "".
		NSDLookAtInfo LookAtInfo = new NSDLookAtInfo();
		NodeList listLookAt = nd.getChildNodes();
		for (int kk = 0;kk < listLookAt.getLength();kk++){
			Node n2 = listLookAt.item(kk);
			String nodeName2 = n2.getNodeName();
			if (nodeName2.equals(KmlTag.Tag_longitude)) {
				LookAtInfo.longitude = getNodeTextContent( n2 );
			}else if (nodeName2.equals(KmlTag.Tag_latitude)) {
				LookAtInfo.latitude = getNodeTextContent( n2 );
			}else if (nodeName2.equals(KmlTag.Tag_altitude)) {
				LookAtInfo.altitude = getNodeTextContent( n2 );
			}else if (nodeName2.equals(KmlTag.Tag_heading)) {
				LookAtInfo.heading = getNodeTextContent( n2 );
			}else if (nodeName2.equals(KmlTag.Tag_tilt)) {
				LookAtInfo.tilt = getNodeTextContent( n2 );
			}else if (nodeName2.equals(KmlTag.Tag_range)) {
				LookAtInfo.range = getNodeTextContent( n2 );
			}else if (nodeName2.equals(KmlTag.Tag_altitudeMode)) {
				LookAtInfo.altitudeMode = getNodeTextContent( n2 );
			}
		}
		return LookAtInfo;
	}

	private NSDLatLonBoxInfo getLatLonBoxInfo( Node nd ){
		// Missing edges or rotation stay "".
		NSDLatLonBoxInfo LatLonBoxInfo = new NSDLatLonBoxInfo();
		NodeList listLatLonBox = nd.getChildNodes();
		for (int jj = 0;jj < listLatLonBox.getLength();jj++){
			Node n2 = listLatLonBox.item(jj);
			String nodeName2 = n2.getNodeName();
			if (nodeName2.equals(KmlTag.Tag_north)) {
				LatLonBoxInfo.north = getNodeTextContent( n2 );
			}else if (nodeName2.equals(KmlTag.Tag_south)) {
				LatLonBoxInfo.south = getNodeTextContent( n2 );
			}else if (nodeName2.equals(KmlTag.Tag_east)) {
				LatLonBoxInfo.east = getNodeTextContent( n2 );
			}else if (nodeName2.equals(KmlTag.Tag_west)) {
				LatLonBoxInfo.west = getNodeTextContent( n2 );
			}else if (nodeName2.equals(KmlTag.Tag_rotation)) {
				LatLonBoxInfo.rotation = getNodeTextContent( n2 );
			}
		}
		return LatLonBoxInfo;
	}


	//----------------------------------------------------------------------------------
	// MultiGeometry 用の構造体に値を代入する（Point / LineString / Polygon）
	//----------------------------------------------------------------------------------
	private void setMultiGeometryInfo( Node nd, NSDPlacemarkInfo placemarkInfo ){
		// A new container is created on every call, so a second MultiGeometry replaces the first.
		// Coordinate text is only stored here and is parsed later by getPlacemarkInfo, while
		// polygons are parsed completely now.
		placemarkInfo.multiGeometryInfo = new NSDKml.NSDMultiGeometryInfo();
		NodeList listMultiGeometry = nd.getChildNodes();
		for (int ii = 0;ii < listMultiGeometry.getLength();ii++){
			Node n2 = listMultiGeometry.item(ii);
			String nodeName2 = n2.getNodeName();
			if (nodeName2.equals(KmlTag.Tag_LineString) || nodeName2.equals(KmlTag.Tag_Point) ){
				NodeList list_LineString = n2.getChildNodes();
				NSDKml.NSDCoordinatesInfo cInfo = new NSDKml.NSDCoordinatesInfo();
				for (int jj = 0;jj < list_LineString.getLength();jj++){
					Node n3 = list_LineString.item(jj);
					String nodeName3 = n3.getNodeName();
					if (nodeName3.equals(KmlTag.Tag_tessellate)){
						cInfo.tessellate = getNodeTextContent( n3 );
					}else if (nodeName3.equals(KmlTag.Tag_extrude)) {
						cInfo.extrude = getNodeTextContent( n3 );
					}else if (nodeName3.equals(KmlTag.Tag_coordinates)) {
						cInfo.coordinates = getNodeTextContent( n3 );
					}
				}
				if (nodeName2.equals(KmlTag.Tag_LineString)){
					placemarkInfo.multiGeometryInfo.lineStringList.add( cInfo );
				}else {
					placemarkInfo.multiGeometryInfo.pointInfo = cInfo;
				}
			}else if (nodeName2.equals(KmlTag.Tag_Polygon)) {
				placemarkInfo.multiGeometryInfo.polygonInfoList.add( getPolygonInfo( n2 ) );
			}
		}
	}

	//----------------------------------------------------------------------------------
	// LineStringに代入する
	//----------------------------------------------------------------------------------
	private void setLineStringInfo(Node nodeLineString, NSDPlacemarkInfo placemarkInfo){
		// The coordinates object is created on the first relevant child. A coordinates object
		// created earlier by a Point is reused, and its text is overwritten.
		NodeList listLineString = nodeLineString.getChildNodes();
		for (int jj = 0;jj < listLineString.getLength();jj++){
			Node nd = listLineString.item(jj);
			String nodeName2 = nd.getNodeName();
			if (nodeName2.equals(KmlTag.Tag_tessellate)){
				if (placemarkInfo.coordinatesInfo == null){
					placemarkInfo.coordinatesInfo = new NSDKml.NSDCoordinatesInfo();
				}
				placemarkInfo.tessellate = getNodeTextContent( nd );
				placemarkInfo.coordinatesInfo.tessellate = placemarkInfo.tessellate;
			}else if (nodeName2.equals(KmlTag.Tag_extrude)) {
				if (placemarkInfo.coordinatesInfo == null){
					placemarkInfo.coordinatesInfo = new NSDKml.NSDCoordinatesInfo();
				}
				placemarkInfo.coordinatesInfo.extrude = getNodeTextContent( nd );
			}else if (nodeName2.equals(KmlTag.Tag_coordinates)) {
				if (placemarkInfo.coordinatesInfo == null){
					placemarkInfo.coordinatesInfo = new NSDKml.NSDCoordinatesInfo();
				}
				placemarkInfo.coordinatesInfo.coordinates = getNodeTextContent( nd );
			}
		}

	}
	//----------------------------------------------------------------------------------
	// Polygonに代入する
	//----------------------------------------------------------------------------------
	private void setPolygonInfo(Node nd, NSDPlacemarkInfo placemarkInfo){
		// Replaces any polygon read earlier for this placemark.
		if (nd != null){
			placemarkInfo.polygonInfo = getPolygonInfo( nd );
		}
	}


	private NSDPolygonInfo getPolygonInfo( Node nd ){
		// Boundaries are added in document order with their tag names. A tessellate child of the
		// Polygon is not read.
		NSDPolygonInfo polygonInfo = new NSDPolygonInfo();

/*
			<Polygon id="ID">
				<extrude>0</extrude>
				<altitudeMode>clampToGround</altitudeMode>
				<tessellate>0</tessellate>
				<outerBoundaryIs>               <! LinearRing -->
					. . .
				</outerBoundaryIs>
				<innerBoundaryIs>               <! LinearRing -->
					. . .
				</innerBoundaryIs>
			</Polygon>
 */

		NodeList listPolygon = nd.getChildNodes();
		if (listPolygon != null) {
			for (int jj = 0; jj < listPolygon.getLength(); jj++) {
				Node n2 = listPolygon.item(jj);
				String nodeName2 = n2.getNodeName();
				if (nodeName2.equals(KmlTag.Tag_extrude)) {
					polygonInfo.extrude = getNodeTextContent(n2);
				} else if (nodeName2.equals(KmlTag.Tag_altitudeMode)) {
					polygonInfo.altitudeMode = getNodeTextContent(n2);
				} else if (nodeName2.equals(KmlTag.Tag_outerBoundaryIs)) {
					NSDKml.NSDBoundaryIsInfo BInfo = getBoundaryIsInfo(n2);
					if (BInfo != null) {
						BInfo.TagName = KmlTag.Tag_outerBoundaryIs;
						polygonInfo.BIList.add(BInfo);
					}
				} else if (nodeName2.equals(KmlTag.Tag_innerBoundaryIs)) {
					NSDKml.NSDBoundaryIsInfo BInfo = getBoundaryIsInfo(n2);
					if (BInfo != null) {
						BInfo.TagName = KmlTag.Tag_innerBoundaryIs;
						polygonInfo.BIList.add(BInfo);
					}
				}
			}
		}

		return polygonInfo;
	}

	//----------------------------------------------------------------------------------
	// outerBoundaryIs / innerBoundaryIs 内の LinearRing の座標を取得する
	//----------------------------------------------------------------------------------
	private NSDBoundaryIsInfo getBoundaryIsInfo( Node nd ){
		// Returns a non-null object whenever the node has a child list, even without a LinearRing.
		// Coordinates are parsed here at once, which is why getPlacemarkInfo does not parse
		// polygon rings again.
		NodeList listBi = nd.getChildNodes();
		NSDBoundaryIsInfo BInfo = null;
		if (listBi != null){
			BInfo = new NSDBoundaryIsInfo();
			for (int kk = 0;kk < listBi.getLength();kk++){
				Node n3 = listBi.item(kk);
				if (n3.getNodeName().equals(KmlTag.Tag_LinearRing)){
					NodeList listLR = n3.getChildNodes();
					if (listLR != null){
						for (int ll = 0;ll < listLR.getLength();ll++){
							Node n4 = listLR.item(ll);
							if (n4.getNodeName().equals(KmlTag.Tag_coordinates)){
								if (BInfo.coordinatesInfo == null){
									BInfo.coordinatesInfo = new NSDKml.NSDCoordinatesInfo();
								}
								BInfo.coordinatesInfo.coordinates = getNodeTextContent( n4 );
								setCoordinatesInfo(BInfo.coordinatesInfo);
							}
						}
					}
				}
			}
		}

		return BInfo;
	}


	//----------------------------------------------------------------------------------
	// NSDIconInfo構造体に値を代入する
	//----------------------------------------------------------------------------------
	private NSDIconInfo getIconStyle(NSDKmlData _KmlData, Node nd){
		// Reads scale, Icon href, hotSpot and viewBoundScale. When the href matches an icon
		// already in IconInfoList, that shared object is returned: values read before it are
		// dropped, and children after it are not read. A new icon is added to the registry even
		// when its href is empty.
		NSDIconInfo iInfo = null;
		if (nd != null){
			NodeList listIcon = nd.getChildNodes();
			if (listIcon != null){
				boolean bFounded = false;
				Node n2 = null;
				String nodeName2 = "";

				iInfo = new NSDIconInfo();
				// bFounded stops the loop as soon as a shared icon has been substituted, so later
				// children are not written into the shared object.
				for (int jj = 0;jj < listIcon.getLength() && bFounded == false;jj++){
					n2 = listIcon.item(jj);
					nodeName2 = n2.getNodeName();
					if (nodeName2.equals(KmlTag.Tag_scale)) {
						iInfo.scale = getNodeTextContent(n2);
					}else if (nodeName2.equals(KmlTag.Tag_Icon)) {
						Node n3 = getNode( n2, KmlTag.Tag_href,0 );
						iInfo.href = getNodeTextContent( n3 );
						NSDIconInfo iInfo2 = getEqualIconInfo( _KmlData, iInfo.href);
						if (iInfo2 != null){
							iInfo = null;
							iInfo = iInfo2;
							bFounded = true;
						}
					}else if (nodeName2.equals(KmlTag.Tag_hotSpot)) {
						iInfo.hSpot = new NSDKml.NSDhotSpot();
						iInfo.hSpot.x = getNodeValue( n2, "x" );
						iInfo.hSpot.y = getNodeValue( n2, "y" );
						iInfo.hSpot.xunits = getNodeValue( n2, "xunits" );
						iInfo.hSpot.yunits = getNodeValue( n2, "yunits" );
					}else if (nodeName2.equals(KmlTag.Tag_viewBoundScale)) {
						iInfo.viewBoundScale = getNodeTextContent( n2 );
					}
				}
				if (bFounded == false){
					_KmlData.IconInfoList.add(iInfo);		// 追加
				}
			}
		}
		return iInfo;
	}

	//----------------------------------------------------------------------------------
	// NSDIconInfo構造体のhrefが同一かどうかチェック
	//----------------------------------------------------------------------------------
	private NSDIconInfo getEqualIconInfo(NSDKmlData _KmlData, String hrefImageFile){
		// Exact, case-sensitive comparison. Entries whose href counts as empty under
		// PgCommon.isNull are never returned.
		NSDIconInfo iInfo = null;
		for (int jj = 0;jj < _KmlData.IconInfoList.size();jj++){
			NSDIconInfo iInfo2 = _KmlData.IconInfoList.get(jj);
			if (PgCommon.isNull(iInfo2.href) == false){
				if (iInfo2.href.equals(hrefImageFile) == true){
					iInfo = iInfo2;
					break;
				}
			}
		}
		return iInfo;
	}




	/**
	 * Builds "<canonical files dir>/<sPath>/" and creates the directories if needed. File.getPath
	 * drops the trailing slash, so "icons" gives ".../files/icons". A SecurityException is printed
	 * and then thrown on to the caller.
	 */
	private String createDownloadFolder(String sPath){
		String sRet = "";
		File f = _ct.getFilesDir();
		try {
			sRet = f.getCanonicalPath() + "/" + sPath + "/";
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		File file = new File(sRet);
		try{
			if (file.exists() == false){
				file.mkdirs();
			}
			sRet = file.getPath();
		}catch(SecurityException se){
			// アクセス権無し
			se.printStackTrace();
			throw se;
		}

		return sRet;
	}

}
