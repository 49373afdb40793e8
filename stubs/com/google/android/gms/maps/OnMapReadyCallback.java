package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' OnMapReadyCallback: told when {@link SupportMapFragment#getMapAsync}
 * has a map.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
