/*
 * Hosts the main screen: a home content fragment plus a sidebar fragment inside a DrawerLayout,
 * with a toolbar navigation icon that either toggles the drawer (showing an unread dot) or acts as
 * back, as ActionBarHelper calls onShowAsHome or onShowAsBack. During creation it wires the
 * drawer, adds the fragments only on a first start, and routes the launch intent through
 * NotifyIntentHandler. It also migrates push-profile switches when the stored upgrade version is
 * older than the installed version code, and fetches announcements that AnnouncementDispatcher
 * hands back to onAction as dialogs. Each resume re-checks whether the shop is enabled and
 * refreshes badges. EventBus delivery is limited to the span between onStart and onStop.
 */
package com.torlanix;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.torlanix.ad.AppUtils;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.announcement.AnnouncementDispatcher;
import com.torlanix.announcement.AnnouncementStore;
import com.torlanix.badge.BadgeDrawable;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.appmain.Announcement;
import com.torlanix.data.model.notify.NotifyProfile;
import com.torlanix.data.model.notify.NotifyProfileReturnCode;
import com.torlanix.data.model.shopapp.ShopStatus;
import com.torlanix.data.enums.NotifyProfileType;
import com.torlanix.ecoupon.promotion.ECouponPresenter;
import com.torlanix.event.SlidingMenuCloseEvent;
import com.torlanix.event.newsidebarevent.SideBarLoginClickEvent;
import com.torlanix.module.base.empty.EmptyHolder;
import com.torlanix.module.base.fragment.ActionBarHelper;
import com.torlanix.module.base.menu.BasicMenuInflater;
import com.torlanix.module.base.menu.CartSearchMenuController;
import com.torlanix.module.base.utils.CollectionUtils;
import com.torlanix.module.base.utils.DeviceUtils2;
import com.torlanix.module.base.navigation.FragmentNavigator;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.module.base.retrofit.ToolbarDisposableActivity;
import com.torlanix.module.base.shoppingcart.CartPresenter;
import com.torlanix.module.base.ui.ElevationLevel;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.module.coupon.service.ECouponPreferences;
import com.torlanix.o2oshop.geofence.O2OLBSServiceByGMS;
import com.torlanix.preferences.NotifyPreferences;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.shopapp.ShopMainFragment;
import com.torlanix.sidebar.newsidebar.ShopSidebarFragment;
import com.torlanix.theme.ViewTintUtils;

import de.greenrobot.event.EventBus;

import io.reactivex.Flowable;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

import java.util.ArrayList;

public class MainActivity extends ToolbarDisposableActivity implements AnnouncementDispatcher.Listener, SidebarHost,
        NotifyIntentHandler.NotifyCallback, ActionBarHelper.ActionBarCallback {

    private final String logTag = getClass().getSimpleName();

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private FrameLayout leftDrawer;

    /**
     * Used only when back is pressed on the home fragment with an empty back stack, to ask before
     * leaving.
     */
    private ExitGuard exitDialog = new ExitGuard();
    /**
     * Shows the closed-shop dialog when the check in onResume reports the app as disabled.
     */
    private ActivityDialogs shopStatusHandler;

    /**
     * Restores its state from the saved bundle in onCreate, fetches coupons on each resume for a
     * logged-in user, and is released in onPause.
     */
    private ECouponPresenter lifecycleHelper;
    private CartPresenter startupHelper;

    /**
     * Its broadcast flag is set false when an incoming intent is not handled, and true when
     * NotifyIntentHandler reports a notification or extras.
     */
    private ECouponPreferences loadingController;
    /**
     * Decides whether menuBadge shows its dot.
     */
    private NotifyPreferences unreadChecker;
    private NotifyIntentHandler intentHandler;

    private String pendingText = "";
    /**
     * True only after onShowAsHome and false after onShowAsBack. It gates the badge refresh in
     * onResume, because menuBadge is only created in onShowAsHome.
     */
    private boolean drawerEnabled = false;
    /**
     * Private preference file holding lastUpgradedAppVersion; it is also checked for the older
     * open-setting key during the profile migration.
     */
    private SharedPreferences sharedPreferences;

    /**
     * Stays null until the options menu is created, so every caller checks for null first.
     */
    private CartSearchMenuController menuHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        unreadChecker = new NotifyPreferences(this);
        startupHelper = new CartPresenter(this);
        // Cart count is refreshed once here; later badge refreshes go through menuHelper.
        startupHelper.refreshCartCount();

        loadingController = new ECouponPreferences(this);
        lifecycleHelper = new ECouponPresenter(this);
        lifecycleHelper.restoreState(savedInstanceState);
        shopStatusHandler = new ActivityDialogs(this);

        // The layout must be set before the toolbar and drawer views below can be looked up.
        setContentView(AppResources.LayoutRes.activity_main);
        Toolbar toolbar = findToolbar(AppResources.IdRes2.activity_main_toolbar);
        setSupportActionBar(toolbar);

        leftDrawer = (FrameLayout) findViewById(AppResources.IdRes2.left_drawer);
        drawerLayout = (DrawerLayout) findViewById(AppResources.IdRes2.drawer_layout);
        drawerLayout.setDrawerShadow(AppResources.DrawableRes2.shadow, GravityCompat.START);
        // The toggle subclass posts a SlidingMenuCloseEvent object when the drawer closes. When it
        // opens, it posts the plain string "onSlidingMenuOpened" and records the sidebar screen
        // name.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
            AppResources.StringRes2.drawer_open,
            AppResources.StringRes2.drawer_close) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                EventBus.getDefault().post(new SlidingMenuCloseEvent());
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                EventBus.getDefault().post("onSlidingMenuOpened");
                AnalyticsFacade.trackScreenName(getString(AppResources.StringRes2.ga_screen_name_sidebar_page));
            }
        };
        ViewTintUtils.tintDrawerToggle(drawerToggle);
        drawerLayout.setDrawerListener(drawerToggle);

        sharedPreferences = getSharedPreferences("com.torlanix.shared.preference", MODE_PRIVATE);

        // Stays 0 on devices without window-inset support. Otherwise it becomes the status bar
        // height, which is passed to the sidebar fragment as its top inset.
        int statusTop = 0;
        if (DeviceUtils2.supportsWindowInsets()) {
            leftDrawer.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    // Consuming the system window insets stops them from reaching the drawer's
                    // children, so the sidebar relies on the explicit statusTop value instead.
                    return insets.consumeSystemWindowInsets();
                }
            });
            statusTop = AppUtils.getStatusBarHeight(this);
        }

        // On recreation the fragment manager restores the existing fragments, so they are only
        // installed on a first start.
        if (savedInstanceState == null) {
            setupFragments(statusTop);
        }

        intentHandler = new NotifyIntentHandler(this);
        intentHandler.setListener(this);
        // The launch intent is processed only on a first start; after recreation it is not routed
        // again and the broadcast flag is left as it was.
        if (savedInstanceState == null && !intentHandler.handleIntent(getIntent())) {
            loadingController.setBroadcastEnabled(false);
        }

        // The version name is reused below as a field of the announcement request.
        String appVersionName = onCheckPassed();

        AppPreferences appPref = new AppPreferences();
        // The profile migration runs only when a stored GUID exists.
        if (appPref.hasGuid()) {
            String title = appPref.getTitle();
            Disposable disposable = TorlaNixApiClient.fetchAppProfileData(title)
                .flatMap(new Function<NotifyProfileReturnCode, Publisher<? extends ReturnCode>>() {
                    @Override
                    public Publisher<? extends ReturnCode> apply(@NonNull NotifyProfileReturnCode returnCode)
                        throws Exception {
                        // A stored value of 0 means no version was ever saved. An install that
                        // still holds the "com.torlanix.open.setting" key is treated as an upgrade
                        // from 16, not as a fresh install, so the step-by-step upgrade runs
                        // instead of turning every profile on.
                        int lastUpgradedAppVersion = sharedPreferences.getInt("lastUpgradedAppVersion", 0);
                        if (lastUpgradedAppVersion <= 0 && sharedPreferences.contains("com.torlanix.open.setting")) {
                            lastUpgradedAppVersion = 16;
                        }
                        // Example: with a stored 16 and a version code of 18, the second branch
                        // turns on the TradesOrder and ECoupon profiles and uploads the list. A
                        // stored value equal to or above the version code falls through to the
                        // empty result.
                        try {
                            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
                            int versionCode = pi.versionCode;
                            if (lastUpgradedAppVersion <= 0) {
                                for (NotifyProfile profile : returnCode.Data.APPPushProfileList) {
                                    profile.switchValue = true;
                                }
                                return TorlaNixApiClient.updateAppProfileData(returnCode);
                            } else if (lastUpgradedAppVersion < versionCode) {
                                applyUpgradeProfiles(lastUpgradedAppVersion, versionCode,
                                    returnCode.Data.APPPushProfileList);
                                return TorlaNixApiClient.updateAppProfileData(returnCode);
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        // An empty Flowable emits nothing, so onNext never runs and the stored
                        // version stays unchanged. This happens both when the profiles are current
                        // and when the package lookup fails.
                        return Flowable.empty();
                    }
                })
                .subscribeWith(new SafeSubscriber<ReturnCode>() {
                    @Override
                    public void onNext(ReturnCode returnCode) {
                        saveUpgradedVersion(returnCode);
                    }

                    // Runs only from onNext, after the update call has emitted a result. If the
                    // update emits nothing, the old value stays and the migration is tried again
                    // on the next launch. commit writes synchronously.
                    public void saveUpgradedVersion(ReturnCode code) {
                        try {
                            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
                            int versionCode = pi.versionCode;
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putInt("lastUpgradedAppVersion", versionCode);
                            editor.commit();
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
            addDisposable(disposable);
        }

        // Requests announcements for the platform name, this app's version name and the device SDK
        // level.
        Disposable disposable = TorlaNixApiClient
            .fetchAnnouncements(24096, "Android", appVersionName, String.valueOf(Build.VERSION.SDK_INT))
            .subscribeWith(new SafeSubscriber<Announcement>() {
                public void showAnnouncement(Announcement announcement) {
                    // A null announcement or one without actions clears the stored announcement.
                    // Otherwise dispatch starts at action index 0, with this activity as the
                    // listener that receives onAction.
                    if (announcement == null || announcement.getActions() == null
                        || announcement.getActions().size() <= 0) {
                        new AnnouncementStore(MainActivity.this).clear();
                    } else {
                        AnnouncementDispatcher dispatcher = new AnnouncementDispatcher(MainActivity.this,
                            MainActivity.this);
                        dispatcher.dispatch(announcement, 0);
                    }
                }

                @Override
                public void onNext(Announcement announcement) {
                    showAnnouncement(announcement);
                }
            });
        addDisposable(disposable);

        boolean hasLbs = FeatureFlags.hasLbs();
        // The location service is started only when the feature flag is on.
        if (hasLbs) {
            startService(new Intent(TorlaNixApp.getAppContext(), O2OLBSServiceByGMS.class));
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after state restoration so the toggle's indicator matches whether the drawer is
        // actually open.
        drawerToggle.syncState();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        BasicMenuInflater.inflate(this, menu);
        // A new controller is built each time the menu is created, replacing the one used for
        // badge refreshes.
        menuHelper = new CartSearchMenuController(menu);
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Returns the installed version name. It falls back to the hard-coded default when the name is
     * null or the package lookup fails, and that exception is swallowed.
     */
    public String onCheckPassed() {
        String versionName = "2.25.0";
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null) {
                versionName = "2.25.0";
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    private void setupFragments(int drawerInset) {
        ShopMainFragment mainFragment = new ShopMainFragment();
        // The fragment is flagged through ActionBarHelper before it is added.
        ActionBarHelper.putShowAsHome(mainFragment);

        // Both containers are replaced in a single transaction. commitAllowingStateLoss lets the
        // commit go through even if state has already been saved.
        getSupportFragmentManager().beginTransaction()
            .replace(AppResources.IdRes2.content_frame, mainFragment)
            .replace(AppResources.IdRes2.left_drawer, ShopSidebarFragment.newInstance(drawerInset))
            .commitAllowingStateLoss();
        // Runs the transaction at once, so both fragments are attached before onCreate continues.
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so the onEventMainThread handlers only receive events
        // between onStart and onStop.
        EventBus.getDefault().register(this);
        Log.d("TorlaNix", "MainActivity/ onStart()");
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (drawerEnabled) {
            updateMenuBadge();
        }

        // check coupon
        if (TorlaNixApp.getInstance().isLoggedIn()) {
            lifecycleHelper.fetchCoupons();
        }

        // Checked on every resume; a result with IsEnable false shows the closed-shop dialog.
        Disposable disposable = TorlaNixApiClient.checkAppEnabled(24096, "Android")
            .subscribeWith(new SafeSubscriber<ShopStatus>() {
                public void handleShopStatus(ShopStatus shopStatus) {
                    if (!shopStatus.IsEnable) {
                        shopStatusHandler.showShopClosedDialog();
                    }
                }

                @Override
                public void onNext(ShopStatus shopStatus) {
                    handleShopStatus(shopStatus);
                }
            });
        addDisposable(disposable);

        // Null until onCreateOptionsMenu has run, which can happen after the first resume.
        if (menuHelper != null) {
            menuHelper.refreshBadge();
        }
    }

    @Override
    protected void onPause() {
        Log.d("TorlaNix", "MainActivity/ onPause()");
        // Released before super.onPause, matching the coupon fetch that starts in onResume.
        lifecycleHelper.release();
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.d("TorlaNix", "MainActivity/ onStop()");
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Log.i("TorlaNix", "MainActivity/ onNewIntent()");
        // Same routing as in onCreate, except here every new intent is processed.
        if (!intentHandler.handleIntent(intent)) {
            loadingController.setBroadcastEnabled(false);
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the first back press, and it only closes the drawer.
        if (drawerLayout.isDrawerOpen(leftDrawer)) {
            drawerLayout.closeDrawer(leftDrawer);
            return;
        }
        Fragment topFragment = getSupportFragmentManager().findFragmentById(AppResources.IdRes2.content_frame);
        // Next, a back-stack entry is popped normally. On the home fragment, exit needs
        // confirmation. Any other fragment is replaced by a fresh home fragment with slide
        // animations instead of closing the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else if (topFragment != null && topFragment instanceof ShopMainFragment) {
            exitDialog.confirmExit(this, new ExitGuard.ExitCallback() {
                @Override
                public void onExit() {
                    onBackConfirmed();
                }
            });
        } else {
            FragmentNavigator.create()
                .setFragment(new ShopMainFragment())
                .setContainerId(AppResources.IdRes2.content_frame)
                .setAnimations(AppResources.Anims.enter_left, AppResources.Anims.leave_right,
                    AppResources.Anims.enter_left, AppResources.Anims.leave_right)
                .navigate(this);
        }
    }

    /**
     * Calls the superclass directly so the checks in this class's onBackPressed are skipped and
     * the confirm dialog does not reappear.
     */
    private void onBackConfirmed() {
        super.onBackPressed();
    }

    @Override
    public ElevationLevel getLevel() {
        return ElevationLevel.LevelZero;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home button is consumed here and toggles the drawer; every other item is passed to
        // the superclass.
        boolean handled = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                toggleDrawer();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    public void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(leftDrawer)) {
            drawerLayout.closeDrawer(leftDrawer);
        } else {
            drawerLayout.openDrawer(leftDrawer);
        }
    }

    @Override
    public void closeDrawerIfOpen() {
        if (drawerLayout.isDrawerOpen(leftDrawer)) {
            drawerLayout.closeDrawer(leftDrawer);
        }
    }

    /**
     * Recurses down from end to start, then applies each step on the way back up, so version steps
     * run in ascending order and each step end applies only if start < end. Example: start 16, end
     * 18 calls (16,17), then (16,16), which does nothing. Returning at end 17 turns on
     * TradesOrder; returning at end 18 turns on ECoupon. With start 17, only ECoupon is turned on.
     * If start >= end there is no recursion.
     */
    private void applyUpgradeProfiles(final int start, final int end, final ArrayList<NotifyProfile> profileList) {
        if (start < end) {
            applyUpgradeProfiles(start, end - 1, profileList);
        }
        if (end == 17 && start < 17) {
            NotifyProfile lineOrderProfile = CollectionUtils
                .findFirst(profileList, new CollectionUtils.Predicate<NotifyProfile>() {
                    @Override
                    public boolean test(NotifyProfile notifyProfile) {
                        return notifyProfile.type.equals(NotifyProfileType.TradesOrder.name());
                    }
                });
            // A profile missing from the server list is skipped. Profiles are matched by comparing
            // their type string with the enum constant's name.
            if (lineOrderProfile != null) {
                lineOrderProfile.switchValue = true;
            }
        }
        if (end == 18 && start < 18) {
            // ECoupon
            NotifyProfile eCouponProfile = CollectionUtils
                .findFirst(profileList, new CollectionUtils.Predicate<NotifyProfile>() {
                    @Override
                    public boolean test(NotifyProfile notifyProfile) {
                        return notifyProfile.type.equals(NotifyProfileType.ECoupon.name());
                    }
                });
            if (eCouponProfile != null) {
                eCouponProfile.switchValue = true;
            }
        }
    }

    /**
     * The message comes from the action at position, and its code picks the dialog. A code not
     * listed here builds the builder but never shows it.
     */
    @Override
    public void onAction(Announcement announcement, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(
            announcement.getActions().get(position).getMessage());
        switch (announcement.getActions().get(position).getCode()) {
            case 201: // Announcement
                builder.setPositiveButton(AppResources.StringRes2.ok,
                    new DialogInterface.OnClickListener() { // Clicking OK
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // do nothing
                        }
                    }).setTitle(AppResources.StringRes2.announcement_announce);
                builder.show();
                break;
            case 101: // Mandatory update
                // Forced update: the positive button finishes the activity whether or not the
                // store intent could be started, and cancelling the dialog also finishes it.
                builder.setPositiveButton(AppResources.StringRes2.announcement_go_update,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // No app can open the market link; the app still closes.
                            }
                            finish();
                        }
                    }).setTitle(AppResources.StringRes2.announcement_fore_update_title)
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            finish();
                        }
                    });
                builder.show();
                break;
            case 103: // Optional update
                // Optional update: the positive button only tries to open the store listing, and
                // the negative button just dismisses the dialog.
                builder.setPositiveButton(AppResources.StringRes2.announcement_go_update,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // No app can open the market link; nothing to show.
                            }
                        }
                    }).setNegativeButton(AppResources.StringRes2.ecoupon_dialog_promotion_i_know,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setTitle(AppResources.StringRes2.announcement_update_title);
                builder.show();
                break;
            case 105: // APP is going to be closed
                // Both the OK button and cancelling the dialog finish the activity.
                builder.setPositiveButton(AppResources.StringRes2.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        finish();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {

                        finish();
                    }
                }).setTitle(AppResources.StringRes2.announcement_closeapp);
                builder.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onNotify() {
        // Called when NotifyIntentHandler reports a notification intent; it turns the broadcast
        // flag back on.
        loadingController.setBroadcastEnabled(true);
    }

    @Override
    public void onExtras(Bundle extras) {
        // The open is tracked before the broadcast flag is turned on.
        trackLbsOpen(extras);
        loadingController.setBroadcastEnabled(true);
    }

    private void trackLbsOpen(Bundle bundle) {
        // getString returns null for a missing key, and that null is passed on unchanged as the
        // event label and dimension.
        String lbsId = bundle.getString("com.torlanix.o2o.lbsId");
        String locationId = bundle.getString("com.torlanix.o2o.locationId");
        AnalyticsFacade.trackEventWithParams("lbs_log", "open_lbs", lbsId,
            new HitBuilders.EventBuilder()
                .setCustomDimension(
                    AnalyticsFacade.getFlagOne(),
                    String.valueOf(24096))
                .setCustomDimension(
                    AnalyticsFacade.getFlagTwo(),
                    TorlaNixApp.getAppContext().getPackageName())
                .setCustomDimension(
                    AnalyticsFacade.getFlagFour(),
                    locationId)
                .build());
    }

    /**
     * EventBus finds these handlers by their method name and calls them on the main thread, so the
     * name must not change. The "unused" warning is suppressed because the calls are made by
     * reflection.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(SideBarLoginClickEvent event) {
        toggleDrawer();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(EmptyHolder holder) {
        if (menuHelper != null) {
            menuHelper.refreshBadge();
        }
    }

    @Override
    public void onShowAsBack() {
        // Locks the drawer closed and shows the theme's up arrow, so a navigation click runs
        // onBackPressed instead of opening the drawer.
        drawerEnabled = false;
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerToggle.setHomeAsUpIndicator(getDrawerToggleDelegate().getThemeUpIndicator());
        drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onShowAsHome() {
        drawerEnabled = true;
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        // The built-in drawer indicator is disabled so the custom badge drawable set below is
        // shown instead.
        drawerToggle.setDrawerIndicatorEnabled(false);
        // A new badge is built on each call. Its dot is set before it becomes the indicator, so it
        // appears with the current unread state.
        menuBadge = new BadgeDrawable(getResources(), AppResources.DrawableRes2.icon_navi_menu,
            ThemeColors.getGlobalNaviIconColor(),
            Color.parseColor("#ff2750"));
        updateMenuBadge();
        drawerToggle.setHomeAsUpIndicator(menuBadge);
        drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDrawer();
            }
        });
    }

    private void updateMenuBadge() {
        // menuBadge must be non-null here; callers rely on onShowAsHome having run.
        if (unreadChecker.hasNewMessage()) {
            menuBadge.setShowDot(true);
        } else {
            menuBadge.setShowDot(false);
        }
    }

    /**
     * Created in onShowAsHome; it stays null until then.
     */
    private BadgeDrawable menuBadge;
}
