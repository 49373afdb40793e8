/*
 * Static strings: dotted extra keys for login id, password and shop id, and four API code strings,
 * three numbered and one for errors.
 */
package com.torlanix.module.login.constants;

public class LoginApiKeys {
    public static String extraLoginId = "com.torlanix.extra.loginId";
    public static String extraPassword = "com.torlanix.extra.password";
    public static String extraShopId = "com.torlanix.extra.shopid";

    public static String apiLoginOne = "API3201";
    public static String apiLoginTwo = "API3202";
    public static String apiLoginThree = "API3203";
    public static String apiLoginError = "API3209";
}
