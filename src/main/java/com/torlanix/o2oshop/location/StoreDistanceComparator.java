/*
 * Orders store records for a sorted list: records flagged domestic (1) go ahead of those flagged
 * 0, and records with equal flags are ordered by straight-line distance from an origin point. The
 * origin starts at a fixed default and can be moved with setOrigin before sorting. Every
 * comparison reads the same origin, so moving it during a sort would mix two orderings.
 */
package com.torlanix.o2oshop.location;

import android.location.Location;

import com.torlanix.data.model.newo2o.LocationListDataList;

import java.util.Comparator;

public class StoreDistanceComparator implements Comparator<LocationListDataList> {

    /**
     * Shared default coordinates that are copied into each comparator's own origin; they are never
     * handed out, so no instance can change them.
     */
    private static final LatLng2 DEFAULT_ORIGIN;

    static {
        DEFAULT_ORIGIN = new LatLng2();
        DEFAULT_ORIGIN.latitude = 25.038141;
        DEFAULT_ORIGIN.longitude = 121.550246;
    }

    private LatLng2 origin;

    public StoreDistanceComparator() {
        this.resetOrigin();
    }

    /**
     * Reuses the existing origin object and creates it only on the first call, which comes from
     * the constructor through resetOrigin.
     */
    private void updateOrigin(double latitude, double longitude) {
        if (this.origin == null) {
            this.origin = new LatLng2();
        }
        this.origin.latitude = latitude;
        this.origin.longitude = longitude;
    }
    
    private void resetOrigin() {
        this.updateOrigin(DEFAULT_ORIGIN.latitude, DEFAULT_ORIGIN.longitude);
    }

    public void setOrigin(double latitude, double longitude) {
        this.updateOrigin(latitude, longitude);
    }

    @Override
    public int compare(LocationListDataList lhs, LocationListDataList rhs) {
        return this.compareLocations(lhs, rhs);
    }

    public int compareLocations(LocationListDataList lhs, LocationListDataList rhs) {
        return this.compareByDomestic(lhs, rhs);
    }

    // Domestic stores come first, then stores nearer to the origin
    private int compareByDomestic(LocationListDataList lhs, LocationListDataList rhs) {
        int result = 0;
        // Example: lhs domestic 1 and rhs domestic 0 give -1, so lhs sorts first. Equal flags, or
        // values other than 0 and 1, fall through to the distance comparison.
        if (lhs.getDomestic() == 1 && rhs.getDomestic() == 0) {
            result = -1;
        } else if (lhs.getDomestic() == 0 && rhs.getDomestic() == 1) {
            result = 1;
        } else {
            float[] distanceResult1 = this.distanceFromOrigin(lhs);
            float[] distanceResult2 = this.distanceFromOrigin(rhs);
            if (isEmptyResult(distanceResult1) && isEmptyResult(distanceResult2)) {
                result = 0;
            } else if (isEmptyResult(distanceResult1) && !isEmptyResult(distanceResult2)) {
                result = -1;
            } else if (!isEmptyResult(distanceResult1) && isEmptyResult(distanceResult2)) {
                result = 1;
            } else {
                // The nearer store sorts first.
                result = Float.compare(distanceResult1[0], distanceResult2[0]);
            }
        }
        return result;
    }

    private boolean isEmptyResult(float[] r) {
        return r == null || r.length == 0;
    }

    private float[] distanceFromOrigin(LocationListDataList r) {
        // Latitude and longitude are stored on the record as strings; a null or non-numeric value
        // makes parseDouble throw, which aborts the whole sort.
        Double destLatitude = Double.parseDouble(r.getLatitude());
        Double destLongitude = Double.parseDouble(r.getLongitude());
        Double originLatitude = this.origin.latitude;
        Double originLongitude = this.origin.longitude;
        float[] results = new float[3];
        // distanceBetween writes the distance in meters into results[0], which is the only slot
        // compared here.
        Location.distanceBetween(destLatitude, destLongitude, originLatitude, originLongitude, results);
        return results;
    }

    private static class LatLng2 {
        double latitude;
        double longitude;
    }
}
