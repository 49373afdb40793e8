/*
 * Immutable value object describing one pager tab. The pager reads the fragment class name,
 * arguments, title and badge flag through the getters.
 */
package com.torlanix.notify;

import android.os.Bundle;

/**
 * One pager tab: the fragment class to create, its arguments, the title and whether the tab shows
 * a new-message badge. The shop information tabs use it too, without a badge.
 */
public class NotifyTab {

    /**
     * A class name, not a class, so the pager builds the fragment from it.
     */
    private final String fragmentClassName;
    private final Bundle arguments;
    private final String title;
    private final boolean hasBadge;

    /**
     * The Bundle reference is stored as given, so later changes by the caller show up in
     * getArguments.
     */
    public NotifyTab(String fragmentClassName, Bundle arguments, String title, boolean hasBadge) {
        this.fragmentClassName = fragmentClassName;
        this.arguments = arguments;
        this.title = title;
        this.hasBadge = hasBadge;
    }

    /**
     * Tabs built with this constructor never show a badge.
     */
    public NotifyTab(String fragmentClassName, Bundle arguments, String title) {
        this(fragmentClassName, arguments, title, false);
    }

    public String getFragmentClassName() {
        return fragmentClassName;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public String getTitle() {
        return title;
    }

    public boolean hasBadge() {
        return hasBadge;
    }
}
