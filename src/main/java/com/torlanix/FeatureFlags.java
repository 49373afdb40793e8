/*
 * Reports which optional modules are configured by looking up keys in AppConfig.moduleNames. The
 * has methods test only whether a key is present. The get methods return that key's value cast to
 * String, or an empty string when the value is null. isAlwaysDisabled and getLegacyConfig ignore
 * the map and return fixed results.
 */
package com.torlanix;

import com.torlanix.theme.ModeType;

public final class FeatureFlags {

    /**
     * Checks presence only, so a key mapped to null still returns true here while getAlbum returns
     * "" for it.
     */
    public final static boolean hasAlbum() {
        return AppConfig.moduleNames.containsKey("Album");
    }

    public final static String getAlbum() {
        final String nativeAlbumName;
        // The cast throws ClassCastException if the configured value is not a String.
        final Object x = AppConfig.moduleNames.get("Album");
        if (x != null) {
            nativeAlbumName = (String)x;
        } else {
            nativeAlbumName = "";
        }

        return nativeAlbumName;
    }

    public final static boolean hasArticle() {
        return AppConfig.moduleNames.containsKey("Article");
    }

    public final static String getArticle() {
        final String nativeArticleName;
        final Object x = AppConfig.moduleNames.get("Article");
        if (x != null) {
            nativeArticleName = (String)x;
        } else {
            nativeArticleName = "";
        }

        return nativeArticleName;
    }

    public final static boolean hasVideo() {
        return AppConfig.moduleNames.containsKey("Video");
    }

    public final static String getVideo() {
        final String nativeVideoName;
        final Object x = AppConfig.moduleNames.get("Video");
        if (x != null) {
            nativeVideoName = (String)x;
        } else {
            nativeVideoName = "";
        }

        return nativeVideoName;
    }

    /**
     * Referee, SmartWifi, ECoupon, LBS, LocationMember, LocationWizard, MemberModule and
     * RewardPoint have no getter; only whether their key is present is exposed.
     */
    public final static boolean hasReferee() {
        return AppConfig.moduleNames.containsKey("Referee");
    }

    public final static boolean hasSmartWifi() {
        return AppConfig.moduleNames.containsKey("SmartWifi");
    }

    public final static boolean hasFacebookPage() {
        return AppConfig.moduleNames.containsKey("FacebookPage");
    }

    public final static String getFacebookPage() {
        final String nativeFacebookPageName;
        final Object x = AppConfig.moduleNames.get("FacebookPage");
        if (x != null) {
            nativeFacebookPageName = (String)x;
        } else {
            nativeFacebookPageName = "";
        }

        return nativeFacebookPageName;
    }

    public final static boolean hasECoupon() {
        return AppConfig.moduleNames.containsKey("ECoupon");
    }

    public final static boolean hasLbs() {
        return AppConfig.moduleNames.containsKey("LBS");
    }

    public final static boolean hasLocationMember() {
        return AppConfig.moduleNames.containsKey("LocationMember");
    }

    public final static boolean hasLocationWizard() {
        return AppConfig.moduleNames.containsKey("LocationWizard");
    }

    public final static boolean hasMemberModule() {
        return AppConfig.moduleNames.containsKey("MemberModule");
    }

    public final static boolean hasRewardPoint() {
        return AppConfig.moduleNames.containsKey("RewardPoint");
    }

    public final static boolean hasOfficialShopUrl() {
        return AppConfig.moduleNames.containsKey("OfficialShopUrl");
    }

    /**
     * Constant false, independent of the configuration.
     */
    public final static boolean isAlwaysDisabled() {
        return false;
    }

    /**
     * Returns whatever ModeType.fromString gives for "old" on every call, regardless of configured
     * modules.
     */
    public final static ModeType getLegacyConfig() {
        return ModeType.fromString("old");
    }

    /**
     * Same fallback as the other getters: "" when the key is absent or maps to null.
     */
    public final static String getOfficialShopUrl() {
        final String shopURL;
        final Object x = AppConfig.moduleNames.get("OfficialShopUrl");
        if (x != null) {
            shopURL = (String)x;
        } else {
            shopURL = "";
        }

        return shopURL;
    }

    public final static boolean hasAppsFlyer() {
        return AppConfig.moduleNames.containsKey("AppsFlyer");
    }

    /**
     * The value stored under the AppsFlyer key is returned as the id.
     */
    public final static String getAppsFlyerId() {
        final String appsFlyerId;
        final Object x = AppConfig.moduleNames.get("AppsFlyer");
        if (x != null) {
            appsFlyerId = (String)x;
        } else {
            appsFlyerId = "";
        }

        return appsFlyerId;
    }
}
