/*
 * Base screen that owns a SwipeRefreshLayout, created by inflating a shared layout or supplied
 * through the setter. setupSwipeRefresh applies the theme colour and registers this object as the
 * refresh listener, so the subclass's onRefresh runs on each pull. setupSwipeRefresh and
 * stopRefreshing dereference the field, so they require a prior inflate or set and must not run
 * after onDestroyView clears it.
 */
package com.torlanix.module.base.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.torlanix.module.base.AppResources;
import com.torlanix.module.base.retrofit.DisposableActivity;

public abstract class BaseSwipeRefreshFragment extends DisposableActivity
        implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout swipeRefreshLayout;

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    @Override
    public void onDestroyView() {
        // Dropped before super so the destroyed view hierarchy is not kept alive through this
        // reference.
        swipeRefreshLayout = null;
        super.onDestroyView();
    }

    protected SwipeRefreshLayout inflateSwipeRefreshLayout(LayoutInflater inflater, ViewGroup container) {
        swipeRefreshLayout = (SwipeRefreshLayout) inflater.inflate(AppResources.LayoutRes.swipe_refresh_widget, container, false);
        return swipeRefreshLayout;
    }

    protected void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    protected void setupSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeColors(getContext().getResources().getColor(AppResources.ColorRes.bg_common_pullrefresh));
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    protected void stopRefreshing() {
        swipeRefreshLayout.setRefreshing(false);
    }
}
