/*
 * Static strings: two lowercase key names and four API code strings, three numbered and one for
 * errors.
 */
package com.torlanix.module.login.constants;

public class AccessTokenApiKeys {

    public static String shopId = "shopid";
    public static String accessToken = "accessToken";

    public static String apiTokenOne = "API3241";
    public static String apiTokenTwo = "API3242";
    public static String apiTokenThree = "API3243";

    public static String apiTokenError = "API3249";
}
