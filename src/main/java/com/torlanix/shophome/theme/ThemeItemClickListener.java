/*
 * Receives a click from a theme holder, with the item and the position it was bound at.
 */
package com.torlanix.shophome.theme;

import com.torlanix.shopapp.theme.model.ThemeItem;

public interface ThemeItemClickListener {
    void onItemClick(ThemeItem data, int position);
}
