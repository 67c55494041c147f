// Stand-in for Google Maps' GoogleMapOptions (the map renderer is not rebuilt here): keeps the options it is given.
package com.google.android.gms.maps;

public final class GoogleMapOptions {
    public int mapType;
    public boolean compassEnabled = true, rotateGesturesEnabled = true, tiltGesturesEnabled = true;

    public GoogleMapOptions mapType(int mapType) {
        this.mapType = mapType;
        return this;
    }

    public GoogleMapOptions compassEnabled(boolean enabled) {
        compassEnabled = enabled;
        return this;
    }

    public GoogleMapOptions rotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
        return this;
    }

    public GoogleMapOptions tiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;
        return this;
    }
}
