/*
 * Shows coupons in a single-column RecyclerView and switches between the list, a progress bar, an
 * empty state and an error state by leaving only the target child visible. MyCouponPresenter
 * drives it through showCoupons, showEmpty and showError. The empty state's button opens the
 * coupon list screen, and the error state's action button asks the presenter to reload.
 * setPresenter must run before any show call because it creates the adapter that showCoupons
 * fills.
 */
package com.torlanix.module.coupon.ui.my;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.torlanix.module.base.navigation.SchemeNavigator;
import com.torlanix.module.base.ui.countdown.CountdownManager;
import com.torlanix.module.coupon.CouponResources;
import com.torlanix.module.coupon.service.CouponEventListener;
import com.torlanix.module.coupon.ui.list.item.CouponListItem;

import java.util.List;

public class MyCouponView extends RelativeLayout implements MyCouponContract.View2 {

    RecyclerView recyclerView;
    ProgressBar progressBar;
    View emptyView;
    Button emptyButton;
    View errorView;
    Button actionButton;

    private CouponEventListener couponAnalytics;
    private MyCouponAdapter adapter;
    private MyCouponContract.Presenter presenter;
    private CountdownManager countdownManager;

    public MyCouponView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, CouponResources.Layout2.my_coupon, this);
        setBackgroundColor(ContextCompat.getColor(getContext(), CouponResources.Color2.bg_coupon_detail));

        emptyView = findViewById(CouponResources.Id.my_coupon_empty);
        emptyButton = (Button) findViewById(CouponResources.Id.my_coupon_empty_button);
        emptyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SchemeNavigator.navigateToCouponList(getContext());
            }
        });

        errorView = findViewById(CouponResources.Id.my_coupon_error);
        actionButton = (Button) findViewById(CouponResources.Id.coupon_common_action_button);
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The presenter is read at click time, so setPresenter must have run by then.
                presenter.refresh();
            }
        });

        progressBar = (ProgressBar) findViewById(CouponResources.Id.my_coupon_progressbar);
        recyclerView = (RecyclerView) findViewById(CouponResources.Id.my_coupon_recyclerview);
        // Span count 1 makes the grid a one-column list.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        recyclerView.addItemDecoration(new MyCouponItemDecoration());
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
        // Created once per view and handed to each new adapter, so all ticket views that any
        // adapter builds share it.
        countdownManager = new CountdownManager();
    }

    @Override
    public void setPresenter(MyCouponContract.Presenter presenter) {
        this.presenter = presenter;

        // Each call replaces the adapter with an empty one, which drops any items shown so far.
        adapter = new MyCouponAdapter(getContext(), countdownManager);
        recyclerView.setAdapter(adapter);
    }

    public void setCouponAnalytics(CouponEventListener analytics) {
        couponAnalytics = analytics;
    }

    @Override
    public void showCoupons(List<CouponListItem> couponItems) {
        progressBar.setVisibility(GONE);
        // An empty list shows the empty state and leaves the adapter's previous items in place.
        if (couponItems.isEmpty()) {
            showOnly(emptyView);
        } else {
            // The adapter keeps the caller's list by reference and the whole list is redrawn.
            adapter.setItems(couponItems);
            adapter.notifyDataSetChanged();
            showOnly(recyclerView);
        }
    }

    @Override
    public void showError() {
        progressBar.setVisibility(View.GONE);
        showOnly(errorView);
    }

    @Override
    public void showEmpty() {
        progressBar.setVisibility(View.GONE);
        showOnly(emptyView);
    }

    /**
     * GONE is used, so hidden children take no layout space; if target is not a direct child,
     * every child ends up hidden.
     */
    private void showOnly(View target) {
        for (int i = 0, l = getChildCount(); i < l; i++) {
            View child = getChildAt(i);
            if (child == target) {
                child.setVisibility(VISIBLE);
            } else {
                child.setVisibility(GONE);
            }
        }
    }

    /**
     * couponAnalytics must already be set through setCouponAnalytics; MyCouponActivity sets it in
     * onCreate and calls this method from onResume.
     */
    public void trackPageView() {
        couponAnalytics.onCouponCode(getContext().getString(CouponResources.String.ga_my_ecoupon));
    }
}
