// Stand-in for the Google Maps SDK (it needs Google Play services on a device): nothing is
// drawn; the map keeps what the app adds, its type and camera, readable by the start command
// and tests.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** A camera move: a new target, with a zoom (NaN keeps it), or bounds to fit. */
public final class CameraUpdate {
    final LatLng target;
    final float zoom;
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }
}
