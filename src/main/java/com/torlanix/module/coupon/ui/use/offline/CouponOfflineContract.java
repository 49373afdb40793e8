/*
 * Pairs the offline coupon screen's view and presenter. Each load ends in either showCoupon or one
 * of the four error methods on View2.
 */
package com.torlanix.module.coupon.ui.use.offline;

import com.torlanix.module.coupon.model.CouponOffline;
import com.torlanix.module.coupon.ui.CouponView;

/**
 * 一些 interfaces 在這裡
 */
public interface CouponOfflineContract {

    interface View2 extends CouponView<Presenter> {

        /**
         * 線下優惠券使用的資訊
         */
        void showCoupon(CouponOffline coupon);

        void showSystemError();

        void showDataError();

        void showOverUseDate();

        void showUnknownError();
    }

    interface Presenter {

        /**
         * With true, a coupon that is already loaded may be shown again instead of being fetched.
         */
        void loadCouponPreferCache(boolean preferCache);

        void loadCoupon();
    }

}
