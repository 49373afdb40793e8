/*
 * Gson fills actions from the Actions key, and the initializer leaves an empty list when the key
 * is absent.
 */
package com.torlanix.data.model.appmain;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The app announcements for this platform and version: a list of actions (notices and update
 * prompts) shown in order at start. Also stored locally to remember the "once" actions shown.
 */
public class Announcement {

    @SerializedName("Actions")
    private List<AnnouncementAction> actions = new ArrayList<>();

    /**
     * Returns the stored list itself, so changes a caller makes to it change this object.
     */
    public List<AnnouncementAction> getActions() {
        return actions;
    }
}
