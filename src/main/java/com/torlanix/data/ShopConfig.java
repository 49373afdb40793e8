/*
 * Holds one shop's settings, namely host names, domains, flags, cipher and app version, copied
 * once from a Builder in the constructor. ApiUrls keeps the current instance and reads these
 * public fields directly when it builds URLs and regexes. Every field is final except
 * cdnServerHostName, which its setter can replace after construction. A shop id of 0 marks mall
 * mode.
 */
package com.torlanix.data;

import com.torlanix.data.aes.AesCipher;

public class ShopConfig {
    public final int shopId;
    public final String apiServerHostName;
    public final String api2ServerHostName;
    public String cdnServerHostName;
    public final String ecouponServerHostName;
    public final String trackServerHostName;
    public final String websiteDomainName;
    public final String appDomainName;
    public final boolean sslEnabled;
    public final AesCipher aesCipher;
    public final RetryConfig logger;
    public final boolean loggable;
    public final String appVer;
    public final boolean overrideHostNameVerify;
    public final boolean hasLocationMemberModule;
    public final boolean debugMode;
    /** Seconds the login screen's countdown starts from; above 0 it loads the third-party login. */
    public final int timeout = 60;
    /** Analytics trackers collect the advertising id unless this is set. */
    public final boolean disableAdvertisingId = false;

    /**
     * Reads each builder getter once, so changes made to the builder afterwards do not reach this
     * object.
     */
    public ShopConfig(Builder builder) {
        this.shopId = builder.getShopId();
        this.apiServerHostName = builder.getApiServerHostName();
        this.api2ServerHostName = builder.getApi2ServerHostName();
        this.cdnServerHostName = builder.getCdnServerHostName();
        this.ecouponServerHostName = builder.getEcouponServerHostName();
        this.trackServerHostName = builder.getTrackServerHostName();
        this.websiteDomainName = builder.getWebsiteDomainName();
        this.appDomainName = builder.getAppDomainName();
        this.sslEnabled = builder.isSslEnabled();
        this.aesCipher = builder.getAesCipher();
        this.logger = builder.getLogger();
        this.loggable = builder.isLoggable();
        this.appVer = builder.getAppVer();
        this.overrideHostNameVerify = builder.isOverrideHostNameVerify();
        this.hasLocationMemberModule = builder.hasLocationMemberModule();
        this.debugMode = builder.isDebug();
    }

    /**
     * Built from Builder(0) with no other settings; ApiUrls uses this instance until setConfig
     * replaces it.
     */
    public static ShopConfig createDefault() {
        return new Builder(0).build();
    }

    public boolean isMall() {
        // ApiUrls.getUtmParams switches to the fixed mall parameters when this is true.
        return shopId == 0;
    }

    /**
     * The only setter; the new host applies to this instance, which ApiUrls may be holding as its
     * current config.
     */
    public void setCdnServerHostName(String cdnServerHostName) {
        this.cdnServerHostName = cdnServerHostName;
    }
}
