/*
 * Shows either the shop's full coupon list or the signed-in user's own coupons, chosen by a string
 * stored in the arguments under the class name key. Each time the screen resumes it starts a fetch
 * through the API client, registers the subscription with addDisposable, and hands the result to
 * showCoupons. showCoupons splits coupons into unused and used groups, refills the adapter and
 * tells the item decoration the new row count. Tapping a coupon opens the detail screen with its
 * id, unless it is in the full list and has no remaining usage.
 */
package com.torlanix.coupon.list;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.torlanix.AppResources;
import com.torlanix.coupon.CouponChecker;
import com.torlanix.coupon.CouponDetailFragment;
import com.torlanix.data.model.php.PhpCouponItem;
import com.torlanix.data.model.php.PhpCouponList;
import com.torlanix.locator.FragmentNavigator;
import com.torlanix.module.base.utils.CollectionUtils;
import com.torlanix.module.base.navigation.SchemeNavigator;
import com.torlanix.module.base.retrofit.DisposableActivity;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.session.UserSessionManager;
import com.torlanix.views.TorlanixEmptyView;

import java.util.ArrayList;

public class CouponListFragment extends DisposableActivity {

    public static final String TAG2 = CouponListFragment.class.getName();

    private ProgressBar progressBar;
    private TorlanixEmptyView emptyView;

    private String listType;
    private int shopId;
    private CouponListAdapter adapter;
    private CouponItemDecoration itemDecoration = new CouponItemDecoration();

    /**
     * Taps reach this listener from the adapter through each coupon holder. The home-button flag
     * is copied from this screen's arguments only when present, so otherwise the detail screen
     * sees it absent rather than false.
     */
    CouponListAdapter.ItemClickListener itemClickListener = new CouponListAdapter.ItemClickListener() {
        @Override
        public void onItemClick(PhpCouponItem item) {

            Bundle bundle = new Bundle();
            bundle.putInt("com.torlanix.coupon.couponId", item.id);

            if (getArguments() != null &&
                    getArguments().containsKey("com.torlanix.extra.loadHomeBtn")) {
                bundle.putBoolean("com.torlanix.extra.loadHomeBtn",
                        getArguments().getBoolean("com.torlanix.extra.loadHomeBtn"));
            }

            // In the user's own list every coupon opens; in the full list CouponChecker decides.
            if (listType.equals("com.torlanix.coupon.myList") || new CouponChecker().hasRemainingUsage(item)) {
                FragmentNavigator.of(CouponDetailFragment.class)
                        .setArguments(bundle)
                        .navigate(getActivity());
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
        // The arguments must carry the list type, since later listType.equals calls run on it; the
        // shop id falls back to a fixed default when absent.
        listType = getArguments().getString(TAG2);
        shopId = getArguments().getInt("com.torlanix.coupon.shopid", 24096);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout = inflater.inflate(AppResources.LayoutRes.coupon_list_layout, container, false);

        progressBar = (ProgressBar) layout.findViewById(AppResources.IdRes.coupon_list_progressbar);
        emptyView = (TorlanixEmptyView) layout.findViewById(AppResources.IdRes.coupon_list_empty);

        RecyclerView recyclerView = (RecyclerView) layout.findViewById(AppResources.IdRes.coupon_list_recyclerview);
        adapter = new CouponListAdapter(getActivity());
        // Adapter list type 0 marks the user's own list and 1 the full list; coupon holders show
        // the sold-out mask only for type 1.
        if (listType.equals("com.torlanix.coupon.myList")) {
            adapter.setListType(0);
        } else {
            adapter.setListType(1);
        }
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(itemDecoration);

        View btnGoToEcoupon = layout.findViewById(AppResources.IdRes.coupon_list_button_go_to_ecoupon);
        // Drawable alpha runs from 0 to 255, so the button background stays partly transparent.
        btnGoToEcoupon.getBackground().setAlpha(216);
        btnGoToEcoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SchemeNavigator.navigateToCouponList(getActivity());
            }
        });
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments().containsKey("com.torlanix.coupon.shop.title")) {
            setCustomTitle(getArguments().getString("com.torlanix.coupon.shop.title"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fetching here rather than in onCreate reloads the list each time the screen returns to
        // the foreground; showCoupons clears the adapter first, so repeated fetches do not
        // duplicate rows.
        if (listType.equals("com.torlanix.coupon.allList")) {
            progressBar.setVisibility(View.VISIBLE);
            addDisposable(TorlaNixApiClient.fetchCouponList(shopId).subscribeWith(new SafeSubscriber() {
                @Override
                public void onNext(Object o) {
                    showCoupons((PhpCouponList) o);
                }
            }));
        } else if (listType.equals("com.torlanix.coupon.myList")){
            if (isLoggedIn()) {
                // When no rows are shown, an earlier empty message is hidden while the fetch runs;
                // showCoupons decides again once results arrive.
                if (adapter.getItemCount() == 0) {
                    emptyView.hide();
                }
                progressBar.setVisibility(View.VISIBLE);

                addDisposable(TorlaNixApiClient.fetchMyCoupon(shopId).subscribeWith(new SafeSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        showCoupons((PhpCouponList) o);
                    }
                }));
            } else {
                // Without a session no request is made, and the empty message for the user's list
                // is shown instead.
                progressBar.setVisibility(View.GONE);
                emptyView.show();
                showMyCouponEmpty();
            }
        }
    }

    private void showMyCouponEmpty() {
        emptyView.setEmptyImage(AppResources.DrawableRes2.bg_null_promotion_notget);
        emptyView.setTitle(AppResources.StringRes2.empty_mycoupon_title);
        emptyView.setSubTitle(AppResources.StringRes2.empty_string_limit);
    }

    private void showAllCouponEmpty() {
        emptyView.setEmptyImage(AppResources.DrawableRes2.bg_null_promotion);
        emptyView.setTitle(AppResources.StringRes2.empty_coupon_title);
        emptyView.setSubTitle(AppResources.StringRes2.empty_string_please_wait);
    }

    private void showCoupons(PhpCouponList couponList) {

        ArrayList<PhpCouponItem> feed = couponList.feed;

        progressBar.setVisibility(View.GONE);
        // A null or empty feed takes the else branch, which clears rows and sets the decoration
        // count to zero so no stale last-row spacing remains.
        if (hasItems(feed)) {
            emptyView.hide();
            adapter.clear();

            // coupons the user has already used
            ArrayList<PhpCouponItem> temp = new ArrayList<>();
            temp.addAll(feed);

            // Each group is filtered from its own copy, so filtering the first cannot alter the
            // list the second starts from.
            CollectionUtils.retainIf(temp, new CollectionUtils.Predicate<PhpCouponItem>() {
                @Override
                public boolean test(PhpCouponItem entity) {
                    return entity.getCoupon().user_usage_status;
                }
            });

            // coupons not used yet
            ArrayList<PhpCouponItem> feed2 = new ArrayList<>();
            feed2.addAll(feed);
            CollectionUtils.retainIf(feed2, new CollectionUtils.Predicate<PhpCouponItem>() {
                @Override
                public boolean test(PhpCouponItem entity) {
                    return !entity.getCoupon().user_usage_status;
                }
            });

            ArrayList<ListItem> items = new ArrayList<>();

            // Example: a feed of three coupons, one of them used, yields two unused rows, a
            // section header, then the used row, four entries in all.
            for (PhpCouponItem item : feed2) {
                items.add(new CouponListItem(item));
            }

            // used coupons are listed below a section header
            if (temp.size() > 0) {
                items.add(new SectionHeaderItem());
                for (PhpCouponItem item : temp) {
                    items.add(new CouponListItem(item));
                }
            }

            adapter.addItems(items);
            // This count includes the header entry and so matches adapter positions, which lets
            // the decoration's last-row check land on the final row.
            itemDecoration.setItemCount(items.size());
        } else {
            adapter.clear();
            itemDecoration.setItemCount(0);
            emptyView.show();
            if (listType.equals("com.torlanix.coupon.myList")) {
                showMyCouponEmpty();
            } else if (listType.equals("com.torlanix.coupon.allList")) {
                showAllCouponEmpty();
            }
        }
    }

    /**
     * Sign-in state is read from the shared session manager on each call rather than cached.
     */
    private boolean isLoggedIn() {
        return UserSessionManager.getInstance(getActivity()).isReady();
    }

    private boolean hasItems(ArrayList<PhpCouponItem> feed) {
        return feed != null && feed.size() > 0;
    }
}
