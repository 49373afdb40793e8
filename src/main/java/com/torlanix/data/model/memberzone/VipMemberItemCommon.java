/*
 * Gson target for one form input: its column keys, hint, display name, current value, picker
 * options and four flags. Only value and display have setters, so a form can hold the user's input
 * and attach options while the rest stays as the server sent it. Unlike the member data classes,
 * it is not Parcelable.
 */
package com.torlanix.data.model.memberzone;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One input of the member card form. Display holds the picker options, if the item has any;
 * the form fills it for the city and district items.
 */
public class VipMemberItemCommon {

    @SerializedName("ColumnName")
    @Expose
    private String columnName;

    @SerializedName("ColumnType")
    @Expose
    private String columnType;

    @SerializedName("ColumnHint")
    @Expose
    private String columnHint;

    @SerializedName("CustomName")
    @Expose
    private String customName;

    /**
     * Value is a string for every item, whatever ColumnType says, and setValue replaces it in
     * place on the shared object.
     */
    @SerializedName("Value")
    @Expose
    private String value;

    @SerializedName("Display")
    @Expose
    private VipKeyInDisplay display;

    /**
     * The four flags default to false when the JSON omits them, so an item without IsUsing reads
     * as not in use.
     */
    @SerializedName("IsUsing")
    @Expose
    private boolean isUsing;

    @SerializedName("IsRequire")
    @Expose
    private boolean isRequire;

    @SerializedName("IsBound")
    @Expose
    private boolean isBound;

    @SerializedName("IsReadOnly")
    @Expose
    private boolean isReadOnly;

    public VipMemberItemCommon() {
    }

    public String getColumnName() {
        return columnName;
    }

    public String getColumnType() {
        return columnType;
    }

    public String getColumnHint() {
        return columnHint;
    }

    public String getCustomName() {
        return customName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public VipKeyInDisplay getDisplay() {
        return display;
    }

    public void setDisplay(VipKeyInDisplay display) {
        this.display = display;
    }

    public boolean isIsUsing() {
        return isUsing;
    }

    public boolean isIsRequire() {
        return isRequire;
    }

    public boolean isIsBound() {
        return isBound;
    }

    public boolean isIsReadOnly() {
        return isReadOnly;
    }
}
