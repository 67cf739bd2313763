// Stand-in for the map renderer's BitmapDescriptor: the drawable resource of a marker icon.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    /**
     * Public here; the real class exposes no resource id.
     */
    public final int resId;

    BitmapDescriptor(int resId) { this.resId = resId; }
}
