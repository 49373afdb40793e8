/*
 * Load callback: either the detail rows, basket rows and basket flag arrive, or a server message
 * reports outdated content.
 */
package com.torlanix.infomodule.detail;

import java.util.ArrayList;

import com.torlanix.infomodule.detail.model.DetailItem;

public interface DetailDataListener {
    void onLoaded(ArrayList<DetailItem> detailList, ArrayList<DetailItem> listItemList, boolean originalShowBasket);

    void onOutdated(String serverMessage);
}
