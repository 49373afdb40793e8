/*
 * Shows the Newest discount list with the filter "All" through the inherited loadDiscounts: a
 * first load on start only while the adapter holds exactly totalCount items, more rows from the
 * adapter's current size on loadMore, and a reload from startIndex after clearing on refresh.
 */
package com.torlanix.promote.discount;

public class NewestPromotionFragment extends PromotionDiscountListFragment {

    @Override
    public void onStart() {
        super.onStart();
        if (promotionAdapter.getItemCount() == totalCount) {
            showProgress();
            loadDiscounts(DiscountListType.Newest.name(), startIndex, false, "All");
        }
    }

    @Override
    public void loadMore() {
        loadDiscounts(DiscountListType.Newest.name(), promotionAdapter.getItemCount(), true, "All");
    }

    @Override
    public void onRefresh() {
        promotionAdapter.clearItems();
        loadDiscounts(DiscountListType.Newest.name(), startIndex, false, "All");
    }
}
