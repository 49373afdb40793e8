/*
 * Null-tolerant string helpers in which blank means null, empty, or whitespace only after trim(),
 * and blank input is replaced by a default.
 */
package com.torlanix.module.login.util;

public class StringUtils {

    public static boolean isBlank(String str) {
        return (str == null || "".equals(str.trim()));
    }

    public static String defaultIfBlank(String str, String defaultStr) {
        return isBlank(str) ? defaultStr : str;
    }

    public static String emptyIfBlank(String str) {
        return defaultIfBlank(str, "");
    }
}
