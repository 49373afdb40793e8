/*
 * Serves a list of already-built views as pager pages, each view being its own page key. A view is
 * added to the container when its page is shown and removed when destroyed, but it stays in the
 * list for reuse. Titles come from the page's type, and addPage appends a view and notifies the
 * pager.
 */
package com.torlanix.searchview;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.searchview.ui.CategoryFilterView;
import com.torlanix.searchview.ui.SearchFilterView;

import java.util.ArrayList;

public class SearchPagerAdapter extends PagerAdapter {

    private ArrayList<View> pageViews = new ArrayList<>();

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object view2) {
        // Pages are matched by identity, since instantiateItem returns the view itself as the key.
        return view == view2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pageViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        View page = pageViews.get(position);

        if (page instanceof SearchFilterView) {
            return TorlaNixApp.getAppResources().getString(
                    AppResources.StringRes2.search_filter_choose_condition);
        } else if (page instanceof CategoryFilterView) {
            return TorlaNixApp.getAppResources().getString(
                    AppResources.StringRes2.search_filter_category);
        }

        // Other views fall back to the base title, which is null.
        return super.getPageTitle(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view stays in pageViews, so the same instance is added again when the page comes
        // back.
        View view = pageViews.get(position);
        container.removeView(view);
    }

    public void addPage(View view) {
        pageViews.add(view);
        notifyDataSetChanged();
    }

}
