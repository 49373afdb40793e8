/*
 * Holds an employee's id and full name as public fields.
 */
package com.torlanix.data.model.referee;

/**
 * A store employee that can be chosen as referee.
 */
public class RefereeEmployeeListInfo {

    /**
     * A long, so ids beyond int range fit.
     */
    public long Id;

    public String FullName;

    public RefereeEmployeeListInfo() {
    }
}
