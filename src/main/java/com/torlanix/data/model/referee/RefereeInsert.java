/*
 * Holds only the return code and the message, as public strings.
 */
package com.torlanix.data.model.referee;

/**
 * Response of the request that saves the member's referee.
 */
public class RefereeInsert {

    public String ReturnCode;

    public String Message;

    public RefereeInsert() {
    }
}
