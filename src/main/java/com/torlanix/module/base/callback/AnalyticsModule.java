/*
 * Lets the login module ask the host app to open pages without knowing their classes. Each call
 * names the activity to start from and what to show: a url, a shop id with a layout template, or a
 * fragment with its arguments.
 */
package com.torlanix.module.base.callback;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.torlanix.data.model.layout.LayoutTemplateData;

/**
 * Opens the app's pages (web pages, layout templates, the cart) for the login module.
 */
public interface AnalyticsModule {

    void openWebPage(Activity activity, String url);

    void openLayoutTemplate(Activity activity, int shopId, LayoutTemplateData data);

    void openFragmentWebPage(FragmentActivity activity, Fragment fragment, Bundle arguments);

    void openCartOrLogin(FragmentActivity activity);

    void openFragmentClass(FragmentActivity activity, Class<? extends Fragment> fragment, Bundle arguments);

    void openCustomWebPage(FragmentActivity activity);

    void openHtmlPage(FragmentActivity activity, String url);

    void openUrlPage(FragmentActivity activity, String url);
}
