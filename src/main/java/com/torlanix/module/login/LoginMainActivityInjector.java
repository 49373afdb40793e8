/*
 * Copies each collaborator straight into a package-private field of LoginMainActivity, which is
 * why this class sits in the same package. The calls come from inject, which onCreate invokes
 * before bindHolders and before any field is read. A setter that is never called leaves its field
 * at null, 0 or false.
 */
package com.torlanix.module.login;

import com.torlanix.module.base.callback.AnalyticsModule;
import com.torlanix.module.base.callback.ApiModule;
import com.torlanix.module.base.callback.ApplicationComponent;
import com.torlanix.module.base.callback.CallbackHost;
import com.torlanix.module.base.callback.LoginPresenter;
import com.torlanix.module.base.callback.Resettable;
import com.torlanix.module.base.callback.StringTransformer;
import com.torlanix.module.base.callback.TextProvider;
import com.torlanix.module.login.storage.LoginPreferences;

// CS:OFF
/**
 * Sets the injected fields of LoginMainActivity, one setter per field; the login component calls
 * them before the activity's onCreate reads the fields.
 */
public final class LoginMainActivityInjector {

    /**
     * onCreate registers the activity as this helper's login listener, so the helper must be set
     * before then.
     */
    public static void injectFacebookHelper(LoginMainActivity instance, ApplicationComponent facebookHelper) {
        instance.facebookHelper = facebookHelper;
    }

    public static void injectLoginPreferences(LoginMainActivity instance, LoginPreferences loginPreferences) {
        instance.loginPreferences = loginPreferences;
    }

    public static void injectFragmentHelper(LoginMainActivity instance, LoginPresenter fragmentHelper) {
        instance.fragmentHelper = fragmentHelper;
    }

    public static void injectVipMemberHelper(LoginMainActivity instance, ApiModule vipMemberHelper) {
        instance.vipMemberHelper = vipMemberHelper;
    }

    public static void injectSessionHelper(LoginMainActivity instance, CallbackHost sessionHelper) {
        instance.sessionHelper = sessionHelper;
    }

    public static void injectNavigator(LoginMainActivity instance, AnalyticsModule navigator) {
        instance.navigator = navigator;
    }

    /**
     * Feeds getRegistrationType, the privacy URL and the layout templates.
     */
    public static void injectTemplateId(LoginMainActivity instance, int templateId) {
        instance.templateId = templateId;
    }

    public static void injectRedirectUrl(LoginMainActivity instance, String redirectUrl) {
        instance.redirectUrl = redirectUrl;
    }

    /**
     * showObject resets it when the login answers.
     */
    public static void injectPageInitializer(LoginMainActivity instance, Resettable pageInitializer) {
        instance.pageInitializer = pageInitializer;
    }

    /**
     * Resource id that setUpActionBar shows as the toolbar logo.
     */
    public static void injectLogoResId(LoginMainActivity instance, int logoResId) {
        instance.logoResId = logoResId;
    }

    public static void injectIsRegister(LoginMainActivity instance, boolean isRegister) {
        instance.isRegister = isRegister;
    }

    public static void injectPendingRequests(LoginMainActivity instance, TextProvider pendingRequests) {
        instance.pendingRequests = pendingRequests;
    }

    /**
     * Used by resolve to transform URLs for LoginMainFragment.
     */
    public static void injectStringResolver(LoginMainActivity instance, StringTransformer stringResolver) {
        instance.stringResolver = stringResolver;
    }
}
// CS:ON
