/*
 * Static setters for FbPhoneCheckFragment's package-private loginType and needsVerify, meant to be
 * called before the fragment's onCreate.
 */
package com.torlanix.module.login.fragment;

// CS:OFF
public final class FbPhoneCheckFragmentAccessor {
    public static void setLoginType(FbPhoneCheckFragment object, int value) {
        object.loginType = value;
    }

    public static void setNeedsVerify(FbPhoneCheckFragment object, boolean value) {
        object.needsVerify = value;
    }
}
// CS:ON
