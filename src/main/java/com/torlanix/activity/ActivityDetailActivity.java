/*
 * Shows one campaign's web page in a WebView and lets the user share it. onCreate sets up the
 * WebView, its clients and the toolbar. onResume fetches the detail for the intent's activityId.
 * It then loads the returned URL or, for a closed campaign, shows a dialog that finishes the
 * screen. The fetched detail and the last title the page reported are kept in fields, and the
 * share context menu reads both. Link taps go through a URL handler, and the cart listener
 * callbacks toggle the progress bar, show messages or the SKU dialog, and log analytics.
 */
package com.torlanix.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.torlanix.TorlaNixApp;
import com.torlanix.R;
import com.torlanix.WebViewSecurity;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.data.ApiCode;
import com.torlanix.data.model.activity.ActivityDetail;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.salepagev2info.SalePageWrapper;
import com.torlanix.module.base.utils.Checkable;
import com.torlanix.module.base.logging.CrashReporter;
import com.torlanix.module.base.navigation.SchemeNavigator;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.module.base.retrofit.ToolbarDisposableActivity;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.product.sku.SkuDialog;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.share.ActivityShareLauncher;
import com.torlanix.theme.ViewTintUtils;
import com.torlanix.ui.cart.CartContract;
import com.torlanix.ad.AppUtils;
import com.torlanix.web.UrlHandler;
import com.torlanix.web.WebViewWithControlsFragment;
import com.torlanix.web.handler.UrlHandlerResolver;

import debug.DebugTracer;

public class ActivityDetailActivity extends ToolbarDisposableActivity implements DialogInterface.OnDismissListener, CartContract.CartListener {
    private WebView webView;

    /**
     * Null until the fetch started in onResume returns; once set, onResume stops refetching and
     * the share menu items can act.
     */
    private ActivityDetail activityDetail;
    private ProgressBar      progressBar;

    /**
     * Updated by the chrome client's onReceivedTitle; it stays empty until the page reports a
     * title, so an early share passes an empty string.
     */
    private String pageTitle = "";

    public ActivityDetailActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_with_activity);

        // set up the web view
        webView = (WebView) findViewById(R.id.webview_wv);

        progressBar = (ProgressBar) findViewById(R.id.activity_detail_progressbar);

        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // These settings are applied before hardenWebView, so where hardenWebView touches the same
        // setting its value is the one that stays.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDisplayZoomControls(false);
        WebViewSecurity.hardenWebView(webView);

        webView.setWebViewClient(new DetailWebViewClient());
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                pageTitle = title;
            }
        });

        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_page_toolbar);
        setSupportActionBar(toolbar);
        setActionBarTitle(getString(R.string.app_name));

        Drawable navigationIcon = getResources().getDrawable(R.drawable.btn_navi_cancel);
        navigationIcon = ViewTintUtils.tintDrawable(navigationIcon, ThemeColors.getGlobalNaviIconColor(), ThemeColors.getGlobalNaviIconColor());
        toolbar.setNavigationIcon(navigationIcon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
                // The screen is left only when content_frame holds no fragment or its fragment
                // reports isChecked() false; a fragment returning true keeps the user here.
                if (fragment == null || !((Checkable) fragment).isChecked()) {
                    onCheckPassed();
                }
            }
});

    }


    @Override
    public void onResume() {
        super.onResume();
        AnalyticsFacade.trackScreenName(getString(R.string.ga_activity_detail));
        // The fetch runs only while no detail is stored, so coming back to this screen from
        // another one does not reload the page.
        if (activityDetail == null) {
            Bundle bundle = getIntent().getExtras();
            // getInt yields 0 when the extras have no activityId key.
            final int activityId = bundle.getInt("activityId");
            DebugTracer.getInstance().trace(this, getString(R.string.activity_detail_serial) + activityId);

            addDisposable(TorlaNixApiClient.fetchActivityDetail(activityId, 24096)
                    .subscribeWith(new SafeSubscriber() {
                        @Override
                        public void onNext(Object o) {
                            handleActivityDetail((ActivityDetail)o);
                        }

                        public void handleActivityDetail(ActivityDetail activityDetail) {
                            // The detail is stored whatever its return code, so any response stops
                            // later fetches in onResume and lets the share items run.
                            ActivityDetailActivity.this.activityDetail = activityDetail;
                            // API0001 with data loads the page URL and uses the activity name as
                            // title; API0003 shows the closed dialog; any other code leaves the
                            // page blank with no message.
                            if (ApiCode.API0001.toString().equals(ActivityDetailActivity.this.activityDetail.getReturnCode()) && ActivityDetailActivity.this.activityDetail.getActivityDataDetail() != null) {
                                String url = ActivityDetailActivity.this.activityDetail.getActivityDataDetail().getActivityUrl();
                                webView.loadUrl(url);
                                setActionBarTitle(ActivityDetailActivity.this.activityDetail.getActivityDataDetail().getActivityName());
                            } else if (ApiCode.API0003.toString().equals(ActivityDetailActivity.this.activityDetail.getReturnCode())) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityDetailActivity.this);
                                builder.setMessage(getString(R.string.activity_activity_is_closed));
                                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Tapping OK closes this screen, since there is nothing to
                                        // show for a closed campaign.
                                        ActivityDetailActivity.this.finish();
                                    }

                                });
                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }
                        }

                    }));
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Reached when the share action view opens its context menu, because onCreateOptionsMenu
        // registers that view for one.
        getMenuInflater().inflate(R.menu.activity_share, menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_share, menu);

        final MenuItem menuitem = menu.findItem(R.id.action_navi_share);
        // Registering the action view is what lets showContextMenu in the click listener below
        // open the menu built in onCreateContextMenu.
        registerForContextMenu(menuitem.getActionView());
        ImageButton shareIcon = ((ImageButton) menuitem.getActionView().findViewById(R.id.share_icon_imagebutton));
        ViewTintUtils.tintImageView(shareIcon, ThemeColors.getGlobalNaviIconColor(), ThemeColors.getGlobalNaviIconColor());

        menuitem.getActionView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AnalyticsFacade.trackPageEvent(
                            getString(R.string.ga_category_ui_action),
                            getString(R.string.ga_action_activity_share),
                            getString(R.string.ga_label_click_and_share_activity_detail));
                    v.showContextMenu();
                }
            });
        return true;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // Without a fetched detail there is nothing to share, so returning false leaves the item
        // unconsumed.
        if (activityDetail == null)
            return false;

        // pageTitle is the last title the page reported, possibly empty.
        ActivityShareLauncher share = new ActivityShareLauncher(activityDetail.getActivityDataDetail(), pageTitle);
        final int id = item.getItemId();

        // The share_fb item shares to Facebook and share_line to LINE; keep these pairs in step
        // with the menu ids.
        if (id == R.id.share_fb)
        {
            share.shareDefault(this);
            return true;
        }
        else if (id == R.id.share_line)
        {
            share.shareByLink(this);
            return true;
        }
        else
            return super.onContextItemSelected(item);
    }

    /**
     * Receives the page events of this screen's WebView; onCreate installs it.
     */
    public class DetailWebViewClient extends WebViewClient {
        @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.e("TorlaNix", "onPageStarted ---> MyWebViewClient/ onPageStarted() url: " + url);

            if (url != null) {
                new WebViewWithControlsFragment.LineShareContent(url, TorlaNixApp.getAppResources().getString(
                                R.string.line_share_content
                        ));
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            CrashReporter.logWebViewLog(url, getString(R.string.crashlytics_handle_message_activity_detail));

            // A new handler is resolved on every navigation. When one exists it takes the URL and
            // true stops the WebView loading it. If handleUrl throws, the message is logged and
            // false lets the WebView load the URL itself, as it also does when no handler exists.
            UrlHandler urlHandler = new UrlHandlerResolver().createActivityHandler(ActivityDetailActivity.this);
            if (urlHandler != null) {
                try {
                    urlHandler.handleUrl(ActivityDetailActivity.this, null, view, url);
                    return true;
                } catch (Exception e) {
                    AppUtils.logCaller(e.getMessage());
                }
            }
            return false;
        }

        @Override
            public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d("TorlaNix", "onPageFinished ---> MyWebViewClient/ execute() url: " + url);

            // Every finished page URL is passed to detectForgetPwd.
            new WebViewWithControlsFragment.ForgetPwdTracker().detectForgetPwd(url);
        }

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Cancelling aborts the load on any certificate error, without offering to proceed.
			handler.cancel();
		}
    }

	@Override
	public void showMessageRes(int resId) {
		// Each message callback hides the progress bar that showLoading made visible.
		AppUtils.showLongToast(this, getString(resId));
        progressBar.setVisibility(View.GONE);
	}

    @Override
    public void showSalePageMessage(SalePageWrapper salePageWrapper, String referralCode) {
        SkuDialog.createWithProp(this, salePageWrapper, referralCode, this).show();
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onSalePageLoaded(SalePageWrapper salePageWrapper) {
        AnalyticsFacade.trackProductView(salePageWrapper);
    }

    @Override
    public void trackEvent(int category, int action, int label) {
        AnalyticsFacade.trackPageEvent(
                getString(category),
                getString(action),
                getString(label));
    }

    @Override
    public void showMessage(String message) {
        AppUtils.showLongToast(this, message);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showReturnCode(ReturnCode returnCode) {
        // Only the progress bar is hidden; the return code itself is not shown.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onAddFinished() {
        // Called after an item is added to the cart, to move on to the cart or to login.
        SchemeNavigator.navigateToCartOrLogin(this);
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void trackGaEvent(String category, String action, String label) {
        AnalyticsFacade.trackPageEvent(category, action, label);
    }

    private void onCheckPassed() {
        // Goes straight to the superclass back handling; the toolbar navigation click calls this
        // only once the fragment check passes.
        super.onBackPressed();
    }

}
