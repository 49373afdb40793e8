/*
 * Home page block names; because analytics labels are built from the name, renaming a constant
 * changes the label it reports.
 */
package com.torlanix.data.type;

/**
 * Blocks of the mobile shop home page; analytics labels are "MobileHome_" plus the name.
 */
public enum MobileHomeType {
    SpBanner,
    SpThemeAAd, SpThemeBAd, SpThemeCAd, SpThemeDAd,
    SpThemeAPd, SpThemeBPd, SpThemeCPd, SpThemeDPd,
    SpHotSpotAAd, SpHotSpotBAd, SpHotSpotEAd, SpHotSpotFAd,
    SpHotSpotAText, SpHotSpotBText, SpHotSpotEText, SpHotSpotFText,
    SpBlogOfficial,
    SpRcmdCatOfficial
}
