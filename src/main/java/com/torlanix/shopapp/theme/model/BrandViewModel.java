/*
 * Pairs an info-module display item with a BrandComponent and exposes both through ThemeItem,
 * using the component's display code as the title.
 */
package com.torlanix.shopapp.theme.model;

import com.torlanix.ab.display.DisplayItem;
import com.torlanix.ab.display.InfoModuleItem;
import com.torlanix.shopapp.theme.component.BaseComponent;
import com.torlanix.shopapp.theme.component.BrandComponent;

public class BrandViewModel implements ThemeItem {


    private InfoModuleItem item;
    private BrandComponent component;
    private String title;

    public BrandViewModel(InfoModuleItem item, BrandComponent component) {
        this.item = item;
        this.component = component;
        // Read once here, so getTitle keeps returning the code as it was at construction.
        this.title = component.getDisplayCode();
    }

    public InfoModuleItem getItem() {
        return item;
    }

    public BrandComponent getComponent() {
        return component;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getViewType() {
        // Fixed code; each of the twelve view models in this package returns a different value
        // from 1001 to 1012.
        return 1009;
    }


    @Override
    public DisplayItem getProductItem() {
        // Same object as getItem, typed only as DisplayItem for ThemeItem callers.
        return getItem();
    }

    @Override
    public BaseComponent getComponentModel() {
        return getComponent();
    }
}
