// Stand-in for the map renderer's Marker: what the map was given for one marker.
package com.google.android.gms.maps.model;

public final class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) { this.options = options; }

    public String getTitle() { return options.title; }

    public LatLng getPosition() { return options.position; }

    /**
     * The real Marker has setIcon but no getIcon.
     */
    public BitmapDescriptor getIcon() { return options.icon; }
}
