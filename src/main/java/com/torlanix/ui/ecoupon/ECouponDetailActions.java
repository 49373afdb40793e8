/*
 * Defines the three actions a flipper item can trigger, opening its detail and stepping left or
 * right, with two implementations: one for an e-coupon detail and one for a promotion id. Both log
 * the same analytics label before navigating and both step the shared IndicatorViewFlipper the
 * same way, so they differ only in where openDetail leads.
 */
package com.torlanix.ui.ecoupon;

import android.support.v4.app.FragmentActivity;

import com.torlanix.AppResources;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.data.model.ecoupon.ECouponDetail;
import com.torlanix.module.base.navigation.SchemeNavigator;
import com.torlanix.ad.AppNavigator;
import com.torlanix.ui.IndicatorViewFlipper;

public interface ECouponDetailActions {

    void openDetail();
    void onLeftClick();
    void onRightClick();

    class ECouponDetailActionHandler implements ECouponDetailActions {
        private FragmentActivity activity;
        private ECouponDetail detail;
        private IndicatorViewFlipper callback;

        public ECouponDetailActionHandler(IndicatorViewFlipper callback,
                FragmentActivity activity, ECouponDetail detail) {
            this.activity = activity;
            this.detail = detail;
            this.callback = callback;
        }

        @Override
        public void openDetail() {
            AnalyticsFacade.trackCategoryLayout(activity.getString(AppResources.StringRes2.ga_label_promotion_flipper));
            // Opens the coupon detail by its Id, tagged with the fixed source string
            // "arg_from_other".
            SchemeNavigator.navigateToCouponDetail(activity, detail.Id, "arg_from_other");
        }

        @Override
        public void onLeftClick() {
            // In both handlers a left click advances to the next item and a right click goes back
            // to the previous one.
            callback.showNextAnimated();
        }

        @Override
        public void onRightClick() {
            callback.showPreviousAnimated();
        }
    }

    class PromotionActionHandler implements ECouponDetailActions {
        private int promotionId;
        private FragmentActivity activity;
        private IndicatorViewFlipper callback;

        public PromotionActionHandler(IndicatorViewFlipper callback,
                FragmentActivity activity, int promotionId) {
            this.promotionId = promotionId;
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public void openDetail() {
            AnalyticsFacade.trackCategoryLayout(activity.getString(AppResources.StringRes2.ga_label_promotion_flipper));
            AppNavigator.startPromoteActivity(activity, promotionId, false);
        }

        @Override
        public void onLeftClick() {
            callback.showNextAnimated();
        }

        @Override
        public void onRightClick() {
            callback.showPreviousAnimated();
        }

    }
}
