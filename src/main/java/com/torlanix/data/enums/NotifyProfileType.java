/*
 * Constants are matched to server strings by their names, so renaming one changes the value on the
 * wire.
 */
package com.torlanix.data.enums;

/**
 * Push notification switches. The names are the type strings of the APP push profiles
 * (NotifyProfile.type) that the server sends and receives.
 */
public enum NotifyProfileType {
    CustomerService, Activity, TraceList, TradesOrder, ECoupon
}
