/*
 * A strip of two branding buttons whose height is always its width divided by a fixed ratio. It is
 * visible only when AppConfig.stagingEnabled is set at construction and is GONE otherwise. A
 * button click records an analytics event and passes its URL to openLink only when that URL is
 * non-empty. openLink needs the activity from setNavigatorActivity and tries, in order, a
 * navigator built for the URL, an external open for URLs that NotifyMessages.isRefUrl accepts, and
 * the in-app web page.
 */
package com.torlanix.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torlanix.AppConfig;
import com.torlanix.AppResources;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.navi.ActivityNavigator;
import com.torlanix.locator.NavigationFactory;
import com.torlanix.module.base.navigation.Navigator;
import com.torlanix.ad.AppNavigator;
import com.torlanix.ad.NotifyMessages;
import com.torlanix.web.UrlLauncher;

public class ShopBrandLayout extends LinearLayout {

    /**
     * Null until setNavigatorActivity is called; openLink hands it to every navigation call.
     */
    private FragmentActivity activity;

    public ShopBrandLayout(final Context context) {
        super(context);
        this.setupBrandButtons();
    }

    public ShopBrandLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.setupBrandButtons();
    }

    @TargetApi(
        Build.VERSION_CODES.HONEYCOMB)
    public ShopBrandLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setupBrandButtons();
    }

    private void setupBrandButtons() {
        // Inflating with this as root attaches the layout and returns this view, so rootView
        // lookups search this strip.
        final View rootView = LayoutInflater.from(this.getContext())
            .inflate(AppResources.LayoutRes.shopbrandlayout, this);

        // Visibility is decided once at construction; a later change to the flag does not affect
        // an existing instance.
        if (AppConfig.stagingEnabled) {
            this.setVisibility(View.VISIBLE);
            final Button button1 = (Button) rootView.findViewById(AppResources.IdRes2.brand_link_btn1);
            button1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    AnalyticsFacade.trackPageEvent(ShopBrandLayout.this.getContext().getString(AppResources.StringRes2.ga_category_ui_action),
                                                   ShopBrandLayout.this.getContext().getString(AppResources.StringRes2.ga_action_branding),
                                                   ShopBrandLayout.this.getContext().getString(AppResources.StringRes2.ga_label_brand_left_link));
                    // The event is logged before the URL check; openLink is reached only when this
                    // URL string is non-empty.
                    final String brandUrl = "";
                    if (!brandUrl.isEmpty()) {
                        ShopBrandLayout.this.openLink(brandUrl);
                    }
                }
            });

            final Button button2 = (Button) rootView.findViewById(AppResources.IdRes2.brand_link_btn2);
            button2.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(final View v) {
                    AnalyticsFacade.trackPageEvent(ShopBrandLayout.this.getContext().getString(AppResources.StringRes2.ga_category_ui_action),
                                                   ShopBrandLayout.this.getContext().getString(AppResources.StringRes2.ga_action_branding),
                                                   ShopBrandLayout.this.getContext().getString(AppResources.StringRes2.ga_label_brand_right_link));
                    // Same rule as the first button: the event is logged, and openLink runs only
                    // for a non-empty URL.
                    final String brandUrl = "";
                    if (!brandUrl.isEmpty()) {
                        ShopBrandLayout.this.openLink(brandUrl);
                    }
                }
            });
        } else {
            this.setVisibility(View.GONE);
        }
    }

    public void setNavigatorActivity(final FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentActivity getActivity() {
        return this.activity;
    }

    private void openLink(final String url) {
        // If no factory is returned for the activity, the link is dropped and nothing opens.
        final NavigationFactory factory = ActivityNavigator.getNavigationFactory(this.getActivity());
        if (factory != null) {
            final Navigator navigator = factory.createForUrl(url);
            if (navigator != null) {
                navigator.navigate(this.getActivity());
            } else {
                // Without a matching navigator, isRefUrl decides between opening the URL
                // externally and showing it in the in-app web page.
                if (NotifyMessages.isRefUrl(url, false)) {
                    UrlLauncher.openUrl(this.getActivity(), url);
                } else {
                    AppNavigator.startWebPageByUrl(this.getActivity(), url);
                }
            }
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The incoming height spec is ignored and the height is fixed exactly at width / 4.740741,
        // rounded, e.g. a 1080 px width gives 228 px.
        super.onMeasure(widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(Math.round(MeasureSpec.getSize(widthMeasureSpec)
                                                               / 4.740741f), MeasureSpec.EXACTLY));
    }

}
