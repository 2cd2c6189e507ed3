// Stand-in for the Google Maps SDK (it needs Google Play services on a device): nothing is
// drawn; the map keeps what the app adds, its type and camera, readable by the start command
// and tests.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng position;
    String title;
    String snippet;
    BitmapDescriptor icon;
    float anchorU = 0.5f;
    float anchorV = 1.0f;

    public MarkerOptions position(LatLng latLng) { position = latLng; return this; }
    public MarkerOptions title(String text) { title = text; return this; }
    public MarkerOptions snippet(String text) { snippet = text; return this; }
    public MarkerOptions icon(BitmapDescriptor descriptor) { icon = descriptor; return this; }
    public MarkerOptions anchor(float u, float v) { anchorU = u; anchorV = v; return this; }
}
