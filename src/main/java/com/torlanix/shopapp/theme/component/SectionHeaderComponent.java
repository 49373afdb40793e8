/*
 * Adds a title, a see-more flag and an index to a template component, and replaces the
 * display-code rule so that the ad code is never consulted.
 */
package com.torlanix.shopapp.theme.component;

import com.torlanix.data.model.shopapp.home.ShopHomeTemplateComponent;

public class SectionHeaderComponent extends BaseComponent {


    private String title;
    private boolean showMore;
    private int index;

    /**
     * Argument order is title, index, then showMore.
     */
    public SectionHeaderComponent(ShopHomeTemplateComponent component, String title, int index, boolean showMore) {
        super(component);
        this.title = title;
        this.showMore = showMore;
        this.index = index;
    }


    @Override
    public String getDisplayCode() {
        // A component named Hot yields SectionHeader_Hot.
        return "SectionHeader_" + getComponentName();
    }

    public boolean hasSeeMore() {
        return showMore;
    }

    public String getTitle() {
        return title;
    }

    public int getBackgroundColor() {
        // Returns the constructor's index argument unchanged.
        return index;
    }
}
