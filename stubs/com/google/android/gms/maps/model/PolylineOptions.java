// Stand-in for the Google Maps SDK (it needs Google Play services on a device): nothing is
// drawn; the map keeps what the app adds, its type and camera, readable by the start command
// and tests.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    final List<LatLng> points = new ArrayList<LatLng>();
    boolean geodesic = false;
    int color = 0xff000000;
    float width = 10.0f;

    public PolylineOptions add(LatLng point) { points.add(point); return this; }
    public PolylineOptions geodesic(boolean b) { geodesic = b; return this; }
    public PolylineOptions color(int argb) { color = argb; return this; }
    public PolylineOptions width(float w) { width = w; return this; }
}
