/*
 * Immutable carrier for one list tap: the poster sets all three values in the constructor, and
 * each receiver reads them back through the getters.
 */
package com.torlanix.event.salepagelistevent;

import android.widget.ImageView;

import com.torlanix.data.model.salepage.SalePageShort;

/**
 * Posted when a sale page in a list is tapped; carries the item, its picture view and position.
 */
public class SalePageListClickEvent {
    private final SalePageShort salePageShort;
    /**
     * This is the row's own view as passed in, not a copy, so a receiver works on what is on
     * screen.
     */
    private final ImageView pic;
    private final int position;

    public SalePageListClickEvent(SalePageShort salePageShort, ImageView pic, int position) {
        this.salePageShort = salePageShort;
        this.pic = pic;
        this.position = position;
    }

    public SalePageShort getSalePageShort() {
        return salePageShort;
    }

    public ImageView getPic() {
        return pic;
    }

    public int getPosition() {
        return position;
    }
}
