/*
 * Wraps the checkout web page in a layout with a top info banner and tracks the purchase flow.
 * onCreate sets the trace-fr cookie and loads the cart. PayWebViewClient watches page starts to
 * show the banner on the fill-in page and to report the finish page once. isChecked is called by
 * the host activity on back. On some finish pages it offers a return-home dialog; otherwise it
 * steps back in web history.
 */
package com.torlanix.web;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.torlanix.AppResources;
import com.torlanix.MainActivity;
import com.torlanix.ServerHosts;
import com.torlanix.adtracking.AdTrackingHelper;
import com.torlanix.ad.CookieHelper;
import com.torlanix.ad.UrlMatcher;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.data.ApiUrls;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4;
import com.torlanix.module.base.dialog.ConfirmDialogFragment;
import com.torlanix.module.base.utils.Checkable;
import com.torlanix.module.base.shoppingcart.CartPresenter;
import com.torlanix.shoppingcart.v4.ItemChangeCallback;
import com.torlanix.shoppingcart.v4.ShoppingCartJsonManager;
import com.torlanix.web.handler.UrlHandlerResolver;

import java.util.HashMap;

/**
 * Here isChecked returning true means this fragment has consumed the back press.
 */
public class ShoppingCartWebFragment extends WebViewWithControlsFragment implements Checkable {
    private View topInfoBg;
    /**
     * Set to the host activity only if it implements ItemChangeCallback; otherwise it stays null
     * and is passed as is to resolveCartHandler.
     */
    private ItemChangeCallback cartHost;
    /**
     * Cart snapshot from ShoppingCartJsonManager, read in onCreate and again in onActivityCreated;
     * finish-page tracking is skipped while it is null.
     */
    private ShoppingCartV4 shoppingCart;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        AdTrackingHelper tracker = new AdTrackingHelper(getActivity());

        // Cookies are reset first, so the trace-fr cookie set below is written onto a fresh cookie
        // state.
        CookieHelper.resetCookies(getActivity());
        // trace-fr gets the stored ad track id only when one exists and is valid. In both other
        // cases "direct" is saved as the id and sent instead.
        if (tracker.hasAdTrackId()) {
            if (tracker.isAdTrackValid()) {
                CookieHelper.setCookie(ApiUrls.getAppBaseUrl(),
                        "trace-fr", tracker.getAdTrackId(), ServerHosts.getAppServiceHost(),
                        "/");
            } else {
                tracker.saveAdTrackId("direct");
                CookieHelper.setCookie(ApiUrls.getAppBaseUrl(),
                        "trace-fr", "direct", ServerHosts.getAppServiceHost(),
                        "/");
            }
        } else {
            tracker.saveAdTrackId("direct");
            CookieHelper.setCookie(ApiUrls.getAppBaseUrl(),
                    "trace-fr", "direct", ServerHosts.getAppServiceHost(),
                    "/");
        }

        shoppingCart = ShoppingCartJsonManager.getInstance().getCart();

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; this wrapper, not the base view, becomes the fragment's view.
        View rootView = inflater.inflate(AppResources.LayoutRes.shoppingcart_write_info, null);

        LinearLayout llRootView = (LinearLayout) rootView.findViewById(AppResources.IdRes2.shoppingcart_write_info_root);

        topInfoBg = llRootView.findViewById(AppResources.IdRes2.top_info_bg);
        // The base web layout is appended as the last child of the wrapper LinearLayout, below
        // topInfoBg.
        llRootView.addView(super.onCreateView(inflater, container, savedInstanceState));

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        //Called when the activity's onCreate() method has returned.
        //This tells the fragment that its activity has completed its own Activity.onCreate()
        // so it is now safe for the fragment to place its UI into the created layout
        super.onActivityCreated(savedInstanceState);

        FragmentActivity activity = getActivity();
        if (activity instanceof ItemChangeCallback) {
            this.cartHost = (ItemChangeCallback) activity;
        }

        // Read again here, so the cart event is tracked with the cart as it is once the activity
        // exists.
        shoppingCart = ShoppingCartJsonManager.getInstance().getCart();
        AnalyticsFacade.trackCartEvent(shoppingCart);
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return new PayWebViewClient();
    }

    private class PayWebViewClient extends MyWebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Matched case-insensitively, so "/pay?k=" also counts; this marks the fill-in page.
            String fillInCartUrlMask = "/Pay?k=";
            if (UrlMatcher.containsIgnoreCase(url, fillInCartUrlMask)) {
                AnalyticsFacade.trackScreenName(
                        getString(AppResources.StringRes2.ga_fillin_shoppingcart_data));
            } else if ((UrlMatcher.containsIgnoreCase(url, "/Pay/Finish")) && !payFinishHandled) {
                payFinishHandled = true;
                FragmentActivity activity = getActivity();
                if (shoppingCart != null && activity != null) {
                    String screenString =
                            getString(AppResources.StringRes2.ga_shoppingcart_pay_finish);
                    AnalyticsFacade.trackScreenName(screenString);

                    CartPresenter cartPresenter = new CartPresenter(activity);
                    cartPresenter.refreshCartCount();

                    // Checkout is tracked only when the cookie map for this url holds a
                    // TradesOrderCode entry.
                    HashMap<String, String> map =
                            CookieHelper.getCookieMap(url);
                    if (map.containsKey("TradesOrderCode")) {
                        AnalyticsFacade.trackCheckout(activity, shoppingCart,
                                map.get("TradesOrderCode"));
                    }
                }
            }
            // The banner shows only on the fill-in page. For example, a url with "/PAY?K=1" shows
            // it, while one with "/Pay/Finish" hides it.
            if (UrlMatcher.containsIgnoreCase(url, fillInCartUrlMask)) {
                topInfoBg.setVisibility(View.VISIBLE);
            } else {
                topInfoBg.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A new resolver picks a cart-specific handler for the url; null means none applies.
            UrlHandler urlHandler = (new UrlHandlerResolver()).resolveCartHandler(cartHost, url);
            if (urlHandler != null) {
                try {
                    // Returning true tells the WebView the app took the url. If the handler
                    // throws, the base client decides instead.
                    urlHandler.handleUrl(getActivity(), ShoppingCartWebFragment.this, view, url);
                    return true;
                } catch (Exception ex) {
                    // Fall through with super.shouldOverrideUrlLoading
                }
            }

            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // After the base menu is built, menuHelper is called with false for both visibility flags.
        menuHelper.setItemsVisible(false, false);
    }

    @Override
    public boolean isChecked() {
        boolean checked = false;
        if (getWebView() != null) {
            // This check is case-sensitive. For example, ".../Pay/Finish?k=1" has no "/choose", so
            // the dialog shows. ".../Choose/Pay/Finish" passes isPayFinishUrl and falls through to
            // the history check.
            if (getWebView().getUrl() != null && getWebView().getUrl().contains("/Pay/Finish")) {
                if (!isPayFinishUrl(getWebView().getUrl())) {
                    checked = true;
                    ConfirmDialogFragment.Builder2 builder =
                            new ConfirmDialogFragment.Builder2(getActivity());
                    builder.setMessage(AppResources.StringRes2.PayReady_msg);
                    builder.setPositiveButton(AppResources.StringRes2.PayReady_backToHome,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // CLEAR_TOP with NEW_TASK brings MainActivity forward and
                                    // clears the activities above it.
                                    Intent in = new Intent(getActivity(), MainActivity.class);
                                    in.setFlags(
                                            Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                                    Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(in);
                                }
                            });
                    // Cancel only dismisses the dialog; the back press still counts as consumed.
                    builder.setNegativeButton(AppResources.StringRes2.cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    builder.show();
                }
            }
        }
        // Otherwise the press is consumed only when the base class can step back in the page.
        if (!checked) {
            if (canHandleBack()) {
                checked = true;
                handleBack();
            }
        }
        return checked;
    }

    /**
     * Set on the first finish-page start and never cleared in this class.
     */
    private boolean payFinishHandled = false;

    @VisibleForTesting
    boolean isPayFinishUrl(String url) {
        // Lowercased, so the match ignores case; both substrings must appear, in any order. url
        // must not be null.
        url = url.toLowerCase();
        if (url.contains("/choose") && url.contains("/pay/finish")) {
            return true;
        } else {
            return false;
        }
    }

}
