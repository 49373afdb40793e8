/*
 * Lets a dropdown hand itself to its content, which can then close it through hide().
 */
package com.torlanix.searchview;

/**
 * Content of a dropdown; it is handed the dropdown that hosts it so it can close it.
 */
public interface DropdownContent {
    void setISearchDropdownView(SearchDropdown dropdown);
}
