/*
 * Holder for rows with no content; binding does nothing.
 */
package com.torlanix.promote.v2.viewholder;

import android.view.View;

public class EmptyViewHolder extends PromotionViewHolder {
    public EmptyViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object data, int position) {
    }
}
