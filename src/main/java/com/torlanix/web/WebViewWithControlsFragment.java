/*
 * Owns a WebView and its control buttons through the fragment lifecycle. onCreate settles url;
 * onCreateView builds the view, settings and client; onViewCreated loads url; and onResume,
 * onPause and onDestroyView pass the lifecycle on to the WebView. Navigation inside the page
 * reaches MyWebViewClient, whose page start and finish callbacks refresh the back and forward
 * buttons and the progress bar. The protected fields are hooks that subclasses set before the view
 * exists.
 */
package com.torlanix.web;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.WebViewSecurity;
import com.torlanix.ad.AppNavigator;
import com.torlanix.ad.UrlMatcher;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.module.base.fragment.BaseFragment;
import com.torlanix.module.base.menu.CartSearchMenuController;
import com.torlanix.module.base.menu.MenuItemController;

/**
 * A web page in a WebView with back, forward, reload and home controls under it. The page is
 * {@link #url}: a subclass may set it before its view is made, otherwise it is the
 * "com.torlanix.extra.url" argument. Subclasses change link handling through
 * {@link #createWebViewClient()}, usually with a {@link MyWebViewClient} subclass.
 */
public class WebViewWithControlsFragment extends BaseFragment implements WebBackHandler, WebReloadable {

    /** The page to load; null loads nothing. */
    protected String url;
    /** Links whose URL contains this text open as a web page of their own. */
    protected String customUrl;
    /** The page's title; shown once the page is in its activity (see onActivityCreated). */
    protected String customTitle;
    /** Whether the controls show the home button, which goes back to {@link #url}. */
    protected boolean showHomeButton = true;
    /** When false, tapped links open in the browser instead of this page. */
    protected boolean shouldLoadInApp = true;

    /**
     * Set in onCreateView and cleared in onDestroyView; the lifecycle, back, reload and
     * control-update methods check it for null.
     */
    private WebView webView;
    private ProgressBar progressBar;
    private Button backButton;
    private Button forwardButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A url set by the subclass wins over the argument.
        if (url == null && getArguments() != null) {
            url = getArguments().getString("com.torlanix.extra.url");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(AppResources.LayoutRes.webview_with_controls, container, false);
        webView = (WebView) rootView.findViewById(AppResources.IdRes2.webview_controls_webview);
        progressBar = (ProgressBar) rootView.findViewById(AppResources.IdRes2.webview_controls_progress);
        backButton = (Button) rootView.findViewById(AppResources.IdRes2.webview_controls_back);
        forwardButton = (Button) rootView.findViewById(AppResources.IdRes2.webview_controls_forward);
        Button reloadButton = (Button) rootView.findViewById(AppResources.IdRes2.webview_controls_reload);
        Button homeButton = (Button) rootView.findViewById(AppResources.IdRes2.webview_controls_home);

        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are on for every page this fragment shows, including pages a
        // subclass loads.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // createWebViewClient is called here, during onCreateView, so a subclass override must not
        // depend on anything set later than this.
        webView.setWebViewClient(createWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        WebViewSecurity.hardenWebView(webView);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoForward()) {
                    webView.goForward();
                }
            }
        });
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        // Read only here, so showHomeButton must be set before onCreateView; a later change
        // neither hides nor shows the button.
        homeButton.setVisibility(showHomeButton ? View.VISIBLE : View.GONE);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads url as it stands at tap time, so a subclass that changes url also changes
                // where home leads.
                if (url != null) {
                    webView.loadUrl(url);
                }
            }
        });
        // A fresh WebView has no history, so both back and forward start disabled until the first
        // page events arrive.
        updateControls();
        return rootView;
    }

    /**
     * Shows {@link #customTitle}: a title set while the page is created (before it is added to
     * its activity) reaches no action bar.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a non-null customTitle is applied; without one the activity keeps its current
        // title.
        if (customTitle != null) {
            setCustomTitle(customTitle);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // super.onViewCreated runs first; the load waits until here so the WebView exists, and a
        // null url leaves the page blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (webView != null) {
            // Paused before the fragment's own onPause, so the page's processing stops as the
            // fragment leaves the screen.
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // stopLoading then destroy releases the WebView; clearing the field makes getWebView
            // return null and makes canHandleBack, reload and updateControls treat the view as
            // gone.
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    @Override
    public MenuItemController createMenu(Menu menu) {
        return new CartSearchMenuController(menu);
    }

    /**
     * The client set on the WebView when the view is made.
     */
    protected WebViewClient createWebViewClient() {
        // Called once per onCreateView; a subclass returns its own MyWebViewClient subclass to
        // keep the in-app and custom-link rules.
        return new MyWebViewClient();
    }

    /**
     * Null before the view is made and after it is destroyed.
     */
    public WebView getWebView() {
        return webView;
    }

    @Override
    public boolean canHandleBack() {
        // False before onCreateView, after onDestroyView, and whenever the history has nothing
        // behind the current page.
        return webView != null && webView.canGoBack();
    }

    @Override
    public void handleBack() {
        if (canHandleBack()) {
            webView.goBack();
        }
    }

    @Override
    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * Back and forward are enabled only when the history has a page that way.
     */
    private void updateControls() {
        // Returns early without a WebView, so the page callbacks can call this at any time.
        if (webView == null) {
            return;
        }
        backButton.setEnabled(webView.canGoBack());
        forwardButton.setEnabled(webView.canGoForward());
    }

    /**
     * Keeps links in this page, apart from the cases the fields above send elsewhere, and shows
     * the progress bar while a page loads.
     */
    public class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Checked first, so with shouldLoadInApp false every link goes to UrlLauncher and
            // customUrl is never consulted; url here is the tapped link, not the fragment's url
            // field.
            if (!shouldLoadInApp) {
                UrlLauncher.openUrl(getActivity(), url);
                // Returning true stops the WebView from loading the link itself.
                return true;
            }
            // A link containing customUrl, as UrlMatcher.containsIgnoreCase judges it, opens
            // through AppNavigator as a separate web page while this page stays where it is.
            if (customUrl != null && UrlMatcher.containsIgnoreCase(url, customUrl)) {
                AppNavigator.startWebPageByUrl(getActivity(), url);
                return true;
            }
            // False lets the WebView load the link in place, adding it to the history that the
            // back button walks.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            // Runs on start as well as on finish, because starting a new page already changes what
            // back and forward can reach.
            updateControls();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            // By the time the page finishes, the history holds the new page, so back becomes
            // enabled after the first navigation.
            updateControls();
        }
    }

    /**
     * LINE share content of a page: the LINE message link prefix and the page's URL.
     */
    public static class LineShareContent {
        private final String url;
        private final String linePrefix;

        public LineShareContent(String url, String linePrefix) {
            this.url = url;
            this.linePrefix = linePrefix;
        }
    }

    /**
     * Reports to analytics when a loaded page is the shop's forgot-password page.
     */
    public static class ForgetPwdTracker {

        public void detectForgetPwd(String url) {
            // A null url is ignored; any URL containing "forgetpassword", query string included,
            // is reported once per call.
            if (url != null && UrlMatcher.containsIgnoreCase(url, "forgetpassword")) {
                // The category, action and label strings are looked up from the app's resources on
                // every call.
                AnalyticsFacade.trackPageEvent(
                        TorlaNixApp.getAppResources().getString(AppResources.StringRes.ga_category_ui_action),
                        TorlaNixApp.getAppResources().getString(AppResources.StringRes.ga_action_btn_press),
                        TorlaNixApp.getAppResources().getString(AppResources.StringRes.ga_label_forget_passwd));
            }
        }
    }
}
