// Stand-in for Google Maps' Marker (the map renderer is not rebuilt here): a marker on the map and whether
// its info window is shown.
package com.google.android.gms.maps.model;

public final class Marker {
    public final LatLng position;
    public final String title;
    public boolean infoWindowShown;

    /**
     * Visibility and anchor are dropped here.
     */
    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }
}
