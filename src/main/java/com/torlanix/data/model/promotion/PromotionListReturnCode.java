/*
 * Wraps a promotion list reply. The private list is filled from the "Data" key, and getData
 * returns it, or null when the key is absent.
 */
package com.torlanix.data.model.promotion;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of a category's promotion list; the promotions are in Data.
 */
public class PromotionListReturnCode {

    @SerializedName("Data")
    private List<Promotion> data;

    public List<Promotion> getData() {
        return data;
    }
}
