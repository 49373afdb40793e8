/*
 * Public fields; Data has no initializer, so it is null until filled.
 */
package com.torlanix.data.model.referee;

import java.util.ArrayList;

/**
 * Response of the referee staff list request.
 */
public class RefereeEmployeeList {

    public String ReturnCode;

    public ArrayList<RefereeEmployeeListInfo> Data;

    public String Message;

    public RefereeEmployeeList() {
    }
}
