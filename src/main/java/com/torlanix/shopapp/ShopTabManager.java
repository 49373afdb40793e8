/*
 * Turns the configured tab keys into pages of a ShopPagerAdapter, building each page's fragment
 * from a fetched shop introduction. setAdapter must be called before populateTabs or getTabCount,
 * since both work on that adapter.
 */
package com.torlanix.shopapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.torlanix.AppConfig;
import com.torlanix.TorlaNixApp;
import com.torlanix.category.CategoryListFragment;
import com.torlanix.data.model.shopinfo.ShopIntroduction;
import com.torlanix.fanpage.FanPageFragment;
import com.torlanix.infomodule.RecommandationFragment;
import com.torlanix.module.base.MallType;
import com.torlanix.module.hotsale.HotSaleRankingFragment;
import com.torlanix.o2oshop.location.LocationListFragment;
import com.torlanix.promote.discount.NewestPromotionFragment;
import com.torlanix.shopapp.theme.ShopHomeFragment;

/**
 * The shop tab management class.
 */
public final class ShopTabManager {

    /**
     * Constant names are compared with the keys of AppConfig.tabNames, so renaming a constant
     * changes which configured key it matches.
     */
    public enum TabType {
        Home,
        SalePageList,
        HotSaleRanking,
        InfoModule,
        FacebookPage,
        Location,
        PromotionList
    }

    private ShopPagerAdapter adapter;

    public void setAdapter(ShopPagerAdapter adapter) {
        this.adapter = adapter;
    }

    public void populateTabs(ShopIntroduction shopIntroduction) {
        // Returns before clear, so a response without the entity keeps whatever tabs the adapter
        // already holds.
        if (shopIntroduction.ShopIntroduceEntity_2 == null) {
            return;
        }

        // Clearing first keeps repeated calls from appending duplicate tabs.
        adapter.clear();

        // Tabs appear in the iteration order of the configured map, and a key matching no TabType
        // adds no tab.
        for (String title : AppConfig.tabNames.keySet()) {
            if (title.equals(TabType.Home.name())) {
                adapter.addTab(title, ShopHomeFragment.newInstance(shopIntroduction));

            } else if (title.equals(TabType.SalePageList.name())) {
                adapter.addTab(title,
                        CategoryListFragment.newInstance(shopIntroduction.ShopIntroduceEntity_2.CategoryId, MallType.Shop));

            } else if (title.equals(TabType.HotSaleRanking.name())) {
                adapter.addTab(title, new HotSaleRankingFragment());

            } else if (title.equals(TabType.InfoModule.name())) {
                adapter.addTab(title, new RecommandationFragment());

            } else if (title.equals(TabType.FacebookPage.name())) {
                adapter.addTab(title, FanPageFragment.newInstance(false));

            } else if (title.equals(TabType.Location.name())) {
                Bundle bundle = new Bundle();
                // The location page gets the whole introduction in its arguments, keyed by the
                // class name.
                bundle.putParcelable(ShopIntroduction.class.getName(), shopIntroduction);
                adapter.addTab(title,
                        Fragment.instantiate(TorlaNixApp.getAppContext(), LocationListFragment.class.getName(), bundle));

            } else if (title.equals(TabType.PromotionList.name())) {
                adapter.addTab(title, new NewestPromotionFragment());
            }
        }
        // Tells the pager the page list changed so it picks up the new tabs.
        adapter.notifyDataSetChanged();
    }

    public static final String getInfoModuleTitle() {
        return getTabTitle(TabType.InfoModule.name());
    }

    /**
     * Returns an empty string instead of null when the key is not configured.
     */
    private static final String getTabTitle(String title) {
        String ret = AppConfig.tabNames.get(title);
        if (ret == null) {
            ret = "";
        }
        return ret;
    }

    public int getTabCount() {
        return adapter.getCount();
    }
}
