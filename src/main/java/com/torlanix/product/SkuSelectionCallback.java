/*
 * A one-method callback that hands the whole SalePageWrapper to the host.
 */
package com.torlanix.product;

import com.torlanix.data.model.salepagev2info.SalePageWrapper;

/**
 * Implemented by the product page host, which opens the SKU picker for the given sale page.
 */
public interface SkuSelectionCallback {

    void showSkuSelection(SalePageWrapper salePage);
}
