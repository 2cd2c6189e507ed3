// Stand-in for the Google Maps SDK (it needs Google Play services on a device): nothing is
// drawn; the map keeps what the app adds, its type and camera, readable by the start command
// and tests.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public static final int REASON_DEVELOPER_ANIMATION = 3;

    public interface OnMapClickListener { void onMapClick(LatLng point); }
    public interface OnMapLongClickListener { void onMapLongClick(LatLng point); }
    public interface OnCameraMoveStartedListener { void onCameraMoveStarted(int reason); }
    public interface OnCameraMoveListener { void onCameraMove(); }
    public interface OnCameraMoveCanceledListener { void onCameraMoveCanceled(); }
    public interface OnCameraIdleListener { void onCameraIdle(); }

    /** What the map holds; each item leaves its list when it is removed or the map cleared. */
    public final List<Marker> markers = new ArrayList<Marker>();
    public final List<Polyline> polylines = new ArrayList<Polyline>();
    public final List<Polygon> polygons = new ArrayList<Polygon>();
    public final List<GroundOverlay> groundOverlays = new ArrayList<GroundOverlay>();

    private final UiSettings uiSettings = new UiSettings();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled = false;
    private boolean buildingsEnabled = true;
    CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    /** The fragment's view; its size decides the zoom that fits bounds. */
    View view;

    private OnMapClickListener onMapClickListener;
    private OnMapLongClickListener onMapLongClickListener;
    private OnCameraMoveStartedListener onCameraMoveStartedListener;
    private OnCameraMoveListener onCameraMoveListener;
    private OnCameraMoveCanceledListener onCameraMoveCanceledListener;
    private OnCameraIdleListener onCameraIdleListener;

    public int getMapType() { return mapType; }
    public void setMapType(int type) { mapType = type; }
    public void setTrafficEnabled(boolean b) { trafficEnabled = b; }
    public void setBuildingsEnabled(boolean b) { buildingsEnabled = b; }
    public UiSettings getUiSettings() { return uiSettings; }
    public CameraPosition getCameraPosition() { return camera; }

    public void setOnMapClickListener(OnMapClickListener l) { onMapClickListener = l; }
    /**
     * The long-click listener, and the move-canceled one below, are only stored: nothing in this
     * stub calls them, while the SDK calls them on a long press and on an interrupted camera move.
     */
    public void setOnMapLongClickListener(OnMapLongClickListener l) { onMapLongClickListener = l; }
    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener l) { onCameraMoveStartedListener = l; }
    public void setOnCameraMoveListener(OnCameraMoveListener l) { onCameraMoveListener = l; }
    public void setOnCameraMoveCanceledListener(OnCameraMoveCanceledListener l) { onCameraMoveCanceledListener = l; }
    public void setOnCameraIdleListener(OnCameraIdleListener l) { onCameraIdleListener = l; }

    public Marker addMarker(MarkerOptions options) { return add(markers, new Marker(options, markers)); }
    public Polyline addPolyline(PolylineOptions options) { return add(polylines, new Polyline(options, polylines)); }
    public Polygon addPolygon(PolygonOptions options) { return add(polygons, new Polygon(options, polygons)); }
    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) { return add(groundOverlays, new GroundOverlay(options, groundOverlays)); }

    private static <T> T add(List<T> list, T item) {
        list.add(item);
        return item;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        polygons.clear();
        groundOverlays.clear();
    }

    /** Moves at once; the camera listeners then run on the main thread, as on a device. */
    public void moveCamera(CameraUpdate update) {
        // Bounds given before the view has a size fall back to a 256 dp square here, where the SDK
        // throws IllegalStateException for a bounds update made before the map has been laid out.
        float zoom = update.bounds != null ? zoomToFit(update.bounds, update.padding)
                : Float.isNaN(update.zoom) ? camera.zoom : update.zoom;
        camera = new CameraPosition(update.target, zoom, camera.tilt, camera.bearing);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onCameraMoveStartedListener != null) {
                    onCameraMoveStartedListener.onCameraMoveStarted(REASON_DEVELOPER_ANIMATION);
                }
                if (onCameraMoveListener != null) {
                    onCameraMoveListener.onCameraMove();
                }
                if (onCameraIdleListener != null) {
                    onCameraIdleListener.onCameraIdle();
                }
            }
        });
    }

    /** A tap on the map at a point, as the user's finger gives it. */
    public void click(LatLng point) {
        // The SDK's map has no such method and takes taps from the screen; here a tap reaches the
        // app only through this call.
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(point);
        }
    }

    /** The largest zoom (0 to 21) at which the bounds fit the view less the padding; 256 dp tiles. */
    private float zoomToFit(LatLngBounds bounds, int padding) {
        float density = view != null ? view.getResources().getDisplayMetrics().density : 1f;
        double width = view != null && view.getWidth() > 0 ? view.getWidth() : 256 * density;
        double height = view != null && view.getHeight() > 0 ? view.getHeight() : 256 * density;
        width = Math.max(1, width - 2 * padding) / density;
        height = Math.max(1, height - 2 * padding) / density;
        double lngFraction = (bounds.northeast.longitude - bounds.southwest.longitude) / 360.0;
        if (lngFraction < 0) {
            lngFraction += 1;
        }
        double latFraction = (mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude)) / (2 * Math.PI);
        double zoom = Math.min(log2(width / 256 / lngFraction), log2(height / 256 / latFraction));
        return (float) Math.max(0, Math.min(21, zoom));
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0, Math.min(85.0, latitude))));
        return 0.5 * Math.log((1 + sin) / (1 - sin));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
