/*
 * A single-method interface through which content asks its host dropdown to close.
 */
package com.torlanix.searchview;

/**
 * A dropdown that its content can close.
 */
public interface SearchDropdown {
    void hide();
}
