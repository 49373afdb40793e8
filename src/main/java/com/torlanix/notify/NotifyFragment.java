/*
 * Builds a three-tab notification screen for general messages, member-only messages and the shop
 * announcement. On resume, if no tabs exist, it requests the shop introduction and the first page
 * of messages together and wraps them in a NotifyWrapper. It then splits the messages by type into
 * argument bundles and hands them to NotifyPagerAdapter, whose pages are NotifyListFragment or
 * AnnouncementFragment. Each message tab compares the time of its first message with a time stored
 * in NotifyPreferences to decide its badge, then stores the newer time. A long press on the
 * version menu icon assembles a device and configuration report and opens a share dialog.
 */
package com.torlanix.notify;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.torlanix.AppConfig;
import com.torlanix.AppResources;
import com.torlanix.AuthCookieStore;
import com.torlanix.TorlaNixApp;
import com.torlanix.ServerHosts;
import com.torlanix.AppPreferences;
import com.torlanix.UdidHelper;
import com.torlanix.adtracking.AdTrackingHelper;
import com.torlanix.ad.AppUtils;
import com.torlanix.ad.ToStringMatcher;
import com.torlanix.badge.DotTextView;
import com.torlanix.data.ShopConfig;
import com.torlanix.data.type.NotifyMessageType;
import com.torlanix.data.model.NotifyMessage;
import com.torlanix.data.model.shopinfo.ShopIntroduction;
import com.torlanix.FeatureFlags;
import com.torlanix.module.base.retrofit.DisposableActivity;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.module.base.toolbartab.SlidingTabLayout;
import com.torlanix.module.base.ui.ElevationLevel;
import com.torlanix.preferences.NotifyPreferences;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.theme.ViewTintUtils;

import io.reactivex.Flowable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.List;

public class NotifyFragment extends DisposableActivity {

    /**
     * Only one page of 30 messages is requested, at offset 0, and nothing here requests later
     * pages, so older messages reach neither tab.
     */
    private static final int MESSAGE_PAGE_SIZE = 30;
    /**
     * Argument key for the name of the tab to open first; the name is resolved against the
     * NotifyTabType values.
     */
    private static final String CURRENT_TAB_KEY = "com.torlanix.notifytab.tab";
    private AdTrackingHelper analyticsHelper;
    /**
     * Set by the long press on the version icon and cleared after every selection of the version
     * item, so a plain tap on the item builds no report.
     */
    private boolean debugInfoRequested;
    private NotifyPagerAdapter pagerAdapter;
    private ProgressBar progressBar;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Default tab when the arguments carry no tab name; its getValue is used directly as the pager
     * index.
     */
    private NotifyTabType selectedTab = NotifyTabType.NormalMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (this.getArguments().containsKey(CURRENT_TAB_KEY)) {
            String tab = this.getArguments().getString(CURRENT_TAB_KEY);
            selectedTab = ToStringMatcher.findIgnoreCase(tab, NotifyTabType.values());
        }

        NotifyPreferences notifyPreferences = new NotifyPreferences(this.getActivity());
        // The new-message flag is cleared as soon as the screen is created, before any messages
        // have loaded.
        notifyPreferences.clearNewMessage();

        this.analyticsHelper = new AdTrackingHelper(this.getActivity());
        // Without this, onCreateOptionsMenu is not called and the version item never appears.
        this.setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutRes.notify_list, container, false);
        this.tabLayout = (SlidingTabLayout) view.findViewById(AppResources.IdRes.notify_tabs);
        // Each tab is inflated from the dot layout, so setTabBadges can later cast the tab views
        // to DotTextView and toggle their badges.
        this.tabLayout.setCustomTabView(AppResources.LayoutRes.dotview, AppResources.IdRes.sidebar_card_badge_textview);
        this.viewPager = (ViewPager) view.findViewById(AppResources.IdRes.notify_viewpager);
        this.progressBar = (ProgressBar) view.findViewById(AppResources.IdRes.notify_progressbar);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.setCustomTitleRes(AppResources.StringRes.actionbar_title_notify_announce);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Tabs are built once per view. Coming back to a screen whose tabs already exist does not
        // fetch again, but a recreated view starts with an empty tab layout and loads again.
        if (this.tabLayout.getTabCount() == 0) {
            this.loadMessages();
        }

        // getActionBarLevel gives the action bar level zero, which leaves the tab strip as the
        // raised surface below it.
        ElevationLevel.applyViewElevation(this.tabLayout, ElevationLevel.LevelOne);
    }

    @Override
    protected ElevationLevel getActionBarLevel() {
        return ElevationLevel.LevelZero;
    }

    private void loadMessages() {
        // The progress bar is hidden only in showTabs, that is, after both requests have produced
        // a result.
        this.progressBar.setVisibility(View.VISIBLE);
        // combineLatest emits once both requests have produced a value and again whenever either
        // one emits later. Each emission runs showTabs, which builds a new adapter. Both calls
        // take the same fixed first argument.
        addDisposable(
                Flowable.combineLatest(
                        TorlaNixApiClient.fetchShopIntroduction(24096),
                        TorlaNixApiClient.fetchFrontendList(24096, 0, MESSAGE_PAGE_SIZE),
                        new BiFunction<ShopIntroduction, ArrayList<NotifyMessage>, NotifyWrapper>() {
                            @Override
                            public NotifyWrapper apply(@NonNull ShopIntroduction shopIntroduction, @NonNull ArrayList<NotifyMessage> notifyMessages) throws Exception {
                                return new NotifyWrapper(shopIntroduction, notifyMessages);
                            }
                        })
                        .subscribeWith(new SafeSubscriber<NotifyWrapper>() {
                            @Override
                            public void onNext(NotifyWrapper notifyWrapper) {
                                showTabs(notifyWrapper);
                            }

                            // The order in which tabs are added must follow the NotifyTabType
                            // values, because selectedTab.getValue() is used as the page index:
                            // messages 0, member 1, announcement 2.
                            public void showTabs(NotifyWrapper notifyWrapper) {
                                List<NotifyTab> tabs = new ArrayList<>();

                                NotifyTab notifyTab = NotifyFragment.this.createMessagesTab(NotifyListFragment.class.getName(), notifyWrapper, getString(AppResources.StringRes.notify_notify_message));
                                tabs.add(notifyTab);

                                NotifyTab memberTab = NotifyFragment.this.createMemberTab(NotifyListFragment.class.getName(), notifyWrapper, getString(AppResources.StringRes.notify_notify_member_only));
                                tabs.add(memberTab);

                                NotifyTab announceTab = NotifyFragment.this.createAnnouncementTab(AnnouncementFragment.class.getName(), notifyWrapper, getString(AppResources.StringRes.notify_notify_store_announcement));
                                tabs.add(announceTab);

                                // setViewPager creates the tab views from the pager, so it must
                                // run before setTabBadges looks those views up by index.
                                pagerAdapter = new NotifyPagerAdapter(NotifyFragment.this.getActivity(), NotifyFragment.this.getChildFragmentManager(), tabs);
                                viewPager.setAdapter(NotifyFragment.this.pagerAdapter);
                                tabLayout.setViewPager(viewPager);
                                NotifyFragment.this.setTabBadges(tabs);
                                // The starting page is chosen only after the adapter and tab views
                                // exist.
                                viewPager.setCurrentItem(selectedTab.getValue());
                                progressBar.setVisibility(View.GONE);
                            }
                        }));
    }

    /**
     * Keeps the messages whose Type is AllAct or ShopAct and puts them in the bundle under the key
     * that NotifyListFragment reads.
     */
    private NotifyTab createMessagesTab(String fragmentClassName, NotifyWrapper notifyWrapper, String title) {
        ArrayList<NotifyMessage> messages = new ArrayList<>();
        for (NotifyMessage message : notifyWrapper.getMessages()) {
            if (isShopOrAllType(message.Type)) {
                messages.add(message);
            }
        }

        // The badge is computed once, when the tab is built, and is not recalculated when the user
        // visits the tab.
        boolean hasNew = false;
        if (!messages.isEmpty()) {
            NotifyPreferences messagePreferences = new NotifyPreferences(NotifyFragment.this.getActivity());
            // Only the first kept message is compared. For example, with a stored time of 1000 and
            // a first message at 1500, the badge shows and 1500 is stored, so the next load of the
            // same list shows no badge. The stored time moves forward even if the tab is never
            // opened.
            long checkTime = messages.get(0).DateTime.getTimeLong();
            if (checkTime > messagePreferences.getLastNotifyTime()) {
                hasNew = true;
                messagePreferences.setLastNotifyTime(checkTime);
            }
        }

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("com.torlanix.notify.bundle", messages);

        return new NotifyTab(fragmentClassName, bundle, title, hasNew);
    }

    /**
     * Same as createMessagesTab but for every other message type. It uses a separate stored time,
     * so the two message tabs keep their badges independently.
     */
    private NotifyTab createMemberTab(String fragmentClassName, NotifyWrapper notifyWrapper, String title) {
        ArrayList<NotifyMessage> messages = new ArrayList<>();
        for (NotifyMessage message : notifyWrapper.getMessages()) {
            if (!isShopOrAllType(message.Type)) {
                messages.add(message);
            }
        }

        boolean hasNew = false;
        if (!messages.isEmpty()) {
            NotifyPreferences messagePreferences = new NotifyPreferences(NotifyFragment.this.getActivity());
            long checkTime = messages.get(0).DateTime.getTimeLong();
            if (checkTime > messagePreferences.getLastMemberNotifyTime()) {
                hasNew = true;
                messagePreferences.setLastMemberNotifyTime(checkTime);
            }
        }

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("com.torlanix.notify.bundle", messages);

        return new NotifyTab(fragmentClassName, bundle, title, hasNew);
    }

    /**
     * Passes the whole shop introduction under the key AnnouncementFragment reads; this tab is
     * always created without a badge.
     */
    private NotifyTab createAnnouncementTab(String fragmentClassName, NotifyWrapper notifyWrapper, String title) {
        ShopIntroduction shopIntroduction = notifyWrapper.getShopIntroduction();

        Bundle bundle = new Bundle();
        bundle.putParcelable("com.torlanix.notify.announce.bundle", shopIntroduction);

        return new NotifyTab(fragmentClassName, bundle, title, false);
    }

    /**
     * Tab view i corresponds to tab i because the pager adapter was built from this same list in
     * the same order.
     */
    private void setTabBadges(List<NotifyTab> tabs) {
        for (int i = 0; i < tabs.size(); i++) {
            DotTextView dotTextView = (DotTextView) this.tabLayout.getTabView(i);
            NotifyTab tab = tabs.get(i);

            //Sets text for tab
            dotTextView.setText(tab.getTitle());
            ViewTintUtils.applyTextStateColors(dotTextView.getTextView());

            //Show badges if needed
            if (tab.hasBadge()) {
                dotTextView.show();
            } else {
                dotTextView.hide();
            }
        }
    }

    /**
     * Message types are compared to the enum's toString ignoring case, and Type must be non-null
     * because equalsIgnoreCase is called on it.
     */
    private boolean isShopOrAllType(String type) {
        return type.equalsIgnoreCase(NotifyMessageType.AllAct.toString())
                || type.equalsIgnoreCase(NotifyMessageType.ShopAct.toString());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {

        super.onStart();

        this.setActionBarTitle(this.getString(AppResources.StringRes.ga_screen_name_msg_notify));

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);

        this.menuHelper.setItemsVisible(false, false);

        inflater.inflate(AppResources.MenuRes.notify_menu, menu);

        // findItem returns null if the inflated menu has no version item, and then no long-press
        // listener is attached.
        final MenuItem versionItem = menu.findItem(AppResources.IdRes.action_version);
        if (versionItem != null) {
            // The listener is placed on the main_icon view inside the item's action view, so the
            // menu item must declare an action view that contains that id.
            View ivMainIcon = versionItem.getActionView().findViewById(AppResources.IdRes.main_icon);
            ivMainIcon.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Setting the flag and then calling onOptionsItemSelected is the only way the
                    // report gets built, because a plain tap reaches that method with the flag
                    // false.
                    debugInfoRequested = true;
                    onOptionsItemSelected(versionItem);
                    return true;
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the version item is handled here; every other item goes to the base class. The
        // version item is reported as handled even when no report is built.
        boolean handled = item.getItemId() == AppResources.IdRes.action_version;

        if (handled) {

            if (debugInfoRequested) {
                ShopConfig apiConfig = TorlaNixApp.getApiConfig();
                int shopId = apiConfig.shopId;
                // These defaults remain if the package lookup fails: an empty name and package,
                // and a version code of -1.
                String version = "";
                int versionCode = -1;
                String packageName = "";
                try {
                    PackageInfo packageInfo = this.getActivity().getPackageManager().getPackageInfo(this.getActivity().getPackageName(), 0);
                    version = packageInfo.versionName;
                    versionCode = packageInfo.versionCode;
                    packageName = packageInfo.packageName;
                } catch (PackageManager.NameNotFoundException e) {
                    // nop
                }
                String gitVersion = this.getString(AppResources.StringRes.git_version);
                UdidHelper udidHelper = new UdidHelper(this.getActivity());
                String udid = udidHelper.getDeviceUdid();
                this.getActivity().getSharedPreferences("com.torlanix.shared.preference", Context.MODE_PRIVATE);
                AppPreferences appPreferences = new AppPreferences();
                String guid = appPreferences.getTitle();
                String frCookie = this.analyticsHelper.getAdTrackId();
                String cookieTimeStamp = this.analyticsHelper.getAdTrackTimeText();
                // The token is read only when hasGcmToken reports one; otherwise the report shows
                // an empty value next to a false update flag.
                boolean isUpdateServerGcm = appPreferences.hasGcmToken();
                String gcmToken = "";
                if (isUpdateServerGcm == true) {
                    gcmToken = appPreferences.getGcmToken();
                }
                AuthCookieStore auth = AuthCookieStore.getInstance(this.getActivity());
                String uAuth = auth.getUauthCookie();
                String Auth = auth.getAuthCookie();
                // Each entry is a label and a value followed by a blank line. The values come from
                // package info, string resources, preferences, the auth cookie store, ServerHosts,
                // the shop config and FeatureFlags.
                StringBuffer sb = new StringBuffer();
                sb.append("Shop Id: ").append(shopId).append("\n\n");
                sb.append("Version Name: ").append(version).append("\n\n");
                sb.append("Version Code: ").append(versionCode).append("\n\n");
                sb.append("Version Git: ").append(gitVersion).append("\n\n");
                sb.append("GUID: ").append(guid).append("\n\n");
                sb.append("GCM Token: ").append(gcmToken).append("\n\n");
                sb.append("GCM update to server: ").append(isUpdateServerGcm).append("\n\n");
                sb.append("FR Cookie: ").append(frCookie).append("\n\n");
                sb.append("FR Cookie TimeStamp: ").append(cookieTimeStamp).append("\n\n");
                sb.append("Package Name: ").append(packageName).append("\n\n");
                sb.append("GA ID: ").append(this.getString(AppResources.StringRes.ga_app_trackingId)).append("\n\n");
                sb.append("GA ID Global: ").append(this.getString(AppResources.StringRes.ga_global_apptracker)).append("\n\n");

                sb.append("API server: ").append("webapi.mallhost.example").append("\n\n");
                sb.append("Web Server: ").append(ServerHosts.getWebHost()).append("\n\n");
                sb.append("APP Server: ").append(ServerHosts.getAppServiceHost()).append("\n\n");
                sb.append("PHP Server: ").append("api2.mallhost.example").append("\n\n");
                sb.append("CDN Server: ").append(apiConfig.cdnServerHostName).append("\n\n");

                sb.append("Device Id: ").append(udid).append("\n\n");
                sb.append("uAuth: ").append(uAuth).append("\n\n");
                sb.append("Auth: ").append(Auth).append("\n\n");
                sb.append("ECoupon: ").append(FeatureFlags.hasECoupon()).append("\n\n");
                sb.append("LBS: ").append(FeatureFlags.hasLbs()).append("\n\n");
                sb.append("BrandIdentity: ").append(AppConfig.stagingEnabled).append("\n\n");
                sb.append("Left Link: ").append("").append("\n\n");
                sb.append("Right Link: ").append("").append("\n\n");
                sb.append("Article: ").append(FeatureFlags.hasArticle()).append("\n\n");
                sb.append("Album: ").append(FeatureFlags.hasAlbum()).append("\n\n");
                sb.append("Video: ").append(FeatureFlags.hasVideo()).append("\n\n");
                sb.append("FanPage: ").append(FeatureFlags.hasFacebookPage()).append("\n\n");
                sb.append("LocationWizard: ").append(FeatureFlags.hasLocationWizard()).append("\n\n");
                sb.append("LocationMember: ").append(FeatureFlags.hasLocationMember()).append("\n\n");
                sb.append("Referee: ").append(FeatureFlags.hasReferee()).append("\n\n");
                sb.append("Member: ").append(FeatureFlags.hasMemberModule()).append("\n\n");
                sb.append("OfficialShopUrl: ").append(FeatureFlags.hasOfficialShopUrl()).append("\n\n");
                sb.append("OfficialShopUrl Host: ").append(FeatureFlags.getOfficialShopUrl()).append("\n\n");
                sb.append("Smart WiFi: ").append(FeatureFlags.hasSmartWifi()).append("\n\n");
                sb.append("Facebook Ref Scheme:").append(getString(AppResources.StringRes.facebook_ref_scheme)).append("\n\n");
                sb.append("FacebookAppID:").append(getString(AppResources.StringRes.fb_app_id)).append("\n\n");
                sb.append("Appsflyer: ").append(FeatureFlags.hasAppsFlyer()).append("\n\n");

                sb.append("\n\n");
                AppUtils.showShareDialog(this.getActivity(), "Device Info", sb.toString(), true);
            }
            // The flag is cleared whether or not a report was built, so every report needs a new
            // long press.
            this.debugInfoRequested = false;
        } else {
            // When the base class returns false, the menu event continues to other handlers.
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

}
