/*
 * The shared type of the detail rows; each row class returns one fixed number.
 */
package com.torlanix.infomodule.detail.model;

/**
 * One row of the info module detail list. The view type picks the row's holder in DetailAdapter:
 * 1 separator, 2 article, 3 album, 4 video, 5 product card.
 */
public interface DetailItem {
    int getViewType();
}
