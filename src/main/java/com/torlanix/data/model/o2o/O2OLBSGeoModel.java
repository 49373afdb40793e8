/*
 * Holds one geofence point in two roles: Gson fills it from the LBS list reply, and greenDAO
 * stores and reloads it through O2OLBSGeoModelDao. Server keys are mapped through SerializedName,
 * but id is local and has no key. Parsed points therefore arrive with a null id and get one when
 * inserted. The twelve-argument constructor takes values in column order and is what the DAO calls
 * when reading rows; the setters let the DAO refill an existing object.
 */
package com.torlanix.data.model.o2o;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A store geofence (LBS point) of the shop, as the server sends it and as it is kept in the
 * "O2_OLBSGEO_MODEL" table. Points of one LBS group share lbsId; type is "location" or "coupon"
 * and tells what a triggered fence opens. triggerTime is local: when the group last fired, in
 * milliseconds, 0 when never.
 */
public class O2OLBSGeoModel {

    /** Local row id; not part of the server data. */
    private Long id;

    /**
     * lbsId, locationId and couponId are boxed, so a key missing from the reply stays null and is
     * stored as SQL NULL rather than 0.
     */
    @SerializedName("LbsId")
    @Expose
    private Integer lbsId;

    @SerializedName("LocationId")
    @Expose
    private Integer locationId;

    @SerializedName("GeoName")
    @Expose
    private String geoName;

    @SerializedName("Type")
    @Expose
    private String type;

    @SerializedName("CouponId")
    @Expose
    private Integer couponId;

    /** Decimal degrees as text. */
    @SerializedName("Latitude")
    @Expose
    private String latitude;

    /** Decimal degrees as text. */
    @SerializedName("Longitude")
    @Expose
    private String longitude;

    /** Fence radius in metres. */
    @SerializedName("Radius")
    @Expose
    private float radius;

    /** Geofence transition flags (Geofence.GEOFENCE_TRANSITION_*). */
    @SerializedName("TransitionType")
    @Expose
    private int transitionType;

    /** Milliseconds until the fence expires; Geofence.NEVER_EXPIRE is -1. */
    @SerializedName("ExpirationDuration")
    @Expose
    private long expirationDuration;

    /**
     * Boxed, so a parsed point without this key keeps null. The primitive fields above fall to 0
     * instead, and are stored as 0, because their columns are NOT NULL.
     */
    @SerializedName("TriggerTime")
    @Expose
    private Long triggerTime;

    /**
     * Used by Gson, which builds the object empty and then sets the fields directly.
     */
    public O2OLBSGeoModel() {
    }

    /**
     * Key-only form; every other field keeps its default.
     */
    public O2OLBSGeoModel(Long id) {
        this.id = id;
    }

    /**
     * The argument order is column order 0 to 11. readEntity passes cursor values in that same
     * order, so reordering here needs the same change there.
     */
    public O2OLBSGeoModel(Long id, Integer lbsId, Integer locationId, String geoName, String type,
            Integer couponId, String latitude, String longitude, float radius, int transitionType,
            long expirationDuration, Long triggerTime) {
        this.id = id;
        this.lbsId = lbsId;
        this.locationId = locationId;
        this.geoName = geoName;
        this.type = type;
        this.couponId = couponId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.transitionType = transitionType;
        this.expirationDuration = expirationDuration;
        this.triggerTime = triggerTime;
    }

    public Long getId() {
        return id;
    }

    /**
     * The DAO calls this after an insert with the new row id, and from then on hasKey reports the
     * object as stored.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public Integer getLbsId() {
        return lbsId;
    }

    public void setLbsId(Integer lbsId) {
        this.lbsId = lbsId;
    }

    public Integer getLocationId() {
        return locationId;
    }

    public void setLocationId(Integer locationId) {
        this.locationId = locationId;
    }

    public String getGeoName() {
        return geoName;
    }

    public void setGeoName(String geoName) {
        this.geoName = geoName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getCouponId() {
        return couponId;
    }

    public void setCouponId(Integer couponId) {
        this.couponId = couponId;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public int getTransitionType() {
        return transitionType;
    }

    public void setTransitionType(int transitionType) {
        this.transitionType = transitionType;
    }

    public long getExpirationDuration() {
        return expirationDuration;
    }

    public void setExpirationDuration(long expirationDuration) {
        this.expirationDuration = expirationDuration;
    }

    public Long getTriggerTime() {
        return triggerTime;
    }

    public void setTriggerTime(Long triggerTime) {
        this.triggerTime = triggerTime;
    }
}
