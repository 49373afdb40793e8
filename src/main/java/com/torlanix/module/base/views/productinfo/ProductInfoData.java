/*
 * Supplies the title, prices and favorite id read by ProductInfoTitleAndPriceLayout.setData.
 */
package com.torlanix.module.base.views.productinfo;

public interface ProductInfoData {
    String getTitle2();
    Double getPrice();
    Double getSuggestPrice();
    int getFavId();
}
