/*
 * Feeds a ViewPager from a list of NotifyTab entries, one page per entry, each supplying the
 * fragment class name, its argument bundle and its title.
 */
package com.torlanix.shopintroduction;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torlanix.notify.NotifyTab;

import java.util.ArrayList;

public class ShopInfoPagerAdapter extends FragmentPagerAdapter {


    private ArrayList<NotifyTab> pages = new ArrayList<>();
    private Context context;

    /**
     * The list is kept as passed, so later changes by the caller show up in getCount and getItem.
     */
    public ShopInfoPagerAdapter(FragmentActivity activity, FragmentManager fm, ArrayList<NotifyTab> pages) {
        super(fm);
        context = activity;
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        // The fragment is created by class name and handed the tab's bundle, which is where each
        // page reads its data.
        return Fragment.instantiate(context, pages.get(position).getFragmentClassName(), pages.get(position).getArguments());
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).getTitle();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
        // pages are rebuilt rather than kept in place.
        return POSITION_NONE;
    }
}
