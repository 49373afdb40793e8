/*
 * Blank row whose height is set on each bind from the item's integer value.
 */
package com.torlanix.promote.v2.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.torlanix.promote.v2.item.IntegerItem;

public class SpacerViewHolder extends PromotionViewHolder<IntegerItem> {

    public SpacerViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(IntegerItem data, int position) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // LayoutParams heights are in pixels, and -1 and -2 mean MATCH_PARENT and WRAP_CONTENT.
        params.height = data.getValue();
        itemView.setLayoutParams(params);
    }
}
