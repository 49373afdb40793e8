/*
 * Toolbar screen whose content is a new hot sale ranking fragment, built on each call.
 */
package com.torlanix.module.hotsale;

import android.support.v4.app.Fragment;

import com.torlanix.module.base.fragment.BaseToolbarActivity;

public class HotSaleRankingActivity extends BaseToolbarActivity {
    @Override
    public Fragment getContentFragment() {
        return new HotSaleRankingFragment();
    }
}
