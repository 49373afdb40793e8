/*
 * Holds one push switch in two public fields, read and written directly, since there are no
 * accessors.
 */
package com.torlanix.data.model.notify;

/**
 * One push switch: type is a NotifyProfileType name (Activity, TraceList, ...), switchValue
 * whether that notification is on.
 */
public class NotifyProfile {

    public String type;

    public boolean switchValue;

    public NotifyProfile() {
    }
}
