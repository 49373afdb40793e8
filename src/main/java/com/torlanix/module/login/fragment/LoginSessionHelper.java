/*
 * Static setters that write LoginServiceHelper's package-private sourceType and autoLogin from
 * outside the fragment.
 */
package com.torlanix.module.login.fragment;

public final class LoginSessionHelper
{
    public static void setAutoLogin(LoginServiceHelper fragment, boolean autoLogin)
    {
        fragment.autoLogin = autoLogin;
    }

    public static void setSourceType(LoginServiceHelper fragment, int sourceType)
    {
        fragment.sourceType = sourceType;
    }
}
