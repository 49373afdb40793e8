/*
 * Static strings: dotted extra keys and five API code strings, the latter compared against
 * returned codes in ChecksumLoginPresenter.handleThirdPartyCode.
 */
package com.torlanix.module.login.constants;

public class ChecksumApiKeys {

    public static String extraCellphone = "com.torlanix.extra.cellphone";

    /**
     * There Resend shows loading and starts tracking, Verify shows a confirm dialog, Dial opens
     * phone verification, Next shows an error-retry dialog and Error an info dialog.
     */
    public static String apiChecksumResend = "API3221";
    public static String apiChecksumVerify = "API3222";
    public static String apiChecksumDial = "API3223";
    public static String apiChecksumNext = "API3224";
    public static String apiChecksumError = "API3229";

    public static String extraShopId = "com.torlanix.extra.shopid";
    public static String extraCode = "com.torlanix.extra.code";
    public static String extraToken = "com.torlanix.extra.token";

    public static String extraSource = "com.torlanix.extra.source";
    public static String extraDevice = "com.torlanix.extra.device";
    public static String extraAppVer = "com.torlanix.extra.appver";
}
