/*
 * Orders RefereeLocationListInfo entries by straight-line distance from an origin point, nearest
 * first. Each comparison parses both entries' Latitude and Longitude strings and wraps them in
 * Location objects. Location.distanceBetween then measures each one against the origin, and the
 * two distances are compared. The origin is a fixed default unless coordinates are passed to the
 * constructor.
 */
package com.torlanix.referee;

import android.location.Location;
import android.location.LocationManager;

import com.torlanix.data.model.referee.RefereeLocationListInfo;

import java.util.Comparator;

/**
 * A raw Comparator, so compare casts both arguments; passing any other element type throws
 * ClassCastException.
 */
public class LocationDistanceComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        return compareDistance((RefereeLocationListInfo) o1, (RefereeLocationListInfo) o2);
    }

    public LocationDistanceComparator() {
        this.setOrigin(defaultOrigin.latitude, defaultOrigin.longitude);
    }

    public LocationDistanceComparator(double lat, double lng) {
        this.setOrigin(lat, lng);
    }

    private void setOrigin(double lat, double lng) {
        if (this.origin == null) {
            this.origin = new Coordinate();
        }
        this.origin.latitude = lat;
        this.origin.longitude = lng;
    }

    public int compareDistance(RefereeLocationListInfo data1, RefereeLocationListInfo data2) {
        // Double.parseDouble throws NumberFormatException on non-numeric text and
        // NullPointerException on a null field.
        Location location1 = toLocation(Double.parseDouble(data1.Latitude), Double.parseDouble(data1.Longitude));
        Location location2 = toLocation(Double.parseDouble(data2.Latitude), Double.parseDouble(data2.Longitude));
        return compareLocations(location1, location2);
    }

    private Location toLocation(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    private int compareLocations(Location lhs, Location rhs) {
        float[] distances1 = computeDistances(lhs);
        float[] distances2 = computeDistances(rhs);
        // distanceBetween writes the distance in metres to element 0. Float.compare is negative
        // when lhs is closer, so an ascending sort puts nearer entries first.
        return Float.compare(distances1[0], distances2[0]);
    }

    private float[] computeDistances(Location location) {
        Double lat1 = location.getLatitude();
        Double lng1 = location.getLongitude();
        Double lat2 = origin.latitude;
        Double lng2 = origin.longitude;

        // Three slots also receive the initial and final bearings, but only element 0 is read by
        // compareLocations.
        float[] results = new float[3];
        Location.distanceBetween(lat1, lng1, lat2, lng2, results);
        return results;
    }

    private static class Coordinate {
        double latitude;
        double longitude;
    }

    private Coordinate origin;
    /**
     * Origin used by the no-argument constructor; its values are set once by the static block
     * below.
     */
    private static final Coordinate defaultOrigin = new Coordinate();
    static {
        defaultOrigin.latitude = 25.038141;
        defaultOrigin.longitude = 121.550246;
    }


}
