/*
 * Contract tying the coupon detail presenter to its view. The view forwards button presses as
 * CouponAction values to the Presenter, and the Presenter drives the view through its show and on
 * methods. ShareVisibilityListener lets another object toggle the share control.
 */
package com.torlanix.module.coupon.ui.detail;

import android.support.annotation.StringRes;

import com.torlanix.module.coupon.model.Coupon;
import com.torlanix.module.coupon.ui.CouponView;

public interface CouponDetailContract {
    interface Presenter {
        void loadDetail();

        void onActionClick(CouponAction action);

        boolean isLoggedIn();
    }

    interface DetailView extends CouponView<Presenter> {

        void showProgress();

        void showTitle(int res);

        /**
         * Takes three string resource ids, passed together as a category, an action and a label.
         */
        void showActionButton(@StringRes int ga_category_res,
                              @StringRes int ga_action_res,
                              @StringRes int ga_label_res);

        void showCollectError(int errorTitle, String errorMessage);

        void showEndTime(long timeLong);

        void showCoupon(Coupon coupon);

        void showAction(CouponAction action);

        void showActionWithReason(CouponAction action, int reason);

        void showShareButton(boolean shareVisible);

        void hideAction();

        void showCollecting();

        void onCollectSuccess();

        void promptLogin();

        void onUseOnline();

        void onUseOffline();

        void showEmpty();

        void showLoadError();

        void showUnknownState();
    }

    interface ShareVisibilityListener {
        void setShareVisible(boolean b);
    }

    /**
     * In CouponDetailPresenter, NONE is always paired with a reason string through
     * showActionWithReason when no action button applies.
     */
    enum CouponAction {

        COLLECT,

        USE_OFFLINE,

        USE_ONLINE,

        NONE,

    }
}
