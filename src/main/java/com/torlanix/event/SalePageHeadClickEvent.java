/*
 * Immutable wrapper around the tapped banner's layout data; it keeps the reference as given,
 * without copying, for whichever subscriber handles the tap.
 */
package com.torlanix.event;

import com.torlanix.data.model.layout.LayoutTemplateData;

/**
 * Posted when the banner at the head of a sale page list is tapped.
 */
public class SalePageHeadClickEvent {
    private final LayoutTemplateData layoutTemplateData;

    public SalePageHeadClickEvent(LayoutTemplateData layoutTemplateData) {
        this.layoutTemplateData = layoutTemplateData;
    }

    public LayoutTemplateData getLayoutTemplateData() {
        return layoutTemplateData;
    }
}
