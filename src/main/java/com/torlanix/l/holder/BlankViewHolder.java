/*
 * Placeholder row that shows nothing: bind ignores its data and onClick does nothing.
 */
package com.torlanix.l.holder;

import android.view.View;

import com.torlanix.shophome.theme.ThemeAdapter;
import com.torlanix.shophome.theme.ThemeItemClickListener;
import com.torlanix.shopapp.theme.model.ThemeItem;

public class BlankViewHolder extends ThemeAdapter.ThemeViewHolder<ThemeItem> implements View.OnClickListener {

    public BlankViewHolder(View itemView, ThemeItemClickListener listener) {
        super(itemView, listener);
    }

    /**
     * Does not call super.bind, so the base holder keeps no model for this row.
     */
    @Override
    public void bind(ThemeItem item, int position) {
    }

    @Override
    public void onClick(View v) {
    }
}
