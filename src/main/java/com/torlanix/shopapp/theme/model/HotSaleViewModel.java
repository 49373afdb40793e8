/*
 * Adapts a layout template item and a HotSaleComponent to ThemeItem, ProductNameProvider and
 * ProductInfoData. Section title comes from the component's display code; picture, product name,
 * prices and favourite id are read from the layout item and its template on each call.
 * HotSaleFactory is the creator shown here.
 */
package com.torlanix.shopapp.theme.model;

import com.torlanix.ab.display.DisplayItem;
import com.torlanix.ab.display.LayoutTemplateItem;
import com.torlanix.module.base.views.productinfo.ProductInfoData;
import com.torlanix.module.base.views.productinfo.ProductNameProvider;
import com.torlanix.shopapp.theme.component.BaseComponent;
import com.torlanix.shopapp.theme.component.HotSaleComponent;

public class HotSaleViewModel implements ThemeItem, ProductNameProvider, ProductInfoData {


    private LayoutTemplateItem item;
    private HotSaleComponent component;
    private String title;

    public HotSaleViewModel(LayoutTemplateItem item, HotSaleComponent component) {
        this.item = item;
        this.component = component;
        // Fixed at construction from the ad code or, when that is blank, the component name.
        this.title = component.getDisplayCode();
    }

    public LayoutTemplateItem getItem() {
        return item;
    }

    public HotSaleComponent getComponent() {
        return component;
    }


    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getViewType() {
        return 1006;
    }

    @Override
    public DisplayItem getProductItem() {
        return getItem();
    }

    @Override
    public BaseComponent getComponentModel() {
        return getComponent();
    }

    @Override
    public String getPictureUrl() {
        // Image URL is passed through as the item gives it, with no scheme added.
        return item.getImageUrl();
    }

    @Override
    public String getTitle2() {
        // Product name from the layout item, distinct from the section title above.
        return item.getTitle();
    }

    @Override
    public Double getPrice() {
        // Price and suggested price are read from the item's template each time they are
        // requested.
        return item.getTemplate().Price;
    }

    @Override
    public Double getSuggestPrice() {
        return item.getTemplate().SuggestPrice;
    }

    @Override
    public int getFavId() {
        // SalePageId is text: 2048 in text form gives 2048, while null or non-numeric text such as
        // A1 makes Integer.parseInt throw NumberFormatException.
        return Integer.parseInt(item.getTemplate().SalePageId);
    }
}
