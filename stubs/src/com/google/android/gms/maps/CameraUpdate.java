// Stand-in for the map renderer's CameraUpdate: a target with a zoom, or bounds fitted to a size.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;
    final LatLngBounds bounds;
    final int width, height, padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int width, int height, int padding) {
        this.target = target; this.zoom = zoom; this.bounds = bounds;
        this.width = width; this.height = height; this.padding = padding;
    }
}
