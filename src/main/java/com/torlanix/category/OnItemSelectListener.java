/*
 * Callback for reacting when the user selects a TextItem.
 */
package com.torlanix.category;

public interface OnItemSelectListener {
    void onItemSelected(TextItem item);
}
