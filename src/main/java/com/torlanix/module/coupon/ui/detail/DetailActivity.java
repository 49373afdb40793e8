/*
 * Toolbar activity whose content fragment is the coupon detail screen, built from the coupon id
 * and source read from the launching intent's extras.
 */
package com.torlanix.module.coupon.ui.detail;

import android.support.v4.app.Fragment;

import com.torlanix.module.base.fragment.BaseToolbarActivity;
import com.torlanix.module.base.navigator.argument.provider.CouponDetailArgumentProvider;

public class DetailActivity extends BaseToolbarActivity {

    @Override
    public Fragment getContentFragment() {
        CouponDetailArgumentProvider arguments = new CouponDetailArgumentProvider(getIntent().getExtras());
        int couponId = arguments.getCouponId();

        return CouponDetailFragment.newInstance(couponId, arguments.getFrom());

    }

}
