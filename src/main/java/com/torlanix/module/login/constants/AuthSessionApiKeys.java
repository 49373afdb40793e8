/*
 * Static strings: dotted extra keys and two API code strings, where the shop id, source, device
 * and app version values equal the same-named fields in ChecksumApiKeys and RegisterApiKeys.
 */
package com.torlanix.module.login.constants;

public class AuthSessionApiKeys {

    public static String extraAuthSessionToken = "com.torlanix.extra.authsession.token";
    public static String extraShopId = "com.torlanix.extra.shopid";

    public static String extraSource = "com.torlanix.extra.source";
    public static String extraDevice = "com.torlanix.extra.device";
    public static String extraAppVer = "com.torlanix.extra.appver";

    public static String apiAuthOne = "API3251";
    public static String apiAuthError = "API3259";
}
