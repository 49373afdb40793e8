/*
 * Each constant pairs an API order key with a string resource. fromDef maps a server orderByDef
 * back to a constant, and getLabel resolves the shown text at call time, so the text follows the
 * current locale. As a TextItem the constant gives its key as the title and its label as the
 * subtitle.
 */
package com.torlanix.category;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;

/**
 * Sort orders of a category's product list. The constant name is the one-letter code used in links
 * and layout targets; the key is the order value sent to the API and returned as orderByDef; the
 * label resource gives the text shown to the user.
 */
public enum CategorySortType implements TextItem {
    c("Curator", AppResources.StringRes2.category_sort_c),
    s("Sales", AppResources.StringRes2.category_sort_s),
    n("Newest", AppResources.StringRes2.category_sort_n),
    h("PriceHighToLow", AppResources.StringRes2.category_sort_h),
    l("PriceLowToHigh", AppResources.StringRes2.category_sort_l);

    /**
     * The shop's own order, listed only for categories that have an order list.
     */
    public static final CategorySortType OPTIONAL = c;

    CategorySortType(String key, int labelResId) {
        this.key = key;
        this.labelResId = labelResId;
    }

    private String key;
    private int labelResId;

    /**
     * The constant whose key matches def, ignoring case, or null when none does.
     */
    public static CategorySortType fromDef(String def) {
        // Scans all five constants in order. equalsIgnoreCase(null) returns false, so a null def
        // gives null. Example: "pricehightolow" returns h.
        for (CategorySortType type : values()) {
            if (type.key.equalsIgnoreCase(def)) {
                return type;
            }
        }
        return null;
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        // The label is resolved through the application context on every call and is not cached.
        return TorlaNixApp.getAppContext().getString(labelResId);
    }

    @Override
    public String getTitle() {
        return key;
    }

    @Override
    public String getSubtitle() {
        return getLabel();
    }
}
