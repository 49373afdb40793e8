/*
 * Read-only Gson model of one linked product, used for the item list of InfoModuleAlbumDetailData.
 * The numeric fields default to 0 and the strings to null when the reply omits their keys.
 */
package com.torlanix.data.model.infomodule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A product linked from an info module detail.
 */
public class InfoModuleCommonDetailDataItemList {

    @SerializedName("SalePageId")
    @Expose
    private int salePageId;

    @SerializedName("Title")
    @Expose
    private String title;

    /** Scheme-relative URL ("//host/path"). */
    @SerializedName("PicUrl")
    @Expose
    private String picUrl;

    /**
     * Both prices are doubles, so they hold binary fractions and are not exact decimal amounts.
     */
    @SerializedName("Price")
    @Expose
    private double price;

    @SerializedName("SuggestPrice")
    @Expose
    private double suggestPrice;

    public InfoModuleCommonDetailDataItemList() {
    }

    public int getSalePageId() {
        return salePageId;
    }

    public String getTitle() {
        return title;
    }

    public String getPicUrl() {
        // Must have a scheme prefixed, such as "https:", before it can be used as an absolute URL.
        return picUrl;
    }

    public double getPrice() {
        return price;
    }

    public double getSuggestPrice() {
        return suggestPrice;
    }
}
