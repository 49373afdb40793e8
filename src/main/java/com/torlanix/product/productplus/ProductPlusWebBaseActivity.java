/*
 * Reads HTML from the launching intent and shows it in a ProductPlusWebView. Zoom is driven from
 * three places: the on-screen buttons, and the double taps and pinches reported back through
 * ZoomGestureListener. The web view passes every touch to ZoomFadeHandler, which brings the button
 * container back and restarts its fade timer. When the content is missing, the activity finishes
 * in onCreate before the web view is set up, which is why the lifecycle methods check webView for
 * null.
 */
package com.torlanix.product.productplus;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.torlanix.R;
import com.torlanix.WebViewSecurity;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.module.base.retrofit.ToolbarDisposableActivity;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.theme.ViewTintUtils;

/**
 * Shows the HTML content passed in the intent extras, with zoom buttons that fade out while the
 * page is not touched. Double taps and pinches zoom the page in steps; each zoom is tracked.
 * Links in the content are not followed. An empty content closes the page at once.
 */
public class ProductPlusWebBaseActivity extends ToolbarDisposableActivity
        implements ProductPlusWebView.ZoomGestureListener {

    /**
     * A pinch zooms one step each time it grows or shrinks by this factor.
     */
    private static final float PINCH_STEP = 1.25f;

    /**
     * Created with the activity; onDestroy removes its pending messages, so no fade runs after the
     * activity is gone.
     */
    private ZoomFadeHandler zoomHandler = new ZoomFadeHandler();
    private ProductPlusWebView webView;
    /**
     * The scale factor, counted from the start of the pinch, at which the last zoom step was
     * taken; it is reset to 1 when a pinch begins.
     */
    private float lastStepFactor = 1f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_plus_web_activity);
        initToolbar();

        Bundle extras = getIntent().getExtras();
        // The whole page arrives as one HTML string under this extra key; a missing extras bundle
        // counts as no content.
        String content = extras != null ? extras.getString("com.torlanix.product.productplus.webviewContent") : null;
        if (TextUtils.isEmpty(content)) {
            // finish is followed by return, so initWebView and onCheckPassed never run and webView
            // stays null.
            finish();
            return;
        }
        initWebView(content);
        onCheckPassed();
    }

    /**
     * Called once the content is there and loaded; sets the title.
     */
    protected void onCheckPassed() {
        setActionBarTitleRes(R.string.product_plus_web_actionbar_title);
    }

    private void initToolbar() {
        Toolbar toolbar = findToolbar(R.id.activity_main_toolbar);
        // The layout may lack the toolbar; in that case no action bar is set and the styling is
        // skipped.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            setupToolbar(toolbar);
            toolbar.setBackgroundColor(ThemeColors.getGlobalHeaderBackgroundColor());
            toolbar.setTitleTextColor(ThemeColors.getGlobalHeaderLinkFontColor());
            Drawable navigationIcon = ViewTintUtils.tintDrawable(getResources().getDrawable(
                    R.drawable.btn_navi_back), ThemeColors.getGlobalNaviIconColor(),
                    ThemeColors.getGlobalNaviIconColor());
            toolbar.setNavigationIcon(navigationIcon);
        }
    }

    private void initWebView(String content) {
        // The handler gets the button container before any touch can reach the web view, so
        // showControls has something to show.
        zoomHandler.setContainer(findViewById(R.id.id_linear_scale));

        ImageButton zoomInButton = (ImageButton) findViewById(R.id.id_imgbtn_scale_zoomin);
        ViewTintUtils.setLayerColor(zoomInButton, R.id.bg_btn_salepage_zoomin,
                ThemeColors.getGlobalSideMenuBackgroundColor());
        zoomInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The webView field is assigned further down in this method; that is fine because
                // these listeners only run on a later click.
                webView.zoomIn();
                trackZoomIn();
            }
        });

        ImageButton zoomOutButton = (ImageButton) findViewById(R.id.id_imgbtn_scale_zoomout);
        ViewTintUtils.setLayerColor(zoomOutButton, R.id.bg_btn_salepage_zoomout,
                ThemeColors.getGlobalSideMenuBackgroundColor());
        zoomOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.zoomOut();
                trackZoomOut();
            }
        });

        webView = (ProductPlusWebView) findViewById(R.id.id_web_content);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        // Zooming is done by this page's buttons and gestures, not by the web view's own.
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
        // With a null base URL, relative links and images in the content have nothing to resolve
        // against, so only absolute URLs can load.
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        // The view reads the handler and the listener on every touch, so touches that come after
        // these calls pick them up.
        webView.setMyHandler(zoomHandler);
        webView.setZoomGestureListener(this);
        WebViewSecurity.hardenWebView(webView);
    }

    @Override
    public void onDoubleTap(MotionEvent e) {
        // A double tap always zooms in by one step; no gesture here zooms out with a double tap.
        webView.zoomIn();
        trackZoomIn();
    }

    @Override
    public void onScaleBegin(ScaleGestureDetector detector) {
        // Each pinch starts its step count afresh.
        lastStepFactor = 1f;
    }

    /**
     * The detector's factor counts from the start of the pinch.
     */
    @Override
    public void onScale(ScaleGestureDetector detector) {
        // Steps are measured against the factor of the last step. With PINCH_STEP 1.25 and a start
        // at 1, a factor of 1.3 zooms in and records 1.3. A factor of 1.6 is only 1.23 times that,
        // so nothing happens, but 1.7 is 1.31 times and takes another step. Shrinking from 1 to
        // 0.78 is below 1/1.25 = 0.8, so one step out.
        float factor = detector.getScaleFactor();
        if (factor / lastStepFactor >= PINCH_STEP) {
            webView.zoomIn();
            lastStepFactor = factor;
        } else if (factor / lastStepFactor <= 1f / PINCH_STEP) {
            webView.zoomOut();
            lastStepFactor = factor;
        }
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        // Tracks once per pinch, by the direction of the final factor. Steps taken during the
        // pinch are not tracked one by one, and a pinch that ends at exactly 1 is not tracked at
        // all.
        if (detector.getScaleFactor() > 1f) {
            trackZoomIn();
        } else if (detector.getScaleFactor() < 1f) {
            trackZoomOut();
        }
    }

    protected void trackZoomIn() {
        AnalyticsFacade.trackPageEvent(getString(R.string.ga_ui_action), getString(R.string.ga_btn_press),
                getString(R.string.product_plus_ga_event_html_scale));
    }

    protected void trackZoomOut() {
        AnalyticsFacade.trackPageEvent(getString(R.string.ga_ui_action), getString(R.string.ga_btn_press),
                getString(R.string.product_plus_ga_event_html_scale));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The screen name is set in onStart, so it is reported again each time the activity comes
        // back into view.
        setScreenName(getString(R.string.product_plus_ga_screen_html));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            // WebView.onResume undoes the onPause call below, which lets the web view pause its
            // work while the activity is not in front.
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // Pending fade messages are dropped first, so handleMessage cannot animate the container
        // after the activity is gone.
        zoomHandler.removeCallbacksAndMessages(null);
        if (webView != null) {
            // Child views are removed before destroy, and the field is cleared so that later
            // lifecycle calls see null.
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * Shows the zoom buttons on each touch and fades them out a while after the last one.
     */
    public static class ZoomFadeHandler extends Handler {

        private static final int MSG_FADE = 1;
        /**
         * The time from the last showControls call until the fade starts.
         */
        private static final long FADE_DELAY_MILLIS = 2000L;

        @Nullable
        private View container;

        public ZoomFadeHandler() {
            // Bound to the main looper, so handleMessage can touch views whatever thread creates
            // the handler.
            super(Looper.getMainLooper());
        }

        public void setContainer(View container) {
            this.container = container;
        }

        public void showControls() {
            if (container == null) {
                return;
            }
            // A running fade is cancelled and the alpha reset, so a touch in the middle of a fade
            // brings the buttons back at once; the old fade message is dropped and a new one sent.
            // For touches at 0 s and 1.5 s, the fade starts at 3.5 s and the buttons are invisible
            // 300 ms later.
            container.animate().cancel();
            container.setAlpha(1f);
            container.setVisibility(View.VISIBLE);
            removeMessages(MSG_FADE);
            sendEmptyMessageDelayed(MSG_FADE, FADE_DELAY_MILLIS);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_FADE && container != null) {
                // If showControls cancels this animation during its 300 ms, the end action does
                // not run, so the buttons stay visible.
                final View faded = container;
                // Hidden at the end, so the faded buttons take no taps.
                faded.animate().alpha(0f).setDuration(300L).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        faded.setVisibility(View.INVISIBLE);
                    }
                });
            }
        }
    }
}
