/*
 * Pairs a layout template item with a SaleComponent for ThemeItem; SaleFactory creates it, and its
 * title is fixed from the component's display code.
 */
package com.torlanix.shopapp.theme.model;

import com.torlanix.ab.display.DisplayItem;
import com.torlanix.ab.display.LayoutTemplateItem;
import com.torlanix.shopapp.theme.component.BaseComponent;
import com.torlanix.shopapp.theme.component.SaleComponent;

public class SaleViewModel implements ThemeItem {


    private LayoutTemplateItem item;
    private SaleComponent component;
    private String title;

    public SaleViewModel(LayoutTemplateItem item, SaleComponent component) {
        this.item = item;
        this.component = component;
        // Computed once, so getTitle does not follow later changes to the component record.
        this.title = component.getDisplayCode();
    }

    @Override
    public DisplayItem getProductItem() {
        // Returns the layout item through getItem, typed as DisplayItem.
        return getItem();
    }

    @Override
    public BaseComponent getComponentModel() {
        return getComponent();
    }

    public LayoutTemplateItem getItem() {
        return item;
    }

    public SaleComponent getComponent() {
        return component;
    }


    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getViewType() {
        // Fixed code that no other view model in this package returns.
        return 1008;
    }
}
