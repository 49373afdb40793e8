/*
 * Wraps one layout template as a list entry whose title, image URL and view type are all read from
 * the template.
 */
package com.torlanix.ab.display;

import com.torlanix.data.model.layout.LayoutTemplateData;

public class LayoutTemplateItem<T extends LayoutTemplateData> implements DisplayItem {
    private int layoutType;
    private String title;
    private LayoutTemplateData template;

    public LayoutTemplateItem(int layoutType, String title, T template) {
        this.layoutType = layoutType;
        this.title = title;
        this.template = template;
    }

    /**
     * Returns the template's own Title, not the title passed to the constructor.
     */
    public String getTitle() {
        return template.Title;
    }

    @Override
    public Object getItem() {
        return getTemplate();
    }

    /**
     * The view type is the template's PicHeight, so templates with different picture heights
     * report different view types.
     */
    @Override
    public int getViewType() {
        return template.PicHeight;
    }

    @Override
    public String getImageUrl() {
        // PicturePath must be non-null for this call.
        return template.PicturePath.FullUrl;
    }

    public LayoutTemplateData getTemplate() {
        return template;
    }
}
