/*
 * Pairs a layout template item with a SearchComponent for ThemeItem; SearchFactory creates it from
 * a component record and layout data.
 */
package com.torlanix.shopapp.theme.model;

import com.torlanix.ab.display.DisplayItem;
import com.torlanix.ab.display.LayoutTemplateItem;
import com.torlanix.shopapp.theme.component.BaseComponent;
import com.torlanix.shopapp.theme.component.SearchComponent;

public class SearchViewModel implements ThemeItem {


    private LayoutTemplateItem item;
    private SearchComponent component;
    private String title;

    public SearchViewModel(LayoutTemplateItem item, SearchComponent component) {
        this.item = item;
        this.component = component;
        // The title is the display code at construction: the ad code if not blank, else the
        // component name.
        this.title = component.getDisplayCode();
    }

    public LayoutTemplateItem getItem() {
        return item;
    }

    public SearchComponent getComponent() {
        return component;
    }


    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getViewType() {
        // Fixed code, distinct from the other view models in this package.
        return 1005;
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
}
