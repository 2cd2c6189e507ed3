// Stand-in for the Google Maps SDK (it needs Google Play services on a device): nothing is
// drawn; the map keeps what the app adds, its type and camera, readable by the start command
// and tests.
package com.google.android.gms.maps.model;

import java.util.List;

public final class GroundOverlay {
    private final GroundOverlayOptions options;
    private final List<GroundOverlay> map;

    public GroundOverlay(GroundOverlayOptions options, List<GroundOverlay> map) {
        this.options = options;
        this.map = map;
    }

    public void remove() { map.remove(this); }
    public LatLngBounds getBounds() { return options.bounds; }
}
