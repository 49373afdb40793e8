/*
 * Static setters for ChecksumNavigator's package-private phoneNumber, autoLogin and sourceType;
 * they must run before its onCreate, where the presenter receives these values.
 */
package com.torlanix.module.login.fragment;

public final class SettingPasswordFragmentAccessor
{
    public static void setPhoneNumber(ChecksumNavigator fragment, String phoneNumber)
    {
        fragment.phoneNumber = phoneNumber;
    }

    public static void setAutoLogin(ChecksumNavigator fragment, boolean autoLogin)
    {
        fragment.autoLogin = autoLogin;
    }

    public static void setSourceType(ChecksumNavigator fragment, int sourceType)
    {
        fragment.sourceType = sourceType;
    }
}
