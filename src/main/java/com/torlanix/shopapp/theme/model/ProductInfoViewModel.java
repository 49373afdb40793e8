/*
 * Adapts a sale page display item and a ProductInfoComponent to ThemeItem, ProductNameProvider and
 * ProductInfoData. Every product field, picture, name, prices and id, is read from the item's sale
 * page on each call, while the title is the component's display code fixed at construction.
 */
package com.torlanix.shopapp.theme.model;

import com.torlanix.ab.display.DisplayItem;
import com.torlanix.ab.display.SalePageItem;
import com.torlanix.module.base.views.productinfo.ProductInfoData;
import com.torlanix.module.base.views.productinfo.ProductNameProvider;
import com.torlanix.shopapp.theme.component.BaseComponent;
import com.torlanix.shopapp.theme.component.ProductInfoComponent;

public class ProductInfoViewModel implements ThemeItem, ProductNameProvider, ProductInfoData {


    private SalePageItem item;
    private ProductInfoComponent component;
    private String title;

    public ProductInfoViewModel(SalePageItem item, ProductInfoComponent component) {
        this.item = item;
        this.component = component;
        this.title = component.getDisplayCode();
    }

    @Override
    public String getPictureUrl() {
        return "https:" + item.getSalePage().PicUrl;
    }

    public SalePageItem getItem() {
        return item;
    }

    public ProductInfoComponent getComponent() {
        return component;
    }


    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getViewType() {
        // Fixed code, distinct from the other view models in this package.
        return 1011;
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
    public String getTitle2() {
        // Product name from the sale page, separate from the section title.
        return item.getSalePage().Title;
    }

    @Override
    public Double getPrice() {
        // Both prices come straight from the sale page without conversion.
        return item.getSalePage().Price;
    }

    @Override
    public Double getSuggestPrice() {
        return item.getSalePage().SuggestPrice;
    }

    @Override
    public int getFavId() {
        // The sale page id is returned directly, with no cast or parse.
        return item.getSalePage().SalePageId;
    }
}
