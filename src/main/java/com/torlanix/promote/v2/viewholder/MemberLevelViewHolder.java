/*
 * Shows a member level label in a row. Each bind sets the title background and fills the item's
 * string value into a localized member level template.
 */
package com.torlanix.promote.v2.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.promote.v2.item.ObjectStringItem;

public class MemberLevelViewHolder extends PromotionViewHolder<ObjectStringItem> {
    LinearLayout layout;
    TextView levelText;
    public MemberLevelViewHolder(View itemView) {
        super(itemView);
        layout = (LinearLayout) itemView.findViewById(AppResources.IdRes2.layout);
        levelText = (TextView) itemView.findViewById(AppResources.IdRes2.member_level);
    }

    @Override
    public void bind(ObjectStringItem data, int position) {
        // The background is reapplied on every bind instead of once in the constructor.
        layout.setBackgroundResource(AppResources.DrawableRes2.bg_coupononly_title);
        levelText.setText(
            itemView.getContext().getString(AppResources.StringRes2.promotion_member_level, data.getValue()));
    }
}
