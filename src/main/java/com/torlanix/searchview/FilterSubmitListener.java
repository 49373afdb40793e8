/*
 * A single-method callback with no arguments, so the listener must read the chosen filters from
 * its own state.
 */
package com.torlanix.searchview;

/**
 * Called when the user applies the search filters.
 */
public interface FilterSubmitListener {
    void onSubmit();
}
