/*
 * Defines the two sides of the coupon list screen. The view, named View2, receives rows and shows
 * loading, error, empty and login states. The presenter exposes start, refresh, coupon clicks and
 * the login check to the view.
 */
package com.torlanix.module.coupon.ui.list;

import com.torlanix.module.coupon.model.Coupon;
import com.torlanix.module.coupon.ui.CouponView;
import com.torlanix.module.coupon.ui.list.item.CouponListItem;

import java.util.List;

public interface CouponListContract {

    interface View2 extends CouponView<Presenter> {

        void setCouponList(List<CouponListItem> coupons);

        void notifyDataChanged();

        void notifyCouponCollected(int couponId);

        void showLoading();

        void showLoadError();

        void showErrorMessage(int title, String message);

        void showErrorResource(int resourceId);

        void showEmptyView();

        void navigateToLogin();
    }

    interface Presenter {

        void start();

        void refresh();

        void onCouponClick(Coupon coupon);

        boolean isLoggedIn();
    }
}
