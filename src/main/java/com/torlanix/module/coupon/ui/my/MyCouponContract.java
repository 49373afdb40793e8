/*
 * Ties MyCouponPresenter to MyCouponView: the view shows coupons, an error or an empty state, and
 * the presenter reloads on refresh.
 */
package com.torlanix.module.coupon.ui.my;

import com.torlanix.module.coupon.ui.CouponView;
import com.torlanix.module.coupon.ui.list.item.CouponListItem;

import java.util.List;

public class MyCouponContract {
    interface View2 extends CouponView<Presenter> {
        void showCoupons(List<CouponListItem> couponItems);

        void showError();

        void showEmpty();
    }

    interface Presenter {
        void refresh();
    }
}
