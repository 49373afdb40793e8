/*
 * Hosts the coupon list screen by giving the toolbar activity a new CouponListFragment as its
 * content.
 */
package com.torlanix.module.coupon.ui.list;

import android.support.v4.app.Fragment;

import com.torlanix.module.base.fragment.BaseToolbarActivity;

public class CouponListActivity extends BaseToolbarActivity {

    @Override
    public Fragment getContentFragment() {
        return new CouponListFragment();
    }
}
