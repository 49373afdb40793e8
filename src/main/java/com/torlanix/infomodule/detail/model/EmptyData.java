/*
 * A row that holds no data; only its view type matters.
 */
package com.torlanix.infomodule.detail.model;

/**
 * The empty row between the entry and its product cards.
 */
public class EmptyData implements DetailItem {

    @Override
    public int getViewType() {
        return 1;
    }
}
