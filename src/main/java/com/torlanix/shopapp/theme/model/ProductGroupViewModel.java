/*
 * Pairs a layout list item with a ProductGroupComponent for ThemeItem and also carries layout
 * template data supplied after construction. The constructor never sets that data, so it stays
 * null until setLayoutData runs.
 */
package com.torlanix.shopapp.theme.model;

import com.torlanix.ab.display.DisplayItem;
import com.torlanix.ab.display.LayoutListItem;
import com.torlanix.data.model.layout.LayoutTemplateData;
import com.torlanix.shopapp.theme.component.BaseComponent;
import com.torlanix.shopapp.theme.component.ProductGroupComponent;

public class ProductGroupViewModel implements ThemeItem {


    /**
     * Null until setLayoutData is called; getLayoutData returns whatever was last set.
     */
    private LayoutTemplateData layoutData;
    private LayoutListItem item;
    private ProductGroupComponent component;
    private String title;

    public ProductGroupViewModel(LayoutListItem item, ProductGroupComponent component) {
        this.item = item;
        this.component = component;
        this.title = component.getDisplayCode();
    }

    public LayoutListItem getItem() {
        return item;
    }

    /**
     * May be called again to replace the data, and passing null clears it.
     */
    public void setLayoutData(LayoutTemplateData layoutData) {
        this.layoutData = layoutData;
    }

    public ProductGroupComponent getComponent() {
        return component;
    }

    public LayoutTemplateData getLayoutData() {
        return layoutData;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getViewType() {
        // Fixed code; no other view model in this package uses it.
        return 1001;
    }

    @Override
    public DisplayItem getProductItem() {
        // Returns the list item, typed as DisplayItem.
        return getItem();
    }

    @Override
    public BaseComponent getComponentModel() {
        return getComponent();
    }
}
