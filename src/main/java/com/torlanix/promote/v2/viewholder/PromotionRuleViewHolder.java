/*
 * Shows a promotion's rules. It displays the text built by PromotionDescription, a member tier
 * line for CRM member tier discounts, and an excluded sale page notice. It also sets up a details
 * link that passes the promotion data to the listener.
 */
package com.torlanix.promote.v2.viewholder;

import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.data.model.promotion.v2.PromotionV2Data;
import com.torlanix.promote.util.PromotionTypeHelper;
import com.torlanix.promote.v2.PromoteAdapter;
import com.torlanix.promote.v2.PromotionDescription;
import com.torlanix.promote.v2.item.PromotionDetailItemB;

public class PromotionRuleViewHolder extends PromotionViewHolder<PromotionDetailItemB> {

    private final TextView rulesView;
    private final TextView excludeView;
    private final TextView memberLevelView;
    private final TextView detailInfoView;
    private PromoteAdapter.PromoteListener listener;
    private PromotionV2Data promotionData;

    public PromotionRuleViewHolder(View itemView, PromoteAdapter.PromoteListener listener) {
        super(itemView);
        rulesView = (TextView) itemView.findViewById(AppResources.IdRes2.promote_rules);
        excludeView = (TextView) itemView.findViewById(AppResources.IdRes2.promote_exclude);
        memberLevelView = (TextView) itemView.findViewById(AppResources.IdRes2.promote_crm_member_level);
        detailInfoView = (TextView) itemView.findViewById(AppResources.IdRes2.promote_detail_info);
        this.listener = listener;
    }

    @Override
    public void bind(PromotionDetailItemB data, int position) {
        // Stored in a field so that the details click handler reports the promotion from the
        // latest bind.
        promotionData = data.getDetail().getData();

        Spanned description = PromotionDescription
                .buildDescription(itemView.getContext(), promotionData);
        rulesView.setText(description);

        // For this type, the tier list must be non-empty, because get(0) is read. Only the first
        // tier's card name is shown.
        if (PromotionTypeHelper
            .isCrmMemberTierDiscount(promotionData.getTypeDef(), promotionData.getDiscountTypeDef())) {

            memberLevelView.setVisibility(View.VISIBLE);
            String level = itemView.getContext()
                    .getString(AppResources.StringRes2.strings_promote_crm_member,
                    promotionData.getPromotionTargetMemberTierList().get(0).getCrmShopMemberCardName());
            memberLevelView.setText(level);

        } else {
            // Hidden explicitly so that a recycled holder does not keep the tier line from an
            // earlier CRM promotion.
            memberLevelView.setVisibility(View.GONE);
        }

        // Set on every bind in both directions, for the same reason of recycling.
        excludeView.setVisibility(promotionData.isHasExcludedSalePage() ? View.VISIBLE : View.GONE);

        detailInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPromotionDataClick(promotionData);
            }
        });
    }
}
