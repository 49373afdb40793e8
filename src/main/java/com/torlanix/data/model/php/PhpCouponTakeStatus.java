/*
 * Text-only holder with no logic; every field stays null until filled.
 */
package com.torlanix.data.model.php;

/**
 * Result of taking a coupon: status "success" or not, a message, and the API return code.
 */
public class PhpCouponTakeStatus {

    public String status;
    public String msg;
    public String ReturnCode;
}
