/*
 * Static strings: five API code strings, four numbered and one for errors, plus three dotted extra
 * keys whose values equal the same-named fields in ChecksumApiKeys.
 */
package com.torlanix.module.login.constants;

public class CellphoneApiKeys {

    public static String apiCellphoneOne = "API3211";
    public static String apiCellphoneTwo = "API3212";
    public static String apiCellphoneThree = "API3213";
    public static String apiCellphoneFour = "API3214";
    public static String apiCellphoneError = "API3219";

    public static String extraToken = "com.torlanix.extra.token";
    public static String extraCellphone = "com.torlanix.extra.cellphone";
    public static String extraShopId = "com.torlanix.extra.shopid";
}
