/*
 * Renaming a constant changes which kind of present it matches.
 */
package com.torlanix.memberzone.v2;

/**
 * What a member zone present is (PresentStatusData's SourceType), matched by name.
 */
public enum SourceType {
    Coupon,
    ECoupon
}
