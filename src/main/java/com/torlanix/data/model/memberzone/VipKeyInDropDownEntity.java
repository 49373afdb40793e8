/*
 * Gson target for one pair of strings under the keys Desc and Value. Its setters allow options to
 * be built in code as well as read from JSON, and then placed into a VipKeyInDisplay list.
 */
package com.torlanix.data.model.memberzone;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One picker option: the text shown and the value sent.
 */
public class VipKeyInDropDownEntity {

    @SerializedName("Desc")
    @Expose
    private String desc;

    @SerializedName("Value")
    @Expose
    private String value;

    public VipKeyInDropDownEntity() {
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
