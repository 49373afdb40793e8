/*
 * Nested public fields: Data wraps the switch list. Both Data and the list stay null until
 * something fills them.
 */
package com.torlanix.data.model.notify;

import java.util.ArrayList;

/**
 * Response of the push profile request: one on/off switch per notification type.
 */
public class NotifyProfileReturnCode {

    public NotifyProfileData Data;

    public NotifyProfileReturnCode() {
    }

    /**
     * The push switches of the device.
     */
    public static class NotifyProfileData {

        public ArrayList<NotifyProfile> APPPushProfileList;

        public NotifyProfileData() {
        }
    }
}
