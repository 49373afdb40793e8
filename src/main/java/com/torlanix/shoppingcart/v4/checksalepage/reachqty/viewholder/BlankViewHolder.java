/*
 * Spacer row: its view takes the global body background color once at construction, and bind
 * ignores the item.
 */
package com.torlanix.shoppingcart.v4.checksalepage.reachqty.viewholder;

import android.view.View;

import com.torlanix.module.base.ui.ThemeColors;

public class BlankViewHolder extends BindableViewHolder{

    public BlankViewHolder(View itemView) {
        super(itemView);
        itemView.setBackgroundColor(ThemeColors.getGlobalBodyBackgroundColor());
    }

    @Override
    public void bind(Object item) {

    }
}
