/*
 * Supplies NotifyFragment's pager with one page per NotifyTab, creating each fragment from the
 * tab's class name and giving it the tab's arguments. FragmentStatePagerAdapter calls getItem only
 * when it needs a page it does not hold, and it saves the state of pages it removes.
 */
package com.torlanix.notify;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class NotifyPagerAdapter extends FragmentStatePagerAdapter {

    private final Context context;
    
    /**
     * The number of views to show in a tab host.
     */
    private int count = 0;

    private List<NotifyTab> items;

    public NotifyPagerAdapter(FragmentActivity activity, FragmentManager fm, List<NotifyTab> items) {
        super(fm);
        this.context = activity;
        this.items = items;
        // The count is fixed when the adapter is built, so items added to the list later do not
        // become pages.
        this.count = items.size();
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public Fragment getItem(int position) {
        return Fragment.instantiate(this.context, this.items.get(position).getFragmentClassName(), items.get(position).getArguments());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.items.get(position).getTitle();
    }

}
