/*
 * Supplies tab pages from two parallel lists, titles and fragment class names, and builds each
 * page from its class name when the pager asks for it.
 */
package com.torlanix.promote.discount;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<String> titles = new ArrayList<>();
    private final ArrayList<String> fragmentClassNames = new ArrayList<>();

    private final Context context;

    public TabPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public int getCount() {
        return fragmentClassNames.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The name must be a Fragment subclass with a public no-argument constructor, because
        // Fragment.instantiate creates it by reflection; each call makes a new instance.
        return Fragment.instantiate(context, fragmentClassNames.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * Title and class name are appended together, so index i in both lists describes the same tab.
     */
    public void addTab(String title, String viewPageClassName) {
        titles.add(title);
        fragmentClassNames.add(viewPageClassName);
    }

    /**
     * Both lists are emptied together; the caller then notifies the pager, as onDestroyView does.
     */
    public void clearTabs() {
        titles.clear();
        fragmentClassNames.clear();
    }
}
