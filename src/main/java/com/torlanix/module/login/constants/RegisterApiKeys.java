/*
 * Static strings: dotted extra keys, each equal to a same-named ChecksumApiKeys field, and five
 * API code strings that ChecksumLoginPresenter.handleThirdPartyResult compares against returned
 * codes.
 */
package com.torlanix.module.login.constants;

public class RegisterApiKeys {

    public static String extraCellphone = "com.torlanix.extra.cellphone";

    public static String extraShopId = "com.torlanix.extra.shopid";
    public static String extraToken = "com.torlanix.extra.token";

    public static String extraSource = "com.torlanix.extra.source";
    public static String extraDevice = "com.torlanix.extra.device";
    public static String extraAppVer = "com.torlanix.extra.appver";

    /**
     * There One shows loading and starts tracking, Two a retry dialog, Three phone verification,
     * Four a retry-navigate dialog, and Error an info dialog.
     */
    public static String apiRegisterOne = "API3231";
    public static String apiRegisterTwo = "API3232";
    public static String apiRegisterThree = "API3233";
    public static String apiRegisterFour = "API3234";
    public static String apiRegisterError = "API3239";
}
