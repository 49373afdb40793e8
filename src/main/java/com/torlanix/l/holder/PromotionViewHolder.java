/*
 * Shows e-coupon and promotion pages in a flipper view that doubles as the row. The holder has no
 * click listener, disables auto-flipping and links the flipper to an outer ViewPager. bind
 * rebuilds the flipper's content through PromotionActivityBuilder only when a different coupon
 * item is bound, and uses the view's tag to remember the last one.
 */
package com.torlanix.l.holder;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.torlanix.AppResources;
import com.torlanix.ab.display.ECouponItem;
import com.torlanix.ecoupon.promotion.PromotionActivityBuilder;
import com.torlanix.shophome.theme.ThemeAdapter;
import com.torlanix.shopapp.theme.model.TabViewModel;
import com.torlanix.ui.IndicatorViewFlipper;

public class PromotionViewHolder extends ThemeAdapter.ThemeViewHolder<TabViewModel> {

    private FragmentActivity activity;
    private IndicatorViewFlipper flipView;

    public PromotionViewHolder(FragmentActivity activity, ViewPager viewPager, IndicatorViewFlipper flipView) {
        // null is passed as the click listener, so taps on this row are not reported through it.
        super(flipView, null);
        this.activity = activity;
        this.flipView = flipView;

        // The flipper only changes pages when the user flips it.
        this.flipView.setIsAutoFlippable(false);
        this.flipView.setBackgroundColor(this.itemView.getResources().getColor(AppResources.ColorRes.bg_shophome_promotion));
        // Links the flipper to the outer pager, which it can use to coordinate swipes between the
        // two.
        this.flipView.setParentViewPager(viewPager);
    }

    @Override
    public void bind(TabViewModel item, int i) {
        super.bind(item, i);

        ECouponItem couponData = item.getItem();
        ECouponItem.ECouponData data = couponData.getCouponData();
        // Uses reference comparison: the same instance skips the rebuild, while an equal but
        // distinct object rebuilds the pages.
        if (this.itemView.getTag() != couponData) {
            PromotionActivityBuilder builder = new PromotionActivityBuilder();
            builder.populateView(
                    this.flipView, data.coupons, data.promotions, data.bonusPromotions, activity);

            // Records the item just rendered so later binds of the same instance do nothing.
            this.itemView.setTag(couponData);
        }
    }
}
