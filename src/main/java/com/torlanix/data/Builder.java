/*
 * A mutable holder for ShopConfig settings: each setter stores one value and returns this for
 * chaining. build() passes the builder itself to ShopConfig's constructor, and the getters expose
 * the stored values. Nothing is validated, so any host left unset stays null. Each build() makes a
 * new ShopConfig from the current values, so the builder can be changed and built again.
 */
package com.torlanix.data;

import com.torlanix.data.aes.AesCipher;

/**
 * Collects ShopConfig's settings with fluent setters; build() makes the ShopConfig. Host names
 * are given without scheme, for example "webapi.shop.example". SSL checking is on unless
 * enableSSL(false) is called; every other flag starts off.
 */
public class Builder {
    /**
     * This is set only by the constructor and is the one value that cannot change afterwards.
     */
    private final int shopId;
    private String apiServerHostName;
    private String api2ServerHostName;
    private String cdnServerHostName;
    private String ecouponServerHostName;
    private String trackServerHostName;
    private String websiteDomainName;
    private String appDomainName;
    /**
     * This defaults to true, while every other flag defaults to false.
     */
    private boolean sslEnabled = true;
    private AesCipher aesCipher;
    /**
     * Set through logger(...) and read back with getLogger(); its type is RetryConfig.
     */
    private RetryConfig logger;
    private boolean loggable;
    private String appVer;
    private boolean overrideHostNameVerify;
    private boolean locationMemberModule;
    private boolean debug;

    public Builder(int shopId) {
        this.shopId = shopId;
    }

    public Builder webApiServer(String hostName) {
        this.apiServerHostName = hostName;
        return this;
    }

    /**
     * Host names are stored as given, without a scheme, and a later call replaces the earlier
     * value.
     */
    public Builder appDomainServer(String hostName) {
        this.appDomainName = hostName;
        return this;
    }

    public Builder api2Server(String hostName) {
        this.api2ServerHostName = hostName;
        return this;
    }

    public Builder cdnServer(String hostName) {
        this.cdnServerHostName = hostName;
        return this;
    }

    public Builder ecouponServer(String hostName) {
        this.ecouponServerHostName = hostName;
        return this;
    }

    public Builder websiteDomain(String domainName) {
        this.websiteDomainName = domainName;
        return this;
    }

    public Builder trackDomain(String hostName) {
        this.trackServerHostName = hostName;
        return this;
    }

    /**
     * Stays null until this is called, and build() does not require it.
     */
    public Builder aesCipher(AesCipher aesCipher) {
        this.aesCipher = aesCipher;
        return this;
    }

    public Builder logger(RetryConfig logger) {
        this.logger = logger;
        return this;
    }

    public Builder appVer(String appVer) {
        this.appVer = appVer;
        return this;
    }

    /**
     * Stores the value that isLoggable() returns.
     */
    public Builder enableDataDroidLog(boolean loggable) {
        this.loggable = loggable;
        return this;
    }

    public Builder enableSSL(boolean sslEnabled) {
        this.sslEnabled = sslEnabled;
        return this;
    }

    /**
     * Despite its is prefix this is a setter, and it returns the builder.
     */
    public Builder isOverrideHostNameVerify(boolean overrideHostNameVerify) {
        this.overrideHostNameVerify = overrideHostNameVerify;
        return this;
    }

    public Builder locationMemberModule(boolean locationMemberModule) {
        this.locationMemberModule = locationMemberModule;
        return this;
    }

    /**
     * This is a setter too, despite its is prefix, and it returns the builder.
     */
    public Builder isDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /**
     * Every call creates a new ShopConfig from the builder's current state.
     */
    public ShopConfig build() {
        return new ShopConfig(this);
    }

    public int getShopId() {
        return shopId;
    }

    public String getApiServerHostName() {
        return apiServerHostName;
    }

    public String getApi2ServerHostName() {
        return api2ServerHostName;
    }

    public String getCdnServerHostName() {
        return cdnServerHostName;
    }

    public String getEcouponServerHostName() {
        return ecouponServerHostName;
    }

    public String getTrackServerHostName() {
        return trackServerHostName;
    }

    public String getWebsiteDomainName() {
        return websiteDomainName;
    }

    public String getAppDomainName() {
        return appDomainName;
    }

    public boolean isSslEnabled() {
        return sslEnabled;
    }

    public AesCipher getAesCipher() {
        return aesCipher;
    }

    public RetryConfig getLogger() {
        return logger;
    }

    public boolean isLoggable() {
        return loggable;
    }

    public String getAppVer() {
        return appVer;
    }

    public boolean isOverrideHostNameVerify() {
        return overrideHostNameVerify;
    }

    /**
     * Returns the value set by locationMemberModule(...).
     */
    public boolean hasLocationMemberModule() {
        return locationMemberModule;
    }

    public boolean isDebug() {
        return debug;
    }
}
