/*
 * Pairs an e-coupon display item with a TabComponent for ThemeItem, using the component's display
 * code as the title.
 */
package com.torlanix.shopapp.theme.model;

import com.torlanix.ab.display.DisplayItem;
import com.torlanix.ab.display.ECouponItem;
import com.torlanix.shopapp.theme.component.BaseComponent;
import com.torlanix.shopapp.theme.component.TabComponent;

public class TabViewModel implements ThemeItem {


    private ECouponItem item;
    private TabComponent component;
    private String title;

    public TabViewModel(ECouponItem item, TabComponent component) {
        this.item = item;
        this.component = component;
        // Read once here, so getTitle keeps the code as it was at construction.
        this.title = component.getDisplayCode();
    }

    public ECouponItem getItem() {
        return item;
    }

    public TabComponent getComponent() {
        return component;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getViewType() {
        // Fixed code, different from every other view model in this package.
        return 1002;
    }

    @Override
    public DisplayItem getProductItem() {
        // Same object as getItem, typed only as DisplayItem.
        return getItem();
    }

    @Override
    public BaseComponent getComponentModel() {
        return getComponent();
    }
}
