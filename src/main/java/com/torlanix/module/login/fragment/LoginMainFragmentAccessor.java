/*
 * Static setters for LoginMainFragment's package-private loginType, loginToken and registerFlow.
 * loginType and registerFlow must be set before onCreate, where the presenters read them.
 */
package com.torlanix.module.login.fragment;

// CS:OFF
public final class LoginMainFragmentAccessor {
    public static void setLoginType(LoginMainFragment object, int value) {
        object.loginType = value;
    }

    public static void setLoginToken(LoginMainFragment object, String value) {
        object.loginToken = value;
    }

    public static void setRegisterFlow(LoginMainFragment object, boolean value) {
        object.registerFlow = value;
    }
}
// CS:ON
