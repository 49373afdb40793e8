/*
 * Pairs a layout template item with a RecommendComponent for ThemeItem; RecommendFactory creates
 * it from a component record and layout data.
 */
package com.torlanix.shopapp.theme.model;

import com.torlanix.ab.display.DisplayItem;
import com.torlanix.ab.display.LayoutTemplateItem;
import com.torlanix.shopapp.theme.component.BaseComponent;
import com.torlanix.shopapp.theme.component.RecommendComponent;

public class RecommendViewModel implements ThemeItem {


    private LayoutTemplateItem item;
    private RecommendComponent component;
    private String title;

    public RecommendViewModel(LayoutTemplateItem item, RecommendComponent component) {
        this.item = item;
        this.component = component;
        // The title is the display code at construction: the ad code if not blank, else the
        // component name.
        this.title = component.getDisplayCode();
    }

    public LayoutTemplateItem getItem() {
        return item;
    }

    public RecommendComponent getComponent() {
        return component;
    }


    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getViewType() {
        // Fixed code, different from the other eleven view models in this package.
        return 1003;
    }

    @Override
    public DisplayItem getProductItem() {
        return getItem();
    }

    @Override
    public BaseComponent getComponentModel() {
        // Same object as getComponent, widened to BaseComponent for ThemeItem.
        return getComponent();
    }
}
