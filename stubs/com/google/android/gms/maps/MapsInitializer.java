// Stand-in for the Google Maps SDK (it needs Google Play services on a device): nothing is
// drawn; the map keeps what the app adds, its type and camera, readable by the start command
// and tests.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    /** Nothing to set up without Play services; 0 is the SDK's success code. */
    public static int initialize(Context context) {
        return 0;
    }
}
