/*
 * Holds a store's id, name and position as public fields.
 */
package com.torlanix.data.model.referee;

/**
 * A store that can be chosen as referee; Latitude and Longitude are decimal degrees as text.
 */
public class RefereeLocationListInfo {

    public long Id;

    public String Name;

    /**
     * These coordinates are strings, not numbers, so they must be parsed before any numeric use.
     */
    public String Latitude;

    public String Longitude;

    public RefereeLocationListInfo() {
    }
}
