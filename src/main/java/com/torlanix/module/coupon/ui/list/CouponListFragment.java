/*
 * Builds the coupon list screen inside a swipe-refresh layout, stacking a key-in summary view
 * above the coupon list in one LinearLayout. Both views and their presenters are wired in
 * onCreateView from the shared CouponComponent. On every resume the key-in presenter checks the
 * first download and the list view starts. A pull-to-refresh reloads the list directly, and the
 * list view's refreshed callback stops the spinner. When the view is destroyed, the list
 * presenter's subscriptions are cleared.
 */
package com.torlanix.module.coupon.ui.list;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torlanix.module.base.callback.Reloadable;
import com.torlanix.module.base.fragment.BaseSwipeRefreshFragment;
import com.torlanix.module.coupon.CouponComponent;
import com.torlanix.module.coupon.R;
import com.torlanix.module.coupon.service.CouponEventListener;
import com.torlanix.module.coupon.service.CouponImageLoader;
import com.torlanix.module.coupon.service.CouponInitializer;
import com.torlanix.module.coupon.service.CouponMessageManager;
import com.torlanix.module.coupon.service.CouponRepository;
import com.torlanix.module.coupon.service.PendingCouponPrefs;
import com.torlanix.module.coupon.ui.keyin.CouponKeyinPresenter;
import com.torlanix.module.coupon.ui.keyin.CouponKeyinView;

import io.reactivex.disposables.CompositeDisposable;

public class CouponListFragment extends BaseSwipeRefreshFragment
        implements CouponListView.OnCouponListRefreshedListener {

    private CouponListPresenter couponListPresenter;
    private CouponKeyinPresenter couponSummaryPresenter;
    private CouponListView couponListView;
    private CouponKeyinView couponSummaryView;
    private CouponImageLoader imageLoader;
    private CouponInitializer howToUseService;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        ViewGroup rootView = inflateSwipeRefreshLayout(inflater, container);
        // With attachToRoot set to true, inflate returns rootView itself, so view is the
        // swipe-refresh root that gets searched and returned.
        View view = inflater.inflate(R.layout.fragment_coupon_list, rootView, true);

        this.setCustomTitleRes(R.string.coupon_area);

        final LinearLayout container2 = (LinearLayout)view.findViewById(R.id.container);
        // Services are taken from the component getters exactly as they are named; each getter's
        // return type decides the role it plays here.
        CouponComponent component = CouponComponent.getInstance();
        CouponRepository couponService = component.getCouponService();
        Reloadable loginManager = component.getBaseContext();
        CouponMessageManager msgManager = component.getCache();
        CouponEventListener tracker = component.getRepository();
        PendingCouponPrefs database = component.getDatabase();
        imageLoader = component.getTracker();
        howToUseService = component.getNotifier();

        couponSummaryView = new CouponKeyinView(getActivity());
        couponSummaryView.setMsgManager(msgManager);
        // The key-in presenter uses the fragment's inherited disposables. The list presenter below
        // is given its own new CompositeDisposable instead.
        couponSummaryPresenter =
                new CouponKeyinPresenter(couponService,
                                         loginManager,
                                         couponSummaryView,
                                         disposables,
                                         false,
                                         database);
        couponSummaryView.setPresenter(couponSummaryPresenter);
        // The summary view is added first, so it sits above the list in the container.
        container2.addView(couponSummaryView);

        couponListView = new CouponListView(getActivity());
        couponListView.setMsgManager(msgManager);
        couponListView.setCouponAnalytics(tracker);
        // This fragment receives the list view's refreshed callback, which is how the swipe
        // spinner gets stopped.
        couponListView.setOnCouponListRefreshedListener(this);
        couponListPresenter = new CouponListPresenter(getActivity(), couponService, couponListView,
                                         new CompositeDisposable(), loginManager, database);
        couponListView.setPresenter(couponListPresenter);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT in both directions lets the list fill the container below the summary view.
        container2.addView(couponListView, params);

        setupSwipeRefresh();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // disposeAll clears only the list presenter's composite, which cancels its update
        // subscription and any load or collect still running.
        couponListPresenter.disposeAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        couponSummaryPresenter.checkFirstDownload();
        // Runs on every resume, including a return from the login screen a logged-out click leads
        // to.
        couponListView.trackPageViewAndStart();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.coupon_menu, menu);
        // The cart and search items are hidden here.
        menuHelper.setItemsVisible(false, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.coupon_action_history) {
            Toast.makeText(getContext(), "History", Toast.LENGTH_SHORT).show();
        } else if (item.getItemId() == R.id.coupon_action_howtouse) {
            // The how-to-use entry calls initialize on the service that getNotifier returned.
            howToUseService.initialize(getContext());
        }
        // Returns true for every item, so no other handler receives the selection, even for items
        // matched by neither branch.
        return true;
    }

    @Override
    public void onRefresh() {
        // Calls loadCouponList rather than refresh, so view.showLoading is skipped; the swipe
        // spinner keeps showing until stopRefreshing.
        couponListPresenter.loadCouponList();
    }

    @Override
    public void onCouponListRefreshed() {
        stopRefreshing();
    }
}
