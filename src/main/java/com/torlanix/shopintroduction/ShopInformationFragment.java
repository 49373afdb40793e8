/*
 * Loads a shop's information from the API and shows it as three tabs: introduction, shopping
 * notices and customer service. onCreateView finds the tab strip, pager and progress bar, then
 * starts the request; the subscriber builds one NotifyTab per section, each carrying a bundle
 * under the key its fragment reads, and hands them to ShopInfoPagerAdapter. The progress bar is
 * hidden only after the tabs are installed, so a failed or non-success response leaves it showing.
 */
package com.torlanix.shopintroduction;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.torlanix.AppResources;
import com.torlanix.data.ApiCode;
import com.torlanix.data.model.shopintroduction.ShopInformation;
import com.torlanix.data.model.shopintroduction.ShopInformationData;
import com.torlanix.module.base.retrofit.DisposableActivity;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.module.base.toolbartab.SlidingTabLayout;
import com.torlanix.module.base.ui.ElevationLevel;
import com.torlanix.notify.NotifyTab;
import com.torlanix.retrofit.TorlaNixApiClient;

import java.util.ArrayList;

public class ShopInformationFragment extends DisposableActivity {

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private ProgressBar progressBar;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setCustomTitleRes(AppResources.StringRes2.actionbar_title_shop_information);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutRes.shop_intro_tab_layout, container, false);
        tabLayout = (SlidingTabLayout) view.findViewById(AppResources.IdRes2.shop_intro_tabs);
        viewPager = (ViewPager) view.findViewById(AppResources.IdRes2.shop_intro_view_pager);
        progressBar = (ProgressBar) view.findViewById(AppResources.IdRes2.shop_intro_progress_bar);
        loadShopInfo();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Both visibility flags of the inherited menu helper are turned off for this screen.
        menuHelper.setItemsVisible(false, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applied on every resume; with the action bar at level zero below, the tab strip
        // carries the level-one elevation instead.
        ElevationLevel.applyViewElevation(tabLayout, ElevationLevel.LevelOne);
    }

    @Override
    protected ElevationLevel getActionBarLevel() {
        return ElevationLevel.LevelZero;
    }

    private void loadShopInfo() {
        // addDisposable registers the subscription with the base class; the request arguments are
        // fixed values passed straight to fetchShopInformation.
        addDisposable(TorlaNixApiClient.fetchShopInformation(24096, "2.25.0")
                .subscribeWith(new SafeSubscriber<ShopInformation>() {
                    @Override
                    public void onNext(ShopInformation result) {
                        showShopInfo(result);
                    }

                    // Acts only when the return code equals API0001 as a string and data is
                    // present; any other code or null data changes nothing on screen.
                    public void showShopInfo(ShopInformation shopInformation) {
                        String returnCode = shopInformation.getReturnCode();
                        if (ApiCode.API0001.toString().equals(returnCode)) {
                            ShopInformationData infoData = shopInformation.getData();
                            if (infoData != null) {
                                // Insertion order is page order: introduction at 0, shopping at 1,
                                // customer service at 2.
                                ArrayList<NotifyTab> shopInfoPages = new ArrayList<NotifyTab>();

                                shopInfoPages.add(new NotifyTab(
                                        ShopIntroductionFragment.class.getName(),
                                        buildIntroductionArgs(infoData),
                                        getString(AppResources.StringRes2.shop_information)));

                                shopInfoPages.add(new NotifyTab(
                                        ShopShoppingInfoFragment.class.getName(),
                                        buildShoppingArgs(infoData),
                                        getString(AppResources.StringRes2.shop_information_shopping)));

                                shopInfoPages.add(new NotifyTab(
                                        ShopCustomerServiceFragment.class.getName(),
                                        buildCustomerArgs(infoData),
                                        getString(AppResources.StringRes2.shop_information_customer_services)));


                                // The child fragment manager is used because the pages are
                                // fragments nested inside this one.
                                ShopInfoPagerAdapter pagerAdapter = new ShopInfoPagerAdapter(getActivity(), getChildFragmentManager(), shopInfoPages);
                                viewPager.setAdapter(pagerAdapter);
                                tabLayout.setViewPager(viewPager);
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                    }

                }));
    }

    /**
     * Each builder puts one section of the response into a new Bundle; the keys must match the
     * strings the target fragments pass to getParcelable.
     */
    private Bundle buildIntroductionArgs(ShopInformationData infoData) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.torlanix.shopintroduction.shop.introduction", infoData.getShopIntroduceData());
        return bundle;
    }

    private Bundle buildShoppingArgs(ShopInformationData infoData) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.torlanix.shopintroduction.shopping.introduction", infoData.getShopShoppingNoticeData());
        return bundle;
    }

    private Bundle buildCustomerArgs(ShopInformationData infoData) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.torlanix.shopintroduction.customer", infoData.getShopCustomerServiceData());
        return bundle;
    }

}
