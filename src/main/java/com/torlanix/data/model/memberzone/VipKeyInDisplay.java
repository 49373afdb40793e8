/*
 * Gson target holding the list under the key DropDownEntities; the setter also lets code replace
 * that list with options built locally.
 */
package com.torlanix.data.model.memberzone;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Picker options of a member card form item.
 */
public class VipKeyInDisplay {

    @SerializedName("DropDownEntities")
    @Expose
    private List<VipKeyInDropDownEntity> dropDownEntities;

    public VipKeyInDisplay() {
    }

    public List<VipKeyInDropDownEntity> getDropDownEntities() {
        return dropDownEntities;
    }

    public void setDropDownEntities(List<VipKeyInDropDownEntity> dropDownEntities) {
        this.dropDownEntities = dropDownEntities;
    }
}
