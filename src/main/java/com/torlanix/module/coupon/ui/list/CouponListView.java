/*
 * Displays the coupon list screen as a RelativeLayout that toggles its children so one target (the
 * list, progress bar, empty view or error view) is the one shown. The presenter set through
 * setPresenter drives it via the View2 contract by supplying items and asking for loading, data,
 * error and empty states. The action button and the error dialog's OK button both call back into
 * presenter.refresh. After a data change, a load error or an empty result, the refreshed listener
 * is told. setCouponAnalytics must be called before setPresenter for the adapter to receive the
 * analytics listener.
 */
package com.torlanix.module.coupon.ui.list;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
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
import com.torlanix.module.coupon.service.CouponMessageManager;
import com.torlanix.module.coupon.ui.list.holder.CouponViewHolder;
import com.torlanix.module.coupon.ui.list.item.CouponItem;
import com.torlanix.module.coupon.ui.list.item.CouponListItem;

import java.util.List;

public class CouponListView extends RelativeLayout implements CouponListContract.View2 {

    RecyclerView recyclerView;
    ProgressBar progressBar;

    Button actionButton;

    View errorView;
    View emptyView;

    CouponListAdapter adapter;

    private CouponListContract.Presenter presenter;
    private CouponMessageManager msgManager;
    private CountdownManager countdownManager;
    /**
     * Never null-checked; notifyDataChanged, showLoadError and showEmptyView call it, so it must
     * be set before any of them run.
     */
    private OnCouponListRefreshedListener refreshedListener;

    /**
     * Passed to the {@link CouponListAdapter} when the presenter is set.
     */
    private CouponEventListener couponAnalytics;

    public CouponListView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates into this view itself, so the views looked up below are its descendants;
        // showOnly later toggles only the direct children.
        inflate(context, CouponResources.Layout2.coupon_list, this);
        setBackgroundColor(ContextCompat.getColor(getContext(), CouponResources.Color2.bg_coupon_detail));
        emptyView = findViewById(CouponResources.Id.coupon_list_empty);
        progressBar = (ProgressBar) findViewById(CouponResources.Id.coupon_list_progressbar);
        errorView = findViewById(CouponResources.Id.coupon_list_error);
        actionButton = (Button) findViewById(CouponResources.Id.coupon_common_action_button);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter is read when the click happens, so setPresenter must have run by
                // then.
                presenter.refresh();
            }
        });
        recyclerView = (RecyclerView) findViewById(CouponResources.Id.coupon_list_content);
        // A grid with span count 1 lays the rows out as a one-column list.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        recyclerView.addItemDecoration(new CouponListItemDecoration());
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
        // One CountdownManager per view, handed to every adapter that setPresenter creates.
        countdownManager = new CountdownManager();
    }

    public interface OnCouponListRefreshedListener {
        void onCouponListRefreshed();
    }

    @Override
    public void setPresenter(CouponListContract.Presenter presenter) {
        this.presenter = presenter;
        // A fresh adapter is built on every call and takes couponAnalytics as it is now, so
        // analytics set afterwards never reach this adapter.
        adapter = new CouponListAdapter(getContext(), this.presenter, countdownManager, couponAnalytics);
        recyclerView.setAdapter(adapter);
    }

    public void setMsgManager(CouponMessageManager manager) {
        msgManager = manager;
    }

    public void setCouponAnalytics(CouponEventListener analytics) {
        couponAnalytics = analytics;
    }

    public void setOnCouponListRefreshedListener(OnCouponListRefreshedListener listener) {
        refreshedListener = listener;
    }

    @Override
    public void setCouponList(List<CouponListItem> couponList) {
        // Replaces the adapter's items without redrawing; notifyDataChanged must follow for the
        // rows and the empty state to update.
        adapter.setItems(couponList);
    }

    @Override
    public void notifyDataChanged() {
        // 判斷是否顯示空頁面
        if (adapter.getItems().isEmpty()) {
            showOnly(emptyView);
        } else {
            showOnly(recyclerView);
        }
        // The visible child is chosen before the redraw, and the listener is told only after both
        // steps.
        adapter.notifyDataSetChanged();
        refreshedListener.onCouponListRefreshed();
    }

    @Override
    public void notifyCouponCollected(int couponId) {
        // Searches for the first CouponItem whose coupon's getCount equals couponId; the
        // instanceof check skips entries such as titles and footers.
        int position = -1;
        for (int i = 0; i < adapter.getItems().size(); i++) {
            CouponListItem item = (CouponListItem) adapter.getItems().get(i);
            if (item instanceof CouponItem
                && ((CouponItem) item).getCoupon().getCount() == couponId) {

                position = i;
                break;
            }
        }

        // Only a row that is laid out has a holder, so an off-screen match or no match (position
        // stays -1) yields null and no animation plays.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder != null) {
            // The cast assumes that any row holding a CouponItem uses a CouponViewHolder.
            CouponViewHolder holder = (CouponViewHolder) viewHolder;
            holder.coupon.playTakeAnimation();
        }
    }

    @Override
    public void showErrorResource(int title) {
        showErrorMessage(title, null);
    }

    @Override
    public void showErrorMessage(int title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title);
        // A null or empty message leaves the dialog with only a title.
        if (msg != null && !msg.isEmpty()) {
            builder.setMessage(msg);
        }
        builder.setPositiveButton(CouponResources.String.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.refresh();
            }
        });
        // Not cancelable, so the OK button is the only way to close it, and pressing it triggers a
        // refresh.
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void showLoading() {
        showOnly(progressBar);
    }

    @Override
    public void showLoadError() {
        showOnly(errorView);
        refreshedListener.onCouponListRefreshed();
    }

    @Override
    public void showEmptyView() {
        showOnly(emptyView);
        refreshedListener.onCouponListRefreshed();
    }

    /**
     * INVISIBLE keeps the hidden children's layout space, unlike GONE; if target is not a direct
     * child, every child ends up hidden.
     */
    private void showOnly(View target) {
        for (int i = 0, l = getChildCount(); i < l; i++) {
            View child = getChildAt(i);
            if (child == target) {
                child.setVisibility(VISIBLE);
            } else {
                child.setVisibility(INVISIBLE);
            }
        }
    }

    public void trackPageViewAndStart() {
        // The page view is recorded before presenter.start, so both couponAnalytics and presenter
        // must be set beforehand.
        couponAnalytics.onCouponCode(getContext().getString(CouponResources.String.ga_shop_ecoupon_list));
        presenter.start();
    }

    @Override
    public void navigateToLogin() {
        SchemeNavigator.navigateToLoginWithFlag(getContext(), null, new Bundle(), false);
    }
}
