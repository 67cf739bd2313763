// Stand-in for the map renderer's LatLng.
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude, longitude;

    /**
     * Keeps both values as given, while the real LatLng clamps latitude to -90..90 and wraps
     * longitude.
     */
    public LatLng(double latitude, double longitude) { this.latitude = latitude; this.longitude = longitude; }
}
