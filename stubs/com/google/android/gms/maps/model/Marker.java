// Stand-in for the Google Maps SDK (it needs Google Play services on a device): nothing is
// drawn; the map keeps what the app adds, its type and camera, readable by the start command
// and tests.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final MarkerOptions options;
    private final List<Marker> map;

    public Marker(MarkerOptions options, List<Marker> map) {
        this.options = options;
        this.map = map;
    }

    public void remove() { map.remove(this); }
    public LatLng getPosition() { return options.position; }
    public String getTitle() { return options.title; }
    public BitmapDescriptor getIcon() { return options.icon; }
}
