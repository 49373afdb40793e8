/*
 * Adapts one linked product to three roles: a detail list row, the data of a product info view and
 * a name provider. Every getter reads the wrapped item on each call and renames fields where the
 * interfaces need it, for example the title through getTitle2.
 */
package com.torlanix.infomodule.detail.model;

import com.torlanix.data.model.infomodule.InfoModuleCommonDetailDataItemList;
import com.torlanix.module.base.views.productinfo.ProductInfoData;
import com.torlanix.module.base.views.productinfo.ProductNameProvider;

/**
 * A product linked from the entry: a card in the detail list and a row of the product basket.
 */
public class BasketItemData implements DetailItem, ProductInfoData, ProductNameProvider {

    private InfoModuleCommonDetailDataItemList item;

    public BasketItemData(InfoModuleCommonDetailDataItemList item) {
        this.item = item;
    }

    @Override
    public int getViewType() {
        return 5;
    }

    /**
     * The raw item, for callers that need fields these getters do not expose.
     */
    public InfoModuleCommonDetailDataItemList getItem() {
        return item;
    }

    @Override
    public String getTitle2() {
        return item.getTitle();
    }

    @Override
    public Double getPrice() {
        return item.getPrice();
    }

    @Override
    public Double getSuggestPrice() {
        return item.getSuggestPrice();
    }

    /**
     * The sale page id also serves as the favorite id.
     */
    @Override
    public int getFavId() {
        return item.getSalePageId();
    }

    /**
     * The picture URL; PicUrl is scheme-relative ("//host/path").
     */
    @Override
    public String getPictureUrl() {
        return "https:" + item.getPicUrl();
    }
}
