package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' BitmapDescriptor: names the image a marker is drawn with.
 */
public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
