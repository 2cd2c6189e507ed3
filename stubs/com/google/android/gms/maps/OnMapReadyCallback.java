// Stand-in for the Google Maps SDK (it needs Google Play services on a device): nothing is
// drawn; the map keeps what the app adds, its type and camera, readable by the start command
// and tests.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
