// Stand-in for the Google Maps SDK (it needs Google Play services on a device): nothing is
// drawn; the map keeps what the app adds, its type and camera, readable by the start command
// and tests.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions {
    final List<LatLng> points = new ArrayList<LatLng>();
    final List<List<LatLng>> holes = new ArrayList<List<LatLng>>();
    int strokeColor = 0xff000000;
    float strokeWidth = 10.0f;
    int fillColor = 0xff000000;

    public PolygonOptions add(LatLng point) { points.add(point); return this; }
    public PolygonOptions addHole(Iterable<LatLng> hole) {
        List<LatLng> list = new ArrayList<LatLng>();
        for (LatLng p : hole) {
            list.add(p);
        }
        holes.add(list);
        return this;
    }
    public PolygonOptions strokeColor(int argb) { strokeColor = argb; return this; }
    public PolygonOptions strokeWidth(float w) { strokeWidth = w; return this; }
    public PolygonOptions fillColor(int argb) { fillColor = argb; return this; }
}
