/*
 * String helpers: digit-aware truncation with a suffix from resources, blank checks and defaults,
 * decimal formatting, regular-expression checks of e-mail, login id, national id and password, and
 * building a bulleted HTML list.
 */
package com.torlanix.module.base.utils;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Patterns;

import com.torlanix.module.base.AppResources;

import com.torlanix.module.base.appinfo.AppContextProxy;

import java.text.DecimalFormat;
import java.util.List;

public class StringUtils {

    /**
     * Returns the index just past the numberOfDigits-th digit, counting every character up to it;
     * a string no longer than numberOfDigits returns the count itself. For "12.345" with 3, '1'
     * and '2' count, '.' does not, and '3' at index 3 makes three, so 4.
     */
    static public int indexAfterDigits(Object object, int numberOfDigits) {
        int truncateIndex = numberOfDigits;
        String sString = object.toString();
        if (numberOfDigits < sString.length()) {
            int count = 0;
            for (int index = 0; index < sString.length(); index++) {
                String digitCandidate = Character.toString(sString.charAt(index));
                if (TextUtils.isDigitsOnly(digitCandidate)) {
                    count++;
                }
                // With fewer digits than requested, the loop runs to the end and the index becomes
                // the string length.
                truncateIndex = index + 1;
                if (count == numberOfDigits) {
                    break;
                }
            }
        }
        return truncateIndex;
    }

    static public String truncate(Object object, int numberOfDigits) {
        // "12.345" with 3 digits becomes "12.3" plus the more_text suffix; with fewer digits than
        // requested the whole string comes back unsuffixed.
        return truncateWithSuffix(object, indexAfterDigits(object, numberOfDigits), null);
    }

    static public String truncateWithSuffix(Object object, int characterCount, String suffix) {
        // A null object or a zero count yields an empty string.
        if (object == null || characterCount == 0) {
            return "";
        }

        String sString = object.toString();
        if (sString.length() <= characterCount) {
            return sString;
        }

        if (suffix == null) {
            // A null suffix falls back to the more_text string resource, loaded through
            // AppContextProxy.
            suffix = AppContextProxy.getInstance().getResources().getString(AppResources.StringRes2.more_text);
        }
        return sString.substring(0, characterCount) + suffix;
    }

    public static boolean isBlank(String string) {
        // trim strips leading and trailing whitespace and control characters, so "  " counts as
        // blank.
        return (string == null || "".equals(string.trim()));
    }

    public static String orDefault(String string, String defaultValue) {
        return isBlank(string) ? defaultValue : string;
    }

    public static String nullToEmpty(String string) {
        // Whitespace-only input also becomes "".
        return orDefault(string, "");
    }

    public static boolean isEqual(String s1, String s2) {
        // equals is called on s2, so s2 must not be null; a null s1 gives false.
        return s2.equals(s1);
    }

    public static String formatDecimal(Object n) {
        // One decimal place: 12.345 gives "12.3" and 2 gives "2.0".
        return formatWithPattern(n, "0.0");
    }

    static public String formatWithPattern(Object n, String pattern) {
        // DecimalFormat.format needs a Number, and other objects throw IllegalArgumentException;
        // default locale symbols apply.
        return new DecimalFormat(pattern).format(n);
    }

    /**
     * Verifies that the given string is a valid e-mail address.
     *
     * @param target - the e-mail address string
     * @return {@code true} if the string is an e-mail address, otherwise {@code false}
     */
    public static final boolean isValidEmail(CharSequence target) {
        return target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public static final boolean isValidLoginId(CharSequence target, Context c) {
        // The pattern comes from a string resource and must match the whole input.
        return target != null && target.toString().matches(c.getString(AppResources.StringRes2.user_login_id_validate));
    }

    public static final boolean isValidNationalId(CharSequence target, Context c) {
        // One ASCII letter followed by nine digits, for example "A123456789".
        return target != null && target.toString().matches("[a-zA-Z]{1}\\d{9}");
    }

    public static final boolean isValidPassword(CharSequence target) {
        // 6 to 20 ASCII letters or digits: "abc12" fails on length and "abc_123" on the
        // underscore.
        return target != null && target.toString().matches("[A-Za-z0-9]{6,20}");
    }

    public static Spanned toBulletedHtml(List<String> stringList) {
        String scatchWord = "";
        for (int i = 0; i < stringList.size(); i++) {
            // Each item gets a bullet character entity and two spaces before it and a line break
            // after; items are not escaped, so markup inside them is interpreted, and an empty
            // list yields empty text.
            String str = "&#8226;  ";
            scatchWord += str;
            scatchWord += stringList.get(i);
            scatchWord += "<br/>";
        }
        Spanned result = Html.fromHtml(scatchWord);
        return result;

    }


}
