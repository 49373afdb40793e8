/*
 * Text-only holder with no logic; every field stays null until filled.
 */
package com.torlanix.data.model.php;

/**
 * Result of using a coupon: status "success" or not, a message, and the exchange code to show.
 */
public class PhpCouponUseStatus {

    public String status;
    public String msg;
    public String code;
}
