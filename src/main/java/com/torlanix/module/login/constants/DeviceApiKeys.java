/*
 * Static strings: two lowercase key names and two API code strings.
 */
package com.torlanix.module.login.constants;

public class DeviceApiKeys {

    public static String shopId = "shopid";
    public static String device = "device";

    public static String apiDeviceOne = "API3261";
    public static String apiDeviceError = "API3269";
}
