/*
 * Holds the values of one push registration in public fields, set directly before the object is
 * serialised.
 */
package com.torlanix.data.model.notify;

/**
 * Push registration of this device for a shop; sent as encrypted JSON.
 */
public class NotifyRegister {

    public String UDID;

    public int ShopID;

    public String platformID;

    /** The push token. */
    public String token;

    public NotifyRegister() {
    }
}
