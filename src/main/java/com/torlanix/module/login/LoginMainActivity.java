/*
 * Hosts the login flow. onCreate injects its collaborators, binds the activity and two inner
 * helpers into the login holder singletons, reads the target page from the intent, and shows
 * LoginMainFragment on a fresh start. Login pages then call back through those holders for
 * navigation, toolbar changes, the progress view, image loading, the login type and timing, while
 * Facebook results arrive through the helper's listener. Every path that completes a login ends in
 * finishLogin, which runs once, hands the target page to the presenter and closes the screen.
 * Holders are re-bound whenever a page is destroyed and released only in onDestroy, so binding,
 * restoring and releasing must keep that order.
 */
package com.torlanix.module.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.torlanix.data.ApiUrls;
import com.torlanix.data.model.layout.LayoutTemplateData;
import com.torlanix.data.model.memberzone.VipMemberDataRoot;
import com.torlanix.data.model.trace.TraceSalePage;
import com.torlanix.module.base.FavoriteStore;
import com.torlanix.module.base.analytics.TrackerProxy;
import com.torlanix.module.base.callback.AnalyticsModule;
import com.torlanix.module.base.callback.ApiModule;
import com.torlanix.module.base.callback.ApplicationComponent;
import com.torlanix.module.base.callback.CallbackHost;
import com.torlanix.module.base.callback.LoginPresenter;
import com.torlanix.module.base.callback.Resettable;
import com.torlanix.module.base.callback.StringTransformer;
import com.torlanix.module.base.callback.TextProvider;
import com.torlanix.module.base.fragment.BaseActivity;
import com.torlanix.module.base.login.LoginType;
import com.torlanix.module.base.menu.BasicMenuInflater;
import com.torlanix.module.base.navigator.argument.provider.LoginPageArgumentProvider;
import com.torlanix.module.login.base.LoginPage;
import com.torlanix.module.login.callback2.ImageLoader;
import com.torlanix.module.login.callback2.LoadCallback;
import com.torlanix.module.login.callback2.LoginActionProvider;
import com.torlanix.module.login.core.LoginAnalytics;
import com.torlanix.module.login.core.LoginFragmentNavigator;
import com.torlanix.module.login.core.LoginSessionState;
import com.torlanix.module.login.core.LoginView;
import com.torlanix.module.login.di.LoginInjector;
import com.torlanix.module.login.fragment.LoginMainFragment;
import com.torlanix.module.login.holder.LoginActionHolder;
import com.torlanix.module.login.holder.LoginFlowHolder;
import com.torlanix.module.login.holder.LoginFragmentHolder;
import com.torlanix.module.login.holder.LoginHelper;
import com.torlanix.module.login.holder.LoginImageLoaderHolder;
import com.torlanix.module.login.holder.LoginSessionHolder;
import com.torlanix.module.login.holder.LoginTrackerHolder;
import com.torlanix.module.login.model.LoginResponse;
import com.torlanix.module.login.storage.LoginPreferences;
import com.torlanix.module.login.util.UiUtils;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The login screen every login goes through. The login intent names the page to open once the
 * member is logged in (a fragment or activity class, or none) and its arguments. The screen shows
 * LoginMainFragment first, serves the login holders while it lives, and when a login is done opens
 * that page and closes with RESULT_OK.
 */
public class LoginMainActivity extends BaseActivity implements LoginView, LoginFragmentNavigator,
        LoginActionProvider, LoadCallback, ImageLoader, ApplicationComponent.LoginListener,
        LoginMainFragment.UrlResolver, LoginMainFragment.TemplateSelectedListener {

    // Set through LoginMainActivityInjector before onCreate reads them.
    ApplicationComponent facebookHelper;
    LoginPreferences loginPreferences;
    LoginPresenter fragmentHelper;
    ApiModule vipMemberHelper;
    CallbackHost sessionHelper;
    AnalyticsModule navigator;
    /**
     * The shop id the login calls send.
     */
    int templateId;
    /**
     * The app version the login calls send.
     */
    String redirectUrl;
    /**
     * Reset by showObject when the login call answers.
     */
    Resettable pageInitializer;
    /**
     * Drawable resource id that setUpActionBar puts on the toolbar.
     */
    int logoResId;
    boolean isRegister;
    TextProvider pendingRequests;
    StringTransformer stringResolver;

    /**
     * Created with the activity, so every bindHolders call hands the holders the same session
     * instance for as long as this screen lives.
     */
    private final LoginSessionState loginSession = new LoginTypeSession();
    /**
     * Like loginSession, one instance per screen, so the timings survive re-binding; its clock
     * starts when the activity object is built.
     */
    private final LoginAnalytics loginTimer = new LoginTimer();

    private Toolbar toolbar;
    private View progressView;
    private Menu optionsMenu;
    /**
     * Read once in onCreate from the intent extras and passed unchanged to the presenter in
     * finishLogin.
     */
    private String realFragment;
    private Bundle realArgument;
    /**
     * Guards finishLogin, which several callbacks reach (hideMenu and pushFragmentWithListener),
     * so the target page is opened at most once.
     */
    private boolean loginFinished;
    /**
     * Set at the very start of onDestroy so fragments torn down inside super.onDestroy do not
     * re-bind holders that are about to be released.
     */
    private boolean destroying;

    /**
     * A login page destroyed while this screen goes on (LoginMainFragment releases the flow holder
     * in onDestroy) must not leave the holders empty for the pages still shown.
     */
    private final FragmentManager.FragmentLifecycleCallbacks holderRebinder =
            new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
                    // While tearing down, re-binding would put this finishing activity back into
                    // the holders just before they are released.
                    if (!destroying) {
                        bindHolders();
                    }
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injected and bound before super.onCreate, which restores pages that read the holders.
        LoginInjector.getInstance().getComponent().inject(this);
        // Needs loginSession and loginTimer, which the field initialisers have already created by
        // this point.
        bindHolders();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_main_activity);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Empty title, so only text later set through setTitleText shows on the toolbar.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        progressView = findViewById(R.id.login_progress);

        Bundle extras = getIntent().getExtras();
        // Missing extras become an empty Bundle, so the provider always has a bundle to read.
        LoginPageArgumentProvider arguments = new LoginPageArgumentProvider(extras != null ? extras : new Bundle());
        realFragment = arguments.getRealFragment();
        realArgument = arguments.getRealArgument();

        // Facebook results come back through the LoginListener methods below; the listener is
        // cleared again in onDestroy.
        facebookHelper.setLoginListener(this);
        // false means only fragments of this activity's own manager trigger the re-bind, not
        // nested child fragments.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(holderRebinder, false);

        // On recreation the fragment manager restores the page stack itself, so adding the first
        // page again would put a duplicate on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, LoginMainFragment.newInstance())
                    .commit();
        }
    }

    /**
     * Points every login holder at this activity or its inner helpers. Each call passes the same
     * objects, so it can run again after any page is destroyed.
     */
    private void bindHolders() {
        LoginFlowHolder.getInstance().setFlowProvider(this);
        LoginFragmentHolder.getInstance().setFragmentProvider(this);
        LoginActionHolder.getInstance().setActionProvider(this);
        LoginHelper.getInstance().setLoadCallback(this);
        LoginImageLoaderHolder.getInstance().setImageLoader(this);
        LoginSessionHolder.getInstance().setSession(loginSession);
        LoginTrackerHolder.getInstance().setTrackingDelegate(loginTimer);
    }

    @Override
    protected void onDestroy() {
        destroying = true;
        // Runs with destroying already true, so pages torn down here leave the holders to the
        // releases below.
        super.onDestroy();
        getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(holderRebinder);
        facebookHelper.setLoginListener(null);
        facebookHelper.stopTracking();
        // Released so the singletons no longer point at this finished screen; a later login screen
        // binds them again in its own onCreate.
        LoginFlowHolder.getInstance().release();
        LoginFragmentHolder.getInstance().release();
        LoginActionHolder.getInstance().release();
        LoginHelper.getInstance().release();
        LoginImageLoaderHolder.getInstance().release();
        LoginSessionHolder.getInstance().release();
        LoginTrackerHolder.getInstance().release();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is kept so setMenuItemVisible can toggle cart and search; until it exists,
        // those toggles do nothing.
        BasicMenuInflater.inflate(this, menu);
        optionsMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow, shown through setBackVisible(true), acts like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Results of the Facebook login screen go to the Facebook helper, also when a login page hands
     * its own result on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // super has already dispatched the result to the fragments; only the Facebook helper's
        // request code is forwarded further.
        if (requestCode == facebookHelper.getRequestCode()) {
            facebookHelper.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Runs once: the app finishes the login and opens the requested page, then this screen closes.
     */
    private void finishLogin() {
        if (loginFinished) {
            return;
        }
        loginFinished = true;
        // The progress view may still be showing from the login request.
        hideLoading();
        // Refreshes the member's cart count; nothing waits for it.
        sessionHelper.addCallback(null);
        // The presenter opens the page named by realFragment with realArgument; RESULT_OK then
        // tells the caller that the login succeeded.
        fragmentHelper.onLoginFinished(this, realFragment, realArgument);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Sends one registration event; labelRes picks the Facebook or the cellphone label.
     */
    private void trackRegistration(int labelRes) {
        TrackerProxy.getInstance().trackEvent(getString(R.string.ga_event_category_login_reg),
                getString(R.string.ga_event_action_register), getString(labelRes));
    }

    // LoginView, reached through LoginFlowHolder.

    @Override
    public String getCurrentToken() {
        return facebookHelper.getAccessToken();
    }

    @Override
    public void startActivityFrom(Context activity) {
        // Opens a fresh login screen from the given context, not from this one.
        activity.startActivity(new Intent(activity, LoginMainActivity.class));
    }

    /**
     * A page starts listening for the login events (LoginFlowHolder.showLoginPage).
     */
    @Override
    public void replaceFragment(Fragment fragment) {
        LoginFlowHolder.getInstance().register(fragment);
    }

    /**
     * The page stops listening for the login events (LoginFlowHolder.showForgotPasswordPage).
     */
    @Override
    public void showFragment(Fragment fragment) {
        LoginFlowHolder.getInstance().unregister(fragment);
    }

    @Override
    public void showTraceList(List<TraceSalePage> traceSalePage_list) {
        // Stores the given trace list in place of the one already saved.
        new FavoriteStore(this).replaceAll(traceSalePage_list);
    }

    /**
     * The login answered: the cookie header is rebuilt so the member sync carries the new session.
     */
    @Override
    public void showObject(Object object) {
        pageInitializer.reset();
    }

    @Override
    public void showMessage(String message) {
        UiUtils.showToast(this, message);
    }

    @Override
    public void saveMemberData(VipMemberDataRoot vipMemberDataRoot) {
        // Saving is left to the injected member helper.
        vipMemberHelper.saveMemberData(vipMemberDataRoot);
    }

    @Override
    public int getRegistrationType() {
        // Returns templateId, the same value used for the privacy URL and the layout templates.
        return templateId;
    }

    @Override
    public void addFragment(Fragment fragment) {
        // Same as pushFragment without data: the page replaces the current one, which stays on the
        // back stack.
        pushFragment(fragment, null);
    }

    /**
     * Opens the third-party sign-in page at the given URL (LoginFlowHolder.saveToken).
     */
    @Override
    public void showToast(String message) {
        navigator.openUrlPage(this, message);
    }

    @Override
    public String getAccountName() {
        return redirectUrl;
    }

    @Override
    public void hideMenu() {
        // One of the paths into finishLogin; because of its guard, later calls do nothing.
        finishLogin();
    }

    @Override
    public void hideFragment(Fragment fragment) {
        // Pushes the page exactly as addFragment does; nothing is hidden.
        pushFragment(fragment, null);
    }

    @Override
    public void goBack() {
        // Goes through onBackPressed, so it pops the back stack or closes the screen.
        onBackPressed();
    }

    /**
     * A new member registered through Facebook.
     */
    @Override
    public void finishView() {
        trackRegistration(R.string.ga_label_fb_register);
    }

    /**
     * A new member registered with a cellphone number.
     */
    @Override
    public void refresh() {
        trackRegistration(R.string.ga_label_cellphone_register);
    }

    @Override
    public void loginWithFacebook() {
        facebookHelper.login(this);
    }

    @Override
    public void saveCellPhone(String cellPhone) {
        loginPreferences.setCellPhone(cellPhone);
    }

    // LoginFragmentNavigator, reached through LoginFragmentHolder.

    @Override
    public void showError(String error) {
        UiUtils.showToast(this, error);
    }

    /**
     * The page replaces the current one, which comes back on back.
     */
    @Override
    public void pushFragment(Fragment fragment, Bundle data) {
        // commitAllowingStateLoss lets a page be pushed after onSaveInstanceState, for example
        // from a callback that lands while the screen is stopped; such a push can be lost if the
        // activity is then recreated.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * The page showing when the login was done reports here; the login is then finished.
     */
    @Override
    public void pushFragmentWithListener(Fragment fragment, LoginPage<LoginResponse> listener) {
        // Only the call itself matters; it ends in finishLogin.
        finishLogin();
    }

    @Override
    public void dismiss() {
        // With nothing on the back stack the first page is showing, so dismissing closes the
        // screen without setting RESULT_OK and the caller gets RESULT_CANCELED.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    /**
     * The member rights come as HTML (the shop's member benefits), shown as the member zone shows
     * them.
     */
    @Override
    public void openMemberRights(String url) {
        navigator.openHtmlPage(this, url);
    }

    @Override
    public void openPrivacyPolicy() {
        // The privacy URL is built from templateId.
        navigator.openWebPage(this, ApiUrls.getAppPrivacyUrl(templateId));
    }

    // LoginActionProvider, reached through LoginActionHolder.

    @Override
    public void startAction() {
        // Each action method maps onto one toolbar change defined below.
        showBackArrow();
    }

    @Override
    public void finishAction() {
        hideTitle();
    }

    @Override
    public void cancelAction() {
        hideBackArrow();
    }

    @Override
    public void resetAction() {
        resetMenu();
    }

    @Override
    public void retryAction() {
        resetActionBar();
    }

    /**
     * The login look: the shop logo in the toolbar.
     */
    @Override
    public void setUpActionBar() {
        toolbar.setLogo(logoResId);
    }

    @Override
    public void resetActionBar() {
        // Removes the logo that setUpActionBar set.
        toolbar.setLogo(null);
    }

    @Override
    public void resetMenu() {
        // Shows cart and search again after hideCartItem or any other hiding.
        setMenuItemVisible(R.id.action_cart, true);
        setMenuItemVisible(R.id.action_search, true);
    }

    @Override
    public void showBackArrow() {
        setBackVisible(true);
    }

    @Override
    public void hideBackArrow() {
        setBackVisible(false);
    }

    @Override
    public void showBackButton() {
        setBackVisible(true);
    }

    @Override
    public void hideBackButton() {
        setBackVisible(false);
    }

    @Override
    public void hideCartItem() {
        setMenuItemVisible(R.id.action_cart, false);
    }

    /**
     * The title of the shop's own member login.
     */
    @Override
    public void showTitle() {
        setTitleText(getString(R.string.login_shopown_title));
    }

    @Override
    public void hideTitle() {
        setTitleText("");
    }

    @Override
    public void showLoginTitle() {
        setTitleText(getString(R.string.login_main_title));
    }

    @Override
    public void showFacebookTitle() {
        setTitleText(getString(R.string.login_fb_title));
    }

    private void setBackVisible(boolean visible) {
        // The null checks turn calls made before the toolbar is installed into no-ops.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(visible);
        }
    }

    private void setTitleText(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Title display is switched on each time, so the text shows even if it was turned off
            // earlier.
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(title);
        }
    }

    private void setMenuItemVisible(int itemId, boolean visible) {
        // If there is no menu yet, or the id is not in the inflated menu, the call does nothing.
        MenuItem item = optionsMenu != null ? optionsMenu.findItem(itemId) : null;
        if (item != null) {
            item.setVisible(visible);
        }
    }

    // LoadCallback, reached through LoginHelper.

    @Override
    public void showLoading() {
        // progressView stays null until onCreate finds it, so earlier calls do nothing.
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    // ImageLoader, reached through LoginImageLoaderHolder.

    @Override
    public void loadImage(String url, ImageView into) {
        // Fully qualified because the imported ImageLoader is the interface this class implements;
        // the work goes to the base module's singleton for this context.
        com.torlanix.module.base.ImageLoader.getInstance(this).load(url, into);
    }

    // Facebook login results.

    /**
     * The Facebook login pages hear of it through a LoginResponse.
     */
    @Override
    public void onLoginSuccess() {
        // The profile is saved first, then a LoginResponse is posted on the default EventBus for
        // pages registered to it.
        fragmentHelper.saveFacebookProfile();
        EventBus.getDefault().post(new LoginResponse());
    }

    @Override
    public void onProfileChanged() {
        fragmentHelper.saveFacebookProfile();
    }

    @Override
    public void onLoginCancel() {
        // A cancelled Facebook login only clears the progress view; the screen stays open.
        hideLoading();
    }

    @Override
    public void onLoginError() {
        hideLoading();
        UiUtils.showToast(this, getString(R.string.login_fb_login_error));
    }

    // LoginMainFragment hooks.

    @Override
    public String resolve(String url) {
        // URLs for LoginMainFragment pass through the injected transformer.
        return stringResolver.transform(url);
    }

    @Override
    public void onTemplateSelected(LayoutTemplateData layoutTemplateData) {
        // Opens the chosen layout template for templateId through the navigator.
        navigator.openLayoutTemplate(this, templateId, layoutTemplateData);
    }

    /**
     * The kind of login in progress, kept in LoginPreferences; LoginSessionHolder asks it which
     * flow a page is in.
     */
    private class LoginTypeSession implements LoginSessionState {

        /**
         * LoginSessionHolder.startSession: a cellphone login starts.
         */
        @Override
        public void clearCache() {
            loginPreferences.setLoginType(LoginType.Torlanix);
        }

        /**
         * LoginSessionHolder.endSession: a Facebook login starts.
         */
        @Override
        public void logout() {
            loginPreferences.setLoginType(LoginType.Facebook);
        }

        /**
         * LoginSessionHolder.resetSession: a third-party login starts.
         */
        @Override
        public void showProgress() {
            loginPreferences.setLoginType(LoginType.ThirdParty);
        }

        /**
         * LoginSessionHolder.recordLogin: the member logged out.
         */
        @Override
        public void hideProgress() {
            loginPreferences.setLoginType(LoginType.None);
        }

        @Override
        public String getToken() {
            // Returns the name of the stored login type, for example "Facebook" after logout() has
            // run.
            return loginPreferences.getLoginType().name();
        }

        @Override
        public boolean isLoggedIn() {
            // Logged in here means only that the stored type is Facebook; the other two flags read
            // the other types.
            return loginPreferences.isFacebookLogin();
        }

        @Override
        public boolean isThirdParty() {
            return loginPreferences.isThirdPartyLogin();
        }

        @Override
        public boolean hasPassword() {
            return loginPreferences.isTorlanixLogin();
        }
    }

    /**
     * Reports to the app's tracker and times the login: from the screen's start, from the tap that
     * started the login, and from the last page left.
     */
    private static class LoginTimer implements LoginAnalytics {
        /**
         * elapsedRealtime is monotonic, so changes to the wall clock do not shift these timings.
         */
        private final long openedAt = SystemClock.elapsedRealtime();
        /**
         * 0 means no login has started; startTimer sets it and resetTimer clears it.
         */
        private long loginStartedAt;
        /**
         * Until the first reportPage, steps are timed from the screen's start.
         */
        private long stepStartedAt = openedAt;

        /**
         * A page was left; the next step is timed from now.
         */
        @Override
        public void reportPage() {
            stepStartedAt = SystemClock.elapsedRealtime();
        }

        @Override
        public void reportScreen(String id) {
            TrackerProxy.getInstance().trackScreen(id);
        }

        @Override
        public void reportEvent(String categoryId, String actionId, String labelId) {
            TrackerProxy.getInstance().trackEvent(categoryId, actionId, labelId);
        }

        @Override
        public void reportEventWithValue(String categoryId, String actionId, String labelId, Long value) {
            TrackerProxy.getInstance().trackEventWithValue(categoryId, actionId, labelId, value);
        }

        /**
         * Milliseconds from the screen's start to the login's start; 0 before a login starts.
         */
        @Override
        public long getStartTime() {
            // Example: screen opened at 1000 ms and login tapped at 4000 ms gives 3000.
            return loginStartedAt == 0 ? 0 : loginStartedAt - openedAt;
        }

        @Override
        public long getElapsedTime() {
            // Time since the login started, or 0 while none is running.
            return loginStartedAt == 0 ? 0 : SystemClock.elapsedRealtime() - loginStartedAt;
        }

        @Override
        public long getStepTime() {
            // Time since the last page was left, or since the screen opened if none has been left.
            return SystemClock.elapsedRealtime() - stepStartedAt;
        }

        @Override
        public long getTotalTime() {
            return SystemClock.elapsedRealtime() - openedAt;
        }

        @Override
        public void startTimer() {
            loginStartedAt = SystemClock.elapsedRealtime();
        }

        @Override
        public void resetTimer() {
            loginStartedAt = 0;
        }
    }
}
