// Stand-in for the Google Maps SDK (it needs Google Play services on a device): nothing is
// drawn; the map keeps what the app adds, its type and camera, readable by the start command
// and tests.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polygon {
    private final PolygonOptions options;
    private final List<Polygon> map;

    public Polygon(PolygonOptions options, List<Polygon> map) {
        this.options = options;
        this.map = map;
    }

    public void remove() { map.remove(this); }
    public List<LatLng> getPoints() { return options.points; }
    public List<List<LatLng>> getHoles() { return options.holes; }
    public int getFillColor() { return options.fillColor; }
}
