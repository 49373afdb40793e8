package com.torlanix.web;

/**
 * Used by the activity's refresh menu item to reload the hosted fragment.
 */
public interface WebReloadable {

    /**
     * Interface that indicate a WebFragment can reloads its content
     */
    void reload();
}
