/*
 * Declares two calls, show and dismiss, taking no arguments and returning nothing.
 */
package com.torlanix.searchview;

public interface SearchViewActions {
    void show();

    void dismiss();
}
