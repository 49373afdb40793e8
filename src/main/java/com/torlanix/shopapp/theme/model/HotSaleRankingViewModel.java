/*
 * Adapts a ranking display item and a BannerComponent to both ThemeItem and ProductInfoData. The
 * list title comes from the component's display code, while the product name, prices and favourite
 * id come from the ranking item and its data, so one object serves both a section entry and a
 * product view.
 */
package com.torlanix.shopapp.theme.model;

import com.torlanix.ab.display.DisplayItem;
import com.torlanix.ab.display.RankingItem;
import com.torlanix.module.base.views.productinfo.ProductInfoData;
import com.torlanix.shopapp.theme.component.BaseComponent;
import com.torlanix.shopapp.theme.component.BannerComponent;

public class HotSaleRankingViewModel implements ProductInfoData, ThemeItem {

    private RankingItem item;
    private BannerComponent component;
    private String title;

    public HotSaleRankingViewModel(RankingItem item, BannerComponent component) {
        this.item = item;
        this.component = component;
        this.title = component.getDisplayCode();
    }

    public RankingItem getItem() {
        return item;
    }

    public BannerComponent getComponent() {
        return component;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getViewType() {
        return 1010;
    }

    @Override
    public String getTitle2() {
        // Product name from the ranking item, separate from getTitle, which is the component's
        // display code.
        return item.getTitle();
    }

    @Override
    public Double getPrice() {
        // Both price getters read the ranking data on each call rather than caching it.
        return item.getData().HotSaleRanking_Price;
    }

    @Override
    public Double getSuggestPrice() {
        return item.getData().HotSaleRanking_SuggestPrice;
    }

    @Override
    public int getFavId() {
        // The sale page id is cast to int to match the ProductInfoData signature.
        return (int) item.getData().HotSaleRanking_SalePageId;
    }

    @Override
    public DisplayItem getProductItem() {
        return getItem();
    }

    @Override
    public BaseComponent getComponentModel() {
        return getComponent();
    }
}
