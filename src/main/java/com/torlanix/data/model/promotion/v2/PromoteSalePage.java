/*
 * Read-only reply of a promotion's sale page list. Gson fills ReturnCode, Message and Data from
 * the annotated keys, and the getters return them as they are. Data is null when the reply has
 * none, while the inner list starts empty, so a reply without SalePageList still gives an empty
 * list.
 */
package com.torlanix.data.model.promotion.v2;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of a promotion's sale page list: ReturnCode, Message and in Data one page of sale
 * pages.
 */
public class PromoteSalePage {

    @SerializedName("ReturnCode")
    private String returnCode;
    @SerializedName("Data")
    private SalePageData data;
    @SerializedName("Message")
    private String message;

    public String getReturnCode() {
        return returnCode;
    }

    public SalePageData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The sale pages of the requested page.
     */
    public static class SalePageData {
        @SerializedName("SalePageList")
        private List<PromoteSalePageList> salePageList = new ArrayList<>();

        public List<PromoteSalePageList> getSalePageList() {
            return salePageList;
        }
    }
}
