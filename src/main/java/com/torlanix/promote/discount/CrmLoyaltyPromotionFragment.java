/*
 * Lists loyalty promotions for CRM member tiers by asking for the Newest order filtered to the
 * CrmMemberTierTotalPrice target type, with the paging and display logic of
 * PromotionDiscountListFragment.
 */
package com.torlanix.promote.discount;

import com.torlanix.promote.PromotionTargetType;

public class CrmLoyaltyPromotionFragment extends PromotionDiscountListFragment {

    @Override
    public void onStart() {
        super.onStart();
        if (promotionAdapter.getItemCount() == totalCount) {
            showProgress();
            loadDiscounts(DiscountListType.Newest.name(), startIndex, false, PromotionTargetType.CrmMemberTierTotalPrice.name());
        }
    }

    @Override
    public void loadMore() {
        int loadItemCount = promotionAdapter.getItemCount();
        loadDiscounts(DiscountListType.Newest.name(), loadItemCount, true, PromotionTargetType.CrmMemberTierTotalPrice.name());
    }

    @Override
    public void onRefresh() {
        // A refresh empties the adapter, then reloads from startIndex without appending, so
        // handleDiscount replaces the whole list through showDiscounts.
        promotionAdapter.clearItems();
        loadDiscounts(DiscountListType.Newest.name(), startIndex, false, PromotionTargetType.CrmMemberTierTotalPrice.name());
    }
}
