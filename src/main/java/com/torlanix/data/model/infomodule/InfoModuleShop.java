/*
 * Minimal Gson model holding only the shop name; Gson skips any other keys of the Shop object.
 */
package com.torlanix.data.model.infomodule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The shop an info module detail belongs to.
 */
public class InfoModuleShop {

    @SerializedName("ShopName")
    @Expose
    private String shopName;

    public InfoModuleShop() {
    }

    public String getShopName() {
        return shopName;
    }
}
