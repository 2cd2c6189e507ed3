// Stand-in for the Google Maps SDK (it needs Google Play services on a device): nothing is
// drawn; the map keeps what the app adds, its type and camera, readable by the start command
// and tests.
package com.google.android.gms.maps.model;

public final class GroundOverlayOptions {
    BitmapDescriptor image;
    float bearing = 0f;
    LatLngBounds bounds;

    public GroundOverlayOptions image(BitmapDescriptor descriptor) { image = descriptor; return this; }
    public GroundOverlayOptions bearing(float b) { bearing = b; return this; }
    public GroundOverlayOptions positionFromBounds(LatLngBounds b) { bounds = b; return this; }
}
