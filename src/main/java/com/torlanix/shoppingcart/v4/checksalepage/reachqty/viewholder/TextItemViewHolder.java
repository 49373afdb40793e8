/*
 * Wraps a bare TextView as a row; bind ignores its item and leaves the view unchanged.
 */
package com.torlanix.shoppingcart.v4.checksalepage.reachqty.viewholder;

import android.widget.TextView;

public class TextItemViewHolder extends BindableViewHolder<Object> {
    public TextItemViewHolder(TextView textView) {
        super(textView);
    }

    @Override
    public void bind(Object item) {

    }
}
