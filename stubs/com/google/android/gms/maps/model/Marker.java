package com.google.android.gms.maps.model;

import android.view.View;

import java.util.List;

/**
 * Stand-in for Google Maps' Marker: a point on the stand-in map with its title, snippet, icon,
 * visibility and whether its info window is open (one per map at a time). Changes redraw the
 * map's placeholder view.
 */
public final class Marker {

    private final String id;
    private final List<Marker> mapMarkers;
    private final View mapView;
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private boolean visible = true;
    private boolean infoWindowShown;

    /** Made by the map: mapMarkers is the map's own list of markers, mapView the view it draws. */
    public Marker(String id, MarkerOptions options, List<Marker> mapMarkers, View mapView) {
        this.id = id;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.mapMarkers = mapMarkers;
        this.mapView = mapView;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        changed();
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        changed();
    }

    /** Opens this marker's info window and closes any other on the same map. */
    public void showInfoWindow() {
        synchronized (mapMarkers) {
            for (Marker marker : mapMarkers) {
                marker.infoWindowShown = false;
            }
        }
        infoWindowShown = true;
        changed();
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        changed();
    }

    public void remove() {
        synchronized (mapMarkers) {
            mapMarkers.remove(this);
        }
        changed();
    }

    private void changed() {
        if (mapView != null) {
            mapView.postInvalidate();
        }
    }
}
