/*
 * Public fields; Data has no initializer, so it is null until filled.
 */
package com.torlanix.data.model.referee;

import java.util.ArrayList;

/**
 * Response of the referee store list request.
 */
public class RefereeLocationList {

    public String ReturnCode;

    public ArrayList<RefereeLocationListInfo> Data;

    public String Message;

    public RefereeLocationList() {
    }
}
