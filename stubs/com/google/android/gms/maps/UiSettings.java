// Stand-in for the Google Maps SDK (it needs Google Play services on a device): nothing is
// drawn; the map keeps what the app adds, its type and camera, readable by the start command
// and tests.
package com.google.android.gms.maps;

import java.util.HashMap;
import java.util.Map;

/** The map's controls and gestures, kept by name. */
public final class UiSettings {
    public final Map<String, Boolean> values = new HashMap<String, Boolean>();

    public void setAllGesturesEnabled(boolean b) { values.put("AllGestures", b); }
    public void setCompassEnabled(boolean b) { values.put("Compass", b); }
    public void setMyLocationButtonEnabled(boolean b) { values.put("MyLocationButton", b); }
    public void setZoomControlsEnabled(boolean b) { values.put("ZoomControls", b); }
    public void setRotateGesturesEnabled(boolean b) { values.put("RotateGestures", b); }
    public void setScrollGesturesEnabled(boolean b) { values.put("ScrollGestures", b); }
    public void setTiltGesturesEnabled(boolean b) { values.put("TiltGestures", b); }
    public void setZoomGesturesEnabled(boolean b) { values.put("ZoomGestures", b); }
    public void setIndoorLevelPickerEnabled(boolean b) { values.put("IndoorLevelPicker", b); }
    public void setMapToolbarEnabled(boolean b) { values.put("MapToolbar", b); }
}
