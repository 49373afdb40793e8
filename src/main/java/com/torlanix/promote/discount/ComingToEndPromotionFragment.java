/*
 * Lists promotions of every target type in the ComingToEnd order, using the paging and display
 * logic of PromotionDiscountListFragment.
 */
package com.torlanix.promote.discount;

public class ComingToEndPromotionFragment extends PromotionDiscountListFragment {

    @Override
    public void onStart() {
        super.onStart();

        // The first page is fetched only when the adapter's item count equals the shared
        // totalCount, for example 0 items against a totalCount of 0.
        if (promotionAdapter.getItemCount() == totalCount) {
            showProgress();
            loadDiscounts(DiscountListType.ComingToEnd.name(), startIndex, false, "All");
        }
    }

    @Override
    public void loadMore() {
        // The adapter's current item count is passed as the paging position with append true, so
        // new results go after the rows already shown.
        int loadItemCount = promotionAdapter.getItemCount();
        loadDiscounts(DiscountListType.ComingToEnd.name(), loadItemCount, true, "All");
    }

    @Override
    public void onRefresh() {
        // The adapter is emptied first and the list is then reloaded from startIndex without
        // appending, so handleDiscount rebuilds it through showDiscounts.
        promotionAdapter.clearItems();
        loadDiscounts(DiscountListType.ComingToEnd.name(), startIndex, false, "All");
    }
}
