/*
 * Builds the shop's main screen: a view pager of shop tabs with a sliding tab strip, plus a brand
 * panel shown only when AppConfig.stagingEnabled is set. The tab list starts empty. On resume,
 * while the shared ShopPagerAdapter has no tabs, the shop introduction is fetched and handed to
 * ShopTabManager, which fills that adapter before the tab strip is bound to the pager. Tab clicks,
 * tab selection and swipes are reported to analytics. The selected tab's screen name is kept in a
 * field that onStart shows as the action bar title, and the fetched response also stores the shop
 * key and the online CRM code.
 */
package com.torlanix.shopapp;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.AppConfig;
import com.torlanix.AppResources.IdRes;
import com.torlanix.AppResources.LayoutRes;
import com.torlanix.AppResources.StringRes;
import com.torlanix.ad.ContentDescriptions;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.data.model.shopinfo.ShopIntroduction;
import com.torlanix.module.base.retrofit.DisposableActivity;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.module.base.toolbartab.SlidingTabLayout;
import com.torlanix.module.base.ui.ElevationLevel;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.module.base.views.TouchDetectRelativeLayout;
import com.torlanix.panel.ActionBarHelperFactory;
import com.torlanix.panel.SlidingPanelController;
import com.torlanix.preferences.ShopInfoPreferences;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.shopapp.ShopTabManager.TabType;
import com.torlanix.ui.ShopBrandLayout;
import com.torlanix.ui.home.HomeViewPager;

public class ShopMainFragment extends DisposableActivity {
    private SlidingTabLayout tabLayout;
    private HomeViewPager viewPager;
    private ShopPagerAdapter pagerAdapter;
    private ShopBrandLayout brandLayout;

    /**
     * Starts as the home screen name and is replaced by the tab selection listener; onStart reads
     * it for the title.
     */
    private String screenName = AnalyticsFacade.getHomeScreenName();
    private SlidingPanelController toolbarHelper;

    private ShopTabManager tabManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the host calls onCreateOptionsMenu below, which refreshes the badge.
        this.setHasOptionsMenu(true);
    }

    @TargetApi(11)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(LayoutRes.shop_main, container, false);
        brandLayout = (ShopBrandLayout) view.findViewById(IdRes.shop_brand_layout);

        TouchDetectRelativeLayout container2 =
                (TouchDetectRelativeLayout) view.findViewById(IdRes.touch_detect_container);

        // The panel controller is created only in this branch, so later uses of toolbarHelper in
        // this class are guarded by the same flag.
        if (AppConfig.stagingEnabled) {

            toolbarHelper = new SlidingPanelController();
            brandLayout.setNavigatorActivity(getActivity());
            toolbarHelper.setBottomView(view.findViewById(IdRes.shop_bottom_layout));
            toolbarHelper.setPanel(brandLayout);
            toolbarHelper.setTouchLayout(container2);
            toolbarHelper.applyPanelState(ActionBarHelperFactory.getDefaultPanelState());
        } else {
            brandLayout.setVisibility(View.GONE);
            container2.setVisibility(View.GONE);
        }

        viewPager = (HomeViewPager) view.findViewById(IdRes.shop_main_pager);
        // Keeps up to two pages on each side of the current one alive, so nearby tabs are not
        // recreated when the user moves between them.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new ShopPagerAdapter(getChildFragmentManager());
        // The tab manager and the pager share one adapter, so tabs the manager adds later in
        // onResume appear in this pager once it notifies the adapter.
        tabManager = new ShopTabManager();
        tabManager.setAdapter(pagerAdapter);
        viewPager.setAdapter(pagerAdapter);

        tabLayout = (SlidingTabLayout) view.findViewById(IdRes.shop_home_slidingtab);
        tabLayout.setSelectedIndicatorWidth(SlidingTabLayout.IndicatorWidthMode.Full);

        // The tab strip is hidden when at most one tab name is configured, since there is nothing
        // to switch between.
        if(AppConfig.tabNames.keySet().size() <= 1) {
            tabLayout.setVisibility(View.GONE);
        }

        tabLayout.setCustomTabClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsFacade.trackPageEvent(
                        getString(StringRes.ga_category_ui_action),
                        getString(StringRes.ga_action_home),
                        getString(StringRes.ga_label_tab_click)
                );
            }
        });
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                // getTitle returns the tab's configuration key, not its display text, which is why
                // it can be compared with the TabType constant names.
                String tabName = pagerAdapter.getTitle(position);

                // A key that matches none of these branches leaves screenName at its previous
                // value, and that value is tracked again.
                if (tabName.equals(TabType.Home.name())) {
                    screenName = AnalyticsFacade.getHomeScreenName();
                } else if (tabName.equals(TabType.SalePageList.name())) {
                    screenName = getString(StringRes.ga_screen_name_shop_main_tab_salepage_list);
                } else if (tabName.equals(TabType.HotSaleRanking.name())) {
                    screenName = getString(StringRes.ga_screen_name_shop_main_tab_hot_slae_ranking);
                } else if (tabName.equals(TabType.InfoModule.name())) {
                    screenName = getString(StringRes.ga_screen_name_shop_main_tab_infomodule);
                } else if (tabName.equals(TabType.FacebookPage.name())) {
                    screenName = getString(StringRes.ga_screen_name_shop_main_tab_fb_page);
                } else if (tabName.equals(TabType.Location.name())) {
                    screenName = getString(StringRes.ga_screen_name_shop_main_tab_location);
                } else if (tabName.equals(TabType.PromotionList.name())) {
                    screenName = getString(StringRes.ga_screen_name_shop_main_tab_promotion_list);
                }

                AnalyticsFacade.trackScreenName(screenName);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });


        // Reports a swipe gesture, separately from the tab click event sent through the tab
        // strip's click listener.
        viewPager.setHomeViewPagerListener(new HomeViewPager.PageSelectedListener() {

            @Override
            public void onPageSelected(int position) {
                AnalyticsFacade.trackPageEvent(
                        getString(StringRes.ga_ui_action),
                        getString(StringRes.ga_action_home),
                        getString(StringRes.ga_gesture_swipe)
                );
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (AppConfig.stagingEnabled) {

            // Same flag as in onCreateView, so toolbarHelper has been created when this branch
            // runs.
            setCustomView(toolbarHelper.inflateView(LayoutRes.actionbar_logo_toggle,
                    IdRes.actionbar_toggle_btn, ThemeColors.getToBeConfirmedE()));
        } else {
            setActionBarLogo();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuHelper.refreshBadge();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Before any tab is selected this shows the home screen name; after a tab change it shows
        // that tab's screen name.
        setActionBarTitle(screenName);
    }

    @Override
    protected ElevationLevel getActionBarLevel() {
        // The action bar itself stays flat, while the tab strip below it gets level one elevation
        // in onResume.
        return ElevationLevel.LevelZero;
    }

    @Override
    public void onResume() {
        super.onResume();

        ElevationLevel.applyViewElevation(tabLayout, ElevationLevel.LevelOne);

        // Tabs are fetched only while the adapter is empty, so resuming after a successful load
        // does not request them again. When the response had no entity, populateTabs leaves the
        // adapter empty and the next resume retries.
        if (tabManager.getTabCount() <= 0) {

            addDisposable(TorlaNixApiClient
                    .fetchShopIntroduction(24096)
                    .subscribeWith(new SafeSubscriber() {
                        @Override
                        public void onNext(Object o) {
                            handleIntroduction((ShopIntroduction) o);
                        }

                        @SuppressWarnings("unused")
                        public void handleIntroduction(ShopIntroduction shopIntro) {
                            if (shopIntro == null) {
                                return;
                            }

                            tabManager.populateTabs(shopIntro);
                            // Content descriptions and the pager binding run after populateTabs so
                            // they see the filled tab list.
                            ContentDescriptions.setTabContentDescriptions(
                                    tabLayout,
                                    tabManager.getTabCount()
                            );
                            tabLayout.setViewPager(viewPager);

                            ShopInfoPreferences infoPreferences = new ShopInfoPreferences(getActivity());
                            // Without the entity neither the shop key nor the CRM code is stored.
                            if (shopIntro.ShopIntroduceEntity_2 != null) {
                                infoPreferences.setShopKey(shopIntro.ShopIntroduceEntity_2.ShopName);
                            } else {
                                return;
                            }
                            /* update online crm code. */
                            SharedPreferences.Editor editor = getActivity().getSharedPreferences("com.torlanix.shared.preference", Context.MODE_PRIVATE).edit();
                            editor.putString("com.torlanix.shop.onlineCRMCode", shopIntro.ShopIntroduceEntity_2.OnlineCRMCode);
                            // commit writes synchronously, so the code is stored before the event
                            // below announces that it is available.
                            editor.commit();
                            // The event object is this plain string, so only subscribers
                            // registered for String events receive it.
                            de.greenrobot.event.EventBus.getDefault().post("onOnlineCRMCodeAvailable");
                        }
                    }));
        }
    }

    @Override
    public void onDestroyView() {
        // Drops the view and helper references; the next onCreateView builds new ones, including a
        // tab manager over an empty adapter, so tabs are fetched again on resume.
        this.tabManager = null;
        this.brandLayout = null;
        this.tabLayout = null;
        this.viewPager = null;
        this.toolbarHelper = null;
        super.onDestroyView();
    }
}
