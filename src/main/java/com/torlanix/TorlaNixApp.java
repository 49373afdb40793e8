/*
 * Bootstraps the whole app process: onCreate wires crash reporting, the event bus, the login and
 * coupon modules, Dagger injection, global proxies, the API configuration and two OkHttp clients,
 * then loads the home theme. Request headers depend on the shared cookie field, which reset()
 * rebuilds from CookieHelper; the login client's response interceptor calls reset() after storing
 * a new auth cookie, so later requests on both clients carry it. Static getters expose the single
 * instance set at the start of onCreate, so they return null (or throw) if used before it runs.
 * The class also serves as the AppContext, NavigationProvider and Resettable that other modules
 * call back into.
 */
package com.torlanix;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.stetho.Stetho;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.torlanix.analytics.AnalyticsBridgeImpl;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.data.ApiUrls;
import com.torlanix.data.Builder;
import com.torlanix.data.RetryConfig;
import com.torlanix.data.ShopConfig;
import com.torlanix.data.aes.AesCipher;
import com.torlanix.data.model.layout.LayoutTemplateData;
import com.torlanix.data.model.shopapp.home.ShopHomeTemplate;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartData;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4;
import com.torlanix.di.app.DaggerTorlaNixAppComponent;
import com.torlanix.ad.AppNavigator;
import com.torlanix.ad.CookieHelper;
import com.torlanix.ad.ShareIntents;
import com.torlanix.ad.UserAgentProvider;
import com.torlanix.hooks.EmptyHooks;
import com.torlanix.locator.FragmentNavigator;
import com.torlanix.locator.NavigationFactory;
import com.torlanix.locator.NavigationProvider;
import com.torlanix.module.base.ImageLoader;
import com.torlanix.module.base.callback.AnalyticsModule;
import com.torlanix.module.base.callback.Resettable;
import com.torlanix.module.base.callback.StorageModule;
import com.torlanix.module.base.menu.LabelProvider;
import com.torlanix.module.base.menu.MenuItemLogin;
import com.torlanix.module.base.navigation.SchemeNavigator;
import com.torlanix.module.base.network.OkHttpClientFactory;
import com.torlanix.module.base.analytics.TrackerProxy;
import com.torlanix.module.base.appinfo.AppContext;
import com.torlanix.module.base.appinfo.AppContextProxy;
import com.torlanix.module.base.elevation.ViewStylerProxy;
import com.torlanix.module.base.retrofit.DisposableContainer;
import com.torlanix.module.base.shoppingcart.CartPresenter;
import com.torlanix.module.base.utils.DeviceUtils2;
import com.torlanix.module.coupon.CouponComponent;
import com.torlanix.module.coupon.service.AccessTokenProvider;
import com.torlanix.module.coupon.service.CouponActionListener;
import com.torlanix.module.coupon.service.CouponCartService;
import com.torlanix.module.coupon.service.CouponEventListener;
import com.torlanix.module.coupon.service.CouponImageLoader;
import com.torlanix.module.coupon.service.CouponInitializer;
import com.torlanix.module.coupon.service.CouponTracker;
import com.torlanix.module.coupon.service.TimeProvider;
import com.torlanix.module.login.di.DaggerLoginComponent;
import com.torlanix.module.login.di.LoginComponent;
import com.torlanix.module.login.di.LoginInjector;
import com.torlanix.navi.NaviInfoClassifier;
import com.torlanix.retrofit.EventLogger;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.retrofit.ServiceFactory;
import com.torlanix.retrofit.apiservice.Api2Service;
import com.torlanix.retrofit.apiservice.CdnService;
import com.torlanix.retrofit.apiservice.ECouponService;
import com.torlanix.retrofit.apiservice.FacebookApiService;
import com.torlanix.retrofit.apiservice.TrackService;
import com.torlanix.retrofit.apiservice.WebApiService;
import com.torlanix.session.UserSessionManager;
import com.torlanix.share.ShareUrls;
import com.torlanix.shoppingcart.v4.CartLoadCallback;
import com.torlanix.shoppingcart.v4.ShoppingCartActivity;
import com.torlanix.shoppingcart.v4.ShoppingCartJsonManager;
import com.torlanix.shoppingcart.v4.ShoppingCartLoader;
import com.torlanix.sidebar.member.MemberPreferenceStore;
import com.torlanix.facebook.FacebookLogin;
import com.torlanix.facebook.FacebookPersonalDataStore;
import com.torlanix.theme.HomeTemplateHolder;
import com.torlanix.theme.ModeType;
import com.torlanix.theme.ViewTintAdapter;
import com.torlanix.theme.ViewTintUtils;
import com.torlanix.web.WebViewWithControlsFragment;

import dagger.android.DispatchingAndroidInjector;

import io.fabric.sdk.android.Fabric;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.altbeacon.beacon.BeaconManager;

/**
 * Application object and context singleton.
 */
public class TorlaNixApp extends MultiDexApplication implements NavigationProvider, Resettable, AppContext {

    /**
     * Assigned at the top of onCreate; every static accessor below dereferences it.
     */
    private static TorlaNixApp instance;
    /**
     * Cookie header sent by the header interceptor; starts empty and is replaced only by reset().
     */
    private String cookie = "";
    /**
     * Built once in onCreate and shared with ApiUrls, the service factories and the coupon module;
     * setAppDomain mutates it in place.
     */
    private ShopConfig apiConfig;
    /**
     * Network interceptors for the main client; also copied into the login client's list by
     * buildCookieInterceptors, so anything added after that copy is not seen there.
     */
    private List<Interceptor> networkInterceptors = new ArrayList();
    /**
     * Application-level interceptors, shared by both OkHttp clients: the header interceptor first,
     * then the logging interceptor.
     */
    private List<Interceptor> interceptors = new ArrayList<>();
    private OkHttpClient httpClient;
    /**
     * Sink for the HTTP body log; must be assigned before the logging interceptor runs.
     */
    private EventLogger logWriter;
    /**
     * Created on the first getNavigationFactory call and reused afterwards.
     */
    private NavigationFactory cachedComponent = null;
    private HomeTemplateHolder homeTemplateManager;
    /**
     * Client used only for the login service; unlike httpClient it captures auth cookies from
     * responses.
     */
    private OkHttpClient cookieHttpClient;

    /**
     * Filled by the Dagger inject call in onCreate, not before.
     */
    @Inject
    DispatchingAndroidInjector<Activity> activityInjector;

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install runs right after the base context is attached so classes in secondary
        // dex files can load before onCreate.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public CheckoutFactory createHelper() {
        // Returns a new CheckoutFactory on each call; nothing is cached.
        return new CheckoutFactory();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getAppContext and the other static accessors work for the code that
        // follows in this method.
        instance = this;
        FacebookSdk.sdkInitialize(getApplicationContext());
        Fabric.with(
                this,
                new Crashlytics.Builder().disabled(false).build()
        );

        Log.e("ShopApp", "TorlaNixApp/ onCreate()");

        if (AppConfig.MOCK_ENABLED) {
            Stetho.initializeWithDefaults(this);
        }

        // Installs the default EventBus with the warning for events lacking a subscriber turned
        // off.
        de.greenrobot.event.EventBus.builder().logNoSubscriberMessages(false).installDefaultEventBus();
        EmptyHooks.init();
        // Runs before the app component is injected, so LoginInjector already holds its component
        // when injected classes are built.
        initLoginModule();

        DaggerTorlaNixAppComponent.builder().setApplication(this).build().inject(this);

        // Routes module lookups of app context, tracking and view styling to this app's
        // implementations.
        AppContextProxy.getInstance().setDelegate(this);
        TrackerProxy.getInstance().setTracker(new AnalyticsBridgeImpl());
        ViewStylerProxy.getInstance().setDelegate(new ViewTintAdapter());
        logWriter = EventLogger.getInstance();

        // CookieSyncManager is created only when DeviceUtils2 reports the device is not legacy.
        if (!DeviceUtils2.isLegacyDevice()) {
            CookieSyncManager.createInstance(this);
        }
        installHttpCache();
        initNoOp();

        setCrashlyticsUser();
        setCrashlyticsKeys();

        // The same shop id and host names are also written as crash-report keys in
        // setCrashlyticsKeys, so both places must change together. SSL is enabled except in test
        // mode.
        apiConfig = new Builder(24096)
                .webApiServer("webapi.shop.example")
                .appDomainServer(ServerHosts.getAppServiceHost())
                .api2Server("api2.shop.example")
                .cdnServer("webapi.shop.example")
                .ecouponServer("ecoupon.shop.example")
                .websiteDomain(ServerHosts.getWebHost())
                .trackDomain("track.shop.example")
                .aesCipher(new AesCipher(AppConfig.KEY_MATERIAL, AppConfig.KEY_PART_B, AppConfig.KEY_PART_A))
                .logger(new RetryConfig(3))
                .appVer("2.25.0")
                .enableDataDroidLog(AppConfig.LOGGING_ENABLED)
                .enableSSL(AppConfig.TESTMODE_ENABLED ? false : true)
                .isOverrideHostNameVerify(AppConfig.STRICTMODE_ENABLED)
                .locationMemberModule(AppConfig.MODULE_NAME_REG.containsKey("LocationMember"))
                .isDebug(false)
                .build();

        // Published before any URL helper or service is built, since those read the config from
        // ApiUrls.
        ApiUrls.setConfig(apiConfig);

        // Adds the User-Agent and, when a session exists, the cookie header to each request.
        this.interceptors.add((new Interceptor() {
            // Runs for each request on both clients. When the cookie field and CookieHelper's
            // header are both empty, only User-Agent is added, for example "appVer <appVer>
            // <agent>". If the field is empty but CookieHelper now has a header, reset() copies it
            // in first so the Cookie header is not sent blank.
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                String userAgent = UserAgentProvider.getUserAgent(TorlaNixApp.this);
                Request r;
                if (cookie.isEmpty() && CookieHelper.buildCookieHeader(TorlaNixApp.this).isEmpty()) {
                    r = request.newBuilder()
                            .addHeader("User-Agent", "appVer " + apiConfig.appVer + " " + userAgent)
                            .method(request.method(), request.body())
                            .build();
                } else {
                    if (cookie.isEmpty()) {
                        reset();
                    }
                    r = request.newBuilder()
                            .addHeader("User-Agent", "appVer " + apiConfig.appVer + " " + userAgent)
                            .addHeader("Cookie", cookie)
                            .method(request.method(), request.body())
                            .build();
                }
                // The original method and body are kept; only headers are added.
                return chain.proceed(r);
            }
        }));

        // Writes the full request and response log, bodies included, to the EventLogger one line
        // per message.
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // keep session cookies out of the request log
                if (message != null && (message.startsWith("Cookie:") || message.startsWith("Set-Cookie:"))) {
                    // "Cookie: a=b" becomes "Cookie: <redacted>": the substring keeps the header
                    // name up to and including the first colon.
                    message = message.substring(0, message.indexOf(':') + 1) + " <redacted>";
                }
                logWriter.append(message + "\n");
            }
        });
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        this.interceptors.add(logInterceptor);
        // Analytics is initialised before the HTTP client and services are created.
        this.initTracker();

        if (AppConfig.MOCK_ENABLED) {
            // The Stetho network interceptor is added only when mock mode is on, so inspection
            // traffic stays out of other builds.
            networkInterceptors.add(new StethoInterceptor());
        }

        // Built after both interceptor lists are filled; interceptors added later are not
        // guaranteed to reach this client.
        httpClient = OkHttpClientFactory.create(apiConfig, interceptors, networkInterceptors);

        ImageLoader.init(this, R.drawable.bg_default);

        TrackService trackService = ServiceFactory.createTrackService(apiConfig, httpClient);
        WebApiService apiService = ServiceFactory.createWebService(apiConfig, httpClient);
        Api2Service apiService2 = ServiceFactory.createApi2Service(apiConfig, httpClient);
        ECouponService couponService = ServiceFactory.createECouponService(apiConfig, httpClient);
        CdnService cdnService = ServiceFactory.createCdnService(apiConfig, httpClient);
        // Every service except the login one shares httpClient; the external social service takes
        // no apiConfig.
        FacebookApiService facebookApiService = ServiceFactory.createFacebookService(httpClient);

        // The third argument holds the network interceptors plus the auth-cookie catcher, in the
        // position networkInterceptors had for httpClient.
        cookieHttpClient = OkHttpClientFactory.create(
                apiConfig,
                interceptors,
                buildCookieInterceptors()
        );

        // Registers all services at once; the login service is the only one on cookieHttpClient,
        // so only its responses update the stored auth cookie.
        TorlaNixApiClient.initialize(
                apiService,
                apiService2,
                couponService,
                trackService,
                cdnService,
                facebookApiService,
                ServiceFactory.createLoginService(apiConfig, cookieHttpClient)
        );

        // Must exist before the getHomeTemplateManager call below, which dereferences it.
        homeTemplateManager = new HomeTemplateHolder();

        // Loads any saved cookie into the header field before the app issues requests.
        reset();

        // If readThemeJson fails it returns null and Gson yields a null template, which is stored
        // as is.
        getHomeTemplateManager().setTemplate(loadHomeTemplate());
        // Must run after the services are registered, since it hands UserSessionManager to the
        // menu.
        registerCartMenu();

        initCouponModule();
    }

    /**
     * Registers the login menu item with the session manager and a label provider returning the
     * cart activity's fully qualified class name.
     */
    private void registerCartMenu() {
        LabelProvider provider = new LabelProvider() {

            @Override
            public String getLabel() {
                return ShoppingCartActivity.class.getName();
            }
        };

        MenuItemLogin.init(
                UserSessionManager.getInstance(getAppContext()),
                provider
        );
    }

    /**
     * Builds the adapters the coupon module needs, wiring cart, sharing, image tinting, analytics,
     * help page, time and token callbacks into the app, then passes them with the shop id to
     * CouponComponent.
     */
    private void initCouponModule() {
        CouponCartService cartService = new CouponCartService() {
            @Override
            public void setActionListener(final CouponActionListener actionListener) {
                // Each call gets its own DisposableContainer; the listener fires only after the
                // cart reload callback arrives, not when the call returns.
                DisposableContainer disposableContainer = new DisposableContainer();
                ShoppingCartV4 cart = ShoppingCartJsonManager.getInstance().getCart();
                new ShoppingCartLoader(disposableContainer, cart)
                        .loadCart(new CartLoadCallback() {
                            @Override
                            public void onCartLoaded(ShoppingCartV4 cart) {
                                actionListener.onAction();
                            }
                        });
            }

            @Override
            public void onCouponSelected(int eCouponId) {
                ShoppingCartJsonManager.getInstance().selectECoupon(eCouponId);
            }

            @Override
            public void onRefresh() {
                // Switches the cart manager's data source to Calculate so the next cart load is
                // recalculated.
                ShoppingCartJsonManager.getInstance().setDataSource(ShoppingCartJsonManager.DataSource.Calculate);
            }

            @Override
            public ShoppingCartData getCart() {
                // Reads the cart already held by the manager; it does not reload.
                return ShoppingCartJsonManager.getInstance().getCart().getShoppingCartData();
            }
        };

        CouponTracker tracker = new CouponTracker() {
            @Override
            public void trackCollectWithCode(Activity activity, int couponId, String couponImage, String name, double price) {
                // Builds a referral link of type "ecoupon" for the coupon and shares it through
                // the share builder with title, text and image.
                String url = ShareUrls.buildReferralUrl("ecoupon", couponId);
                String imageUrl = "https:" + couponImage;
                String text = String.format(
                        TorlaNixApp.getAppContext().getString(R.string.ecoupon_share_fb_drawout_message),
                        ShareUrls.buildReferralUrl("ecoupon", couponId)
                );
                String title = String.format(TorlaNixApp.getAppContext().getString(R.string.ecoupon_share_title), name, price);
                ShareIntents.shareWithBuilder(activity, title, text, url, imageUrl);
            }

            @Override
            public void trackCollect(Activity activity, int couponId, String name, double price) {
                // Shares the drawout message, formatted with name, price and the referral link in
                // that order, to LINE.
                ShareIntents.shareToLine(activity, String.format(
                        TorlaNixApp.getAppContext().getString(R.string.ecoupon_share_drawout_message),
                        name,
                        price,
                        ShareUrls.buildReferralUrl("ecoupon", couponId)
                ));
            }

            @Override
            public void trackUse(Activity activity, int couponId, String name, double price) {
                // Sends the same formatted message as trackCollect, but by SMS.
                ShareIntents.shareToSms(activity, String.format(
                        TorlaNixApp.getAppContext().getString(R.string.ecoupon_share_drawout_message),
                        name,
                        price,
                        ShareUrls.buildReferralUrl("ecoupon", couponId)
                ));
            }

            @Override
            public void trackView(Activity activity, int couponId, String name, double price) {
                // Opens an e-mail share with the title formatted from name and price, the drawout
                // message, and a localized chooser prompt.
                ShareIntents.shareByEmail(activity,
                        String.format(TorlaNixApp.getAppContext().getString(R.string.ecoupon_share_title), name, price),
                        String.format(
                                TorlaNixApp.getAppContext().getString(R.string.ecoupon_share_drawout_message),
                                name,
                                price,
                                ShareUrls.buildReferralUrl("ecoupon", couponId)
                        ),
                        TorlaNixApp.getAppContext().getString(R.string.share_choose_e_mail_app)
                );
            }
        };

        CouponImageLoader imageLoader = new CouponImageLoader() {
            @Override
            public void loadImage(ImageView imageView, int p1, int p2) {
                // Delegates to the tint utility with the two integers unchanged, rather than
                // fetching an image.
                ViewTintUtils.tintImageView(imageView, p1, p2);
            }
        };

        CouponEventListener eventListener = new CouponEventListener() {
            @Override
            public void onCouponDetails(String category, String action, String name) {
                // Coupon detail events go to the analytics facade as page events with category,
                // action and name.
                AnalyticsFacade.trackPageEvent(category, action, name);
            }

            @Override
            public void onCouponCode(String couponCode) {
                // The coupon code is reported as a screen name.
                AnalyticsFacade.trackScreenName(couponCode);
            }
        };

        CouponInitializer initializer = new CouponInitializer() {
            @Override
            public void initialize(Context context) {
                // Opens the coupon how-to-use page, whose URL comes from the config published
                // through ApiUrls.
                String eCouponHowToUseUrl = ApiUrls.getEcouponHowToUseUrl();
                AppNavigator.startWebPageByUrl(context, eCouponHowToUseUrl);
            }
        };

        TimeProvider timeProvider = new TimeProvider() {
            @Override
            public long getCurrentTime() {
                // Returns the register date recorded in AppInstallInfo.
                return AppInstallInfo.getInstance().getRegisterDate();
            }
        };

        AccessTokenProvider tokenProvider = new AccessTokenProvider() {
            @Override
            public String getToken() {
                // Returns a value from AppPreferences.getTitle as the token.
                return new AppPreferences().getTitle();
            }
        };

        // Uses the same shop id and app version as the API config, passed here as literals.
        CouponComponent.initialize(
                this,
                24096,
                "2.25.0",
                timeProvider,
                UserSessionManager.getInstance(this),
                tokenProvider,
                cartService,
                tracker,
                imageLoader,
                eventListener,
                initializer
        );
    }

    private void initLoginModule() {
        // Staging builds use the brand logo; all other builds use the navigation logo.
        int logo = AppConfig.STAGING_ENABLED ? R.drawable.shoplogo_brand : R.drawable.logo_nav;

        // Navigation callbacks for the login module, each forwarding to AppNavigator,
        // SchemeNavigator or FragmentNavigator with the given activity.
        AnalyticsModule analyticsModule = new AnalyticsModule() {
            @Override
            public void openWebPage(Activity activity, String url) {
                AppNavigator.startWebPageByUrl((Context) activity, url);
            }

            @Override
            public void openLayoutTemplate(Activity activity, int shopId, LayoutTemplateData data) {
                AppNavigator.startLayoutTemplate(activity, shopId, data);
            }

            @Override
            public void openFragmentWebPage(FragmentActivity activity, Fragment fragment, Bundle arguments) {
                // The cast throws ClassCastException for any fragment that is not a
                // WebViewWithControlsFragment.
                AppNavigator.startWebPageClass(
                        activity,
                        ((WebViewWithControlsFragment) fragment).getClass(),
                        arguments
                );
            }

            @Override
            public void openCartOrLogin(FragmentActivity activity) {
                SchemeNavigator.navigateToCartOrLogin(activity);
            }

            @Override
            public void openFragmentClass(FragmentActivity activity, Class<? extends Fragment> fragment, Bundle arguments) {
                // Builds the fragment from its class, applies the arguments and navigates from the
                // given activity.
                FragmentNavigator.of(fragment).setArguments(arguments).navigate(activity);
            }

            @Override
            public void openCustomWebPage(FragmentActivity activity) {
                AppNavigator.startCustomWebPage(activity);
            }

            @Override
            public void openHtmlPage(FragmentActivity activity, String url) {
                AppNavigator.startHtmlPage((Context) activity, url);
            }

            @Override
            public void openUrlPage(FragmentActivity activity, String url) {
                AppNavigator.startUrlPage(activity, url);
            }
        };

        StorageModule storageModule = new StorageModule() {
            @Override
            public boolean isCartActivity(Object activity) {
                // Lets the login module recognise the cart screen and the web fragment without
                // depending on their classes.
                return activity instanceof ShoppingCartActivity;
            }

            @Override
            public boolean isWebFragment(Fragment fragment) {
                return fragment instanceof WebViewWithControlsFragment;
            }
        };

        // Builder setters are used as they stand; this app object is passed as the cache module,
        // and the request code matches the shop id used elsewhere.
        LoginComponent component = DaggerLoginComponent.builder()
                .setAppModule(new CartPresenter(this))
                .setApplicationComponent(new FacebookLogin())
                .setToken("2.25.0")
                .setConfigProvider(new FacebookPersonalDataStore(this))
                .setApiModule(new MemberPreferenceStore(this))
                .setSettingsHolder(new AppPreferences())
                .setAnalyticsModule(analyticsModule)
                .setCacheModule(this)
                .setMode(logo)
                .setEnabled(FeatureFlags.isAlwaysDisabled())
                .setNetworkModule(UserSessionManager.getInstance(this))
                .setStorageModule(storageModule)
                .setRequestCode(24096)
                .setRememberMe(FeatureFlags.hasLocationMember())
                .setContext(this)
                .build();

        // Stored in the LoginInjector singleton, from which login screens get their dependencies.
        LoginInjector.getInstance().setComponent(component);
    }

    public ShopHomeTemplate loadHomeTemplate() {
        // Parses the raw theme JSON with the shared Gson instance from ApiUrls.
        return ApiUrls.gson.fromJson(readThemeJson(), ShopHomeTemplate.class);
    }

    private String readThemeJson() {
        InputStream inputStream;
        // Mode A reads theme_json; every other mode reads theme_json_old.
        if (FeatureFlags.getLegacyConfig().equals(ModeType.A)) {
            inputStream = this.getResources().openRawResource(R.raw.theme_json);
        } else {
            inputStream = this.getResources().openRawResource(R.raw.theme_json_old);
        }

        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // The buffer is sized from available() and filled by a single read call, so the result
            // holds whatever bytes that read returned.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            byteArrayOutputStream.write(buffer);
            byteArrayOutputStream.close();
            inputStream.close();
            // Bytes are turned into a string with the platform default charset.
            return byteArrayOutputStream.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException; callers receive null.
        return null;
    }

    // Stores the "auth" cookie from responses and refreshes the cookie header.
    private List<Interceptor> buildCookieInterceptors() {
        // Starts from a copy of the current network interceptors so the login client keeps the
        // same network-level behaviour, such as Stetho.
        List<Interceptor> interceptorList = new ArrayList<>();
        interceptorList.addAll(networkInterceptors);
        interceptorList.add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // The request goes out unchanged; only the response is inspected.
                Response response = chain.proceed(chain.request());
                if (!response.headers("Set-Cookie").isEmpty()) {
                    for (String cookie : response.headers("Set-Cookie")) {
                        // Only the first Set-Cookie header containing "auth" anywhere is examined;
                        // the outer break stops the loop even when that header has no cookie named
                        // exactly "auth".
                        if (cookie.contains("auth")) {
                            for (HttpCookie httpCookie : HttpCookie.parse(cookie)) {
                                if (httpCookie.getName().equals("auth")) {
                                    // Stores the auth value, then reset() rebuilds the header so
                                    // the next request on either client sends it.
                                    AuthCookieStore.getInstance(TorlaNixApp.this).setAuthCookie(httpCookie.getValue());
                                    reset();
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
                return response;
            }
        });
        return interceptorList;
    }

    public boolean isLoggedIn() {
        // Login state comes from CookieHelper, not from the cookie field.
        return CookieHelper.isLoggedIn(this);
    }

    @Override
    public void reset() {
        // Called at startup, after an auth cookie is stored, and by the header interceptor when
        // the field is empty but CookieHelper has data.
        this.cookie = CookieHelper.buildCookieHeader(this);
    }

    public void setAppDomain(String appDomain) {
        // Changes the CDN host on the shared config, then builds a new CDN service on httpClient
        // and swaps it into TorlaNixApiClient; other services keep their clients.
        TorlaNixApp.getApiConfig().setCdnServerHostName(appDomain);
        TorlaNixApiClient.setCdnService(ServiceFactory.createCdnService(TorlaNixApp.getApiConfig(), httpClient));
    }

    private void setCrashlyticsUser() {
        AppPreferences appPreferences = new AppPreferences();
        new MemberPreferenceStore(this);

        // A card id of -1 is skipped, so anonymous users get no crash-report user identifier.
        if (appPreferences.getCardId() != -1L) {
            Crashlytics.setUserIdentifier("MemberCardId:" + appPreferences.getCardId());
        }
    }

    private void initTracker() {
        AnalyticsFacade.initialize(this);
    }


    private void setCrashlyticsKeys() {
        // Static keys recording the shop id and host names; the web host key is a fixed string,
        // not the ServerHosts value used for websiteDomain.
        Crashlytics.getInstance().core.setInt("BuildConfig.SHOP_ID", 24096);
        Crashlytics.getInstance().core.setString("BuildConfig.API_SERVER_HOST_NAME", "webapi.shop.example");
        Crashlytics.getInstance().core.setString("BuildConfig.API2_SERVER_HOST_NAME", "api2.shop.example");
        Crashlytics.getInstance().core.setString("BuildConfig.CDN_SERVER_HOST_NAME", "webapi.shop.example");
        Crashlytics.getInstance().core.setString("BuildConfig.ECOUPON_SERVER_HOST_NAME", "ecoupon.shop.example");
        Crashlytics.getInstance().core.setString("BuildConfig.WEB_SERVER_HOST_NAME", "tw.shop.example");
    }

    private void installHttpCache() {
        // The cache lives in an "http" folder under the app cache directory.
        File httpCacheDir = new File(getCacheDir(), "http");
        try {
            // Looked up by reflection and installed with a 50 MiB limit (52,428,800 bytes); any
            // failure is logged at verbose level and startup continues without this cache.
            Class.forName("android.net.http.HttpResponseCache")
                    .getMethod("install", File.class, long.class)
                    .invoke(null, httpCacheDir, 50L * 1024 * 1024);
        } catch (Exception httpResponseCacheNotAvailable) {
            Log.v("ShopApp", "android.net.http.HttpResponseCache not available, probably because we're running on a pre-ICS version of Android. Using com.integralblue.httpresponsecache.HttpHttpResponseCache.");
        }
    }

    private void initNoOp() {
    }

    public static Context getAppContext() {
        // Null until onCreate has run.
        return instance;
    }

    public static TorlaNixApp getInstance() {
        return instance;
    }

    public static Resources getAppResources() {
        // Throws NullPointerException if called before onCreate sets the instance.
        return instance.getResources();
    }

    public static ShopConfig getApiConfig() {
        return instance.apiConfig;
    }

    @Override
    public String getAppId() {
        // Fixed identifier given to modules that ask for the app id.
        return "ShopApp";
    }

    @Override
    public Context getContext() {
        // getContext, getModuleResources and getConfig forward to the static accessors, so they
        // see the same instance and config.
        return getAppContext();
    }

    public Resources getModuleResources() {
        return getAppResources();
    }

    @Override
    public ShopConfig getConfig() {
        return getApiConfig();
    }

    @Override
    public Drawable getPlaceholder() {
        // The placeholder is the navigation logo drawable.
        return getResources().getDrawable(R.drawable.logo_nav);
    }

    public BeaconManager getBeaconManager() {
        // Returns the beacon library's single manager bound to this application.
        return BeaconManager.getInstanceForApplication(this);
    }

    @Override
    public NavigationFactory getNavigationFactory() {
        // The classifier is created on the first call; later calls return the same object.
        if (cachedComponent == null) {
            cachedComponent = new NaviInfoClassifier();
        }
        return cachedComponent;
    }

    public static HomeTemplateHolder getHomeTemplateManager() {
        // Returns the holder currently in place; setHomeTemplate swaps in a new one, so callers
        // that saved the old holder keep the old template.
        return instance.homeTemplateManager;
    }

    public static void setHomeTemplate(ShopHomeTemplate template) {
        // Replaces the holder instead of updating the existing one.
        HomeTemplateHolder holder = new HomeTemplateHolder();
        holder.setTemplate(template);
        instance.homeTemplateManager = holder;
    }

}
