/*
 * Static setters for LoginTrackerHelper's package-private sourceType and autoLogin, needed before
 * its onCreate builds the presenter.
 */
package com.torlanix.module.login.fragment;

public final class PasswordFragmentAccessor
{
    public static void setSourceType(LoginTrackerHelper fragment, int sourceType)
    {
        fragment.sourceType = sourceType;
    }

    public static void setAutoLogin(LoginTrackerHelper fragment, boolean autoLogin)
    {
        fragment.autoLogin = autoLogin;
    }
}
