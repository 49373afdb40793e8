/*
 * Immutable analytics event whose category is always the sidebar category string resource, with
 * the action and label supplied by the caller.
 */
package com.torlanix.sidebar.item;

import com.torlanix.TorlaNixApp;
import com.torlanix.AppResources.StringRes;

public class GaEvent {
    private String category;
    private String action;
    private String label;

    /**
     * The label defaults to an empty string rather than null. Requires the application context to
     * be available.
     */
    public GaEvent(String action){
        this.category = TorlaNixApp.getAppContext().getString(StringRes.ga_sidebar_category);
        this.action = action;
        this.label = "";
    }

    public GaEvent(String action, String label){
        this.category = TorlaNixApp.getAppContext().getString(StringRes.ga_sidebar_category);
        this.action = action;
        this.label = label;
    }

    public String getCategory() {
        return category;
    }
    public String getAction() {
        return action;
    }
    public String getLabel() {
        return label;
    }
}
