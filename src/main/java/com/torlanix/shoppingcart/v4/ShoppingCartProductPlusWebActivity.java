/*
 * Shows HTML passed in the launching intent inside a ProductPlusWebView. JavaScript is on, pinch
 * zoom works without on-screen controls, and two themed buttons zoom in or out and log an
 * analytics event. Link navigation inside the page is blocked. The toolbar uses the theme's header
 * background and navigation icon colour, and the WebView is passed the activity's resume, pause
 * and destroy calls.
 */
package com.torlanix.shoppingcart.v4;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.torlanix.R;
import com.torlanix.WebViewSecurity;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.module.base.retrofit.ToolbarDisposableActivity;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.product.productplus.ProductPlusWebBaseActivity;
import com.torlanix.product.productplus.ProductPlusWebView;
import com.torlanix.theme.ViewTintUtils;

public class ShoppingCartProductPlusWebActivity extends ToolbarDisposableActivity {

	/**
	 * Receives the zoom button container in initWebView and is then passed to the WebView through
	 * setMyHandler.
	 */
	private ProductPlusWebBaseActivity.ZoomFadeHandler productPlusHandler = new ProductPlusWebBaseActivity.ZoomFadeHandler();
	private ProductPlusWebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_plus_web_activity);
		this.initToolbar();
		this.initWebView();
	}

	private void initWebView() {
		// The launching intent must carry extras, otherwise getExtras() returns null and this line
		// throws.
		String webviewContent = this.getIntent().getExtras().getString("com.torlanix.product.productplus.webviewContent");
		LinearLayout webviewScale = (LinearLayout) findViewById(R.id.id_linear_scale);
		this.productPlusHandler.setContainer(webviewScale);
		ImageButton zoomInImageView = (ImageButton) findViewById(R.id.id_imgbtn_scale_zoomin);

		// Only the background layer of each zoom button is tinted, using the side menu background
		// colour.
		ViewTintUtils.setLayerColor(zoomInImageView, R.id.bg_btn_salepage_zoomin,
				ThemeColors.getGlobalSideMenuBackgroundColor());

		zoomInImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// webView is assigned further down in initWebView, and clicks can only arrive
				// after initWebView returns, so the field is set by then.
				ShoppingCartProductPlusWebActivity.this.webView.zoomIn();
			AnalyticsFacade
					.trackPageEvent(getString(R.string.ga_ui_action), getString(R.string.ga_btn_press),
							getString(R.string.product_plus_ga_event_html_scale));
			}
		});

		ImageButton zoomOutImageView = (ImageButton) findViewById(R.id.id_imgbtn_scale_zoomout);

		ViewTintUtils.setLayerColor(zoomOutImageView, R.id.bg_btn_salepage_zoomout,
				ThemeColors.getGlobalSideMenuBackgroundColor());

		zoomOutImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShoppingCartProductPlusWebActivity.this.webView.zoomOut();
			AnalyticsFacade
					.trackPageEvent(getString(R.string.ga_ui_action), getString(R.string.ga_btn_press),
							getString(R.string.product_plus_ga_event_html_scale));
			}
		});

		this.webView = (ProductPlusWebView) findViewById(R.id.id_web_content);
		WebSettings webSettings = this.webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setSupportZoom(true);
		// With built-in zoom on and the display controls off, pinch zoom still works but no zoom
		// buttons are drawn over the page.
		webSettings.setDisplayZoomControls(false);
		webSettings.setBuiltInZoomControls(true);

		this.webView.setWebChromeClient(new WebChromeClient());
		this.webView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// do nothing
			}

		});

		// Every URL is intercepted, so tapping a link leaves the loaded HTML in place.
		this.webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
				/* return false: url not intercepted; return true:
				 * intercepted */

				return true;
			}
		});
		webSettings.setUseWideViewPort(true);
		// With a null base URL the page gets about:blank as its base, so relative links and
		// resource paths have nothing to resolve against.
		this.webView.loadDataWithBaseURL(null, webviewContent, "text/html", "UTF-8", null);

		this.webView.setMyHandler(this.productPlusHandler);
		WebViewSecurity.hardenWebView(this.webView);
	}

	private void initToolbar() {
		Toolbar toolbar = this.findToolbar(R.id.activity_main_toolbar);
		if (toolbar != null) {
			this.setSupportActionBar(toolbar);
			this.setActionBarTitle(getString(R.string.product_plus_web_actionbar_title));
			this.setupToolbar(toolbar);

			int headerBackgroundColor = ThemeColors.getGlobalHeaderBackgroundColor();
			// The title colour is read from the same getter as the navigation icon drawn on the
			// header.
			int headerLinkFontColor = ThemeColors.getGlobalNaviIconColor();

			toolbar.setBackgroundColor(headerBackgroundColor);
			toolbar.setTitleTextColor(headerLinkFontColor);

			Drawable navigationIcon = ViewTintUtils.tintDrawable(getResources().getDrawable(
					R.drawable.btn_navi_back), ThemeColors.getGlobalNaviIconColor(),
					ThemeColors.getGlobalNaviIconColor());
			toolbar.setNavigationIcon(navigationIcon);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.webView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		this.webView.onPause();
	}

	@Override
	public void onDestroy() {
		// The WebView is detached and destroyed before super.onDestroy, and the field is nulled so
		// nothing later can reach the destroyed view.
		if (this.webView != null) {
			this.webView.getSettings().setBuiltInZoomControls(true);
			this.webView.removeAllViews();
			this.webView.destroy();
			this.webView = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The analytics screen name is set again on every start, including each return to this
		// activity.
		this.setScreenName(this.getString(R.string.product_plus_ga_screen_html));
	}
}
