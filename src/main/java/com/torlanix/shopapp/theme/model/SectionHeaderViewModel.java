/*
 * Pairs an info-module display item with a SectionHeaderComponent for ThemeItem. Its title always
 * has the form SectionHeader_ plus the component name, because that component's display code
 * ignores the ad code.
 */
package com.torlanix.shopapp.theme.model;

import com.torlanix.ab.display.DisplayItem;
import com.torlanix.ab.display.InfoModuleItem;
import com.torlanix.shopapp.theme.component.BaseComponent;
import com.torlanix.shopapp.theme.component.SectionHeaderComponent;

public class SectionHeaderViewModel implements ThemeItem {


    /**
     * Typed as DisplayItem though the constructor takes an InfoModuleItem; there is no typed
     * getItem accessor.
     */
    private DisplayItem item;
    private SectionHeaderComponent component;
    private String title;


    public SectionHeaderViewModel(InfoModuleItem item, SectionHeaderComponent component) {
        this.item = item;
        this.component = component;
        // A component named Sale gives the title SectionHeader_Sale.
        this.title = component.getDisplayCode();
    }

    @Override
    public DisplayItem getProductItem() {
        // Returns the field directly, since no getItem exists here.
        return item;
    }

    @Override
    public BaseComponent getComponentModel() {
        return getComponent();
    }

    public SectionHeaderComponent getComponent() {
        return component;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getViewType() {
        // Fixed code; the other eleven view models return different ones.
        return 1012;
    }
}
