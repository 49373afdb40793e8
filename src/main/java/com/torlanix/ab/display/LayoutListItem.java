/*
 * Wraps a list of layout templates, with a layout type and title, as one list entry; getItem and
 * getTemplates return that same list, the view type is 0 and there is no image.
 */
package com.torlanix.ab.display;

import com.torlanix.data.model.layout.LayoutTemplateData;

import java.util.ArrayList;

public class LayoutListItem<T extends ArrayList<LayoutTemplateData>> implements DisplayItem {
    private int layoutType;
    private String title;
    private ArrayList<LayoutTemplateData> templates;

    /**
     * T only narrows the accepted list type; the list is kept as a plain
     * ArrayList<LayoutTemplateData> reference.
     */
    public LayoutListItem(int layoutType, String title, T templates) {
        this.layoutType = layoutType;
        this.title = title;
        this.templates = templates;
    }

    public int getLayoutType() {
        return layoutType;
    }

    @Override
    public Object getItem() {
        return getTemplates();
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    public ArrayList<LayoutTemplateData> getTemplates() {
        return templates;
    }
}
