// Stand-in for the Google Maps SDK (it needs Google Play services on a device): nothing is
// drawn; the map keeps what the app adds, its type and camera, readable by the start command
// and tests.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polyline {
    private final PolylineOptions options;
    private final List<Polyline> map;

    public Polyline(PolylineOptions options, List<Polyline> map) {
        this.options = options;
        this.map = map;
    }

    public void remove() { map.remove(this); }
    public List<LatLng> getPoints() { return options.points; }
    public int getColor() { return options.color; }
}
