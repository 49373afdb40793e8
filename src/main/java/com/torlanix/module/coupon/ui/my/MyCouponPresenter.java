/*
 * Loads coupons from CouponRepository.getMemberCouponList and turns them into list items for
 * MyCouponContract.View2. A load runs on each explicit refresh and on each update event the
 * repository publishes. The update subscription and every load go into one CompositeDisposable, so
 * a single dispose call ends them all.
 */
package com.torlanix.module.coupon.ui.my;

import com.torlanix.module.coupon.model.Coupon;
import com.torlanix.module.coupon.service.CouponRepository;
import com.torlanix.module.coupon.ui.list.item.CouponItem;
import com.torlanix.module.coupon.ui.list.item.CouponListItem;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;

public class MyCouponPresenter implements MyCouponContract.Presenter {
    private final CouponRepository couponService;
    private final MyCouponContract.View2 view;
    private final CompositeDisposable disposables;

    public MyCouponPresenter(CouponRepository service, MyCouponContract.View2 view, CompositeDisposable disposables) {
        this.couponService = service;
        this.view = view;
        this.disposables = disposables;
        // The presenter registers itself, so the view holds it as soon as construction ends.
        this.view.setPresenter(this);

        Disposable subscription = this.couponService.subscribeUpdates(new Consumer<CouponRepository.CouponRefreshEvent>() {
            @Override
            public void accept(CouponRepository.CouponRefreshEvent event) throws Exception {
                handleRefresh(event);
            }

            private void handleRefresh(CouponRepository.CouponRefreshEvent event) throws Exception {
                loadCoupons();
            }
        });
        // A null subscription is skipped because RxJava's CompositeDisposable.add rejects null.
        if (subscription != null) {
            this.disposables.add(subscription);
        }
    }

    @Override
    public void refresh() {
        loadCoupons();
    }

    public void dispose() {
        disposables.clear();
    }

    private void loadCoupons() {

        // Each call adds a new observer without removing earlier ones, so several loads can be in
        // flight at once, and whichever reports last decides what the view shows.
        disposables.add(couponService.getMemberCouponList().subscribeWith(new DisposableSingleObserver<List<Coupon>>() {
            @Override
            public void onSuccess(List<Coupon> couponList) {
                onCouponsLoaded(couponList);
            }

            @Override
            public void onError(Throwable e) {
                // Any failure maps to the view's single error state, and the throwable is not
                // passed on.
                view.showError();
            }

            private void onCouponsLoaded(List<Coupon> couponList) {

                List<CouponListItem> items = new ArrayList<>();
                // An empty result goes to showEmpty and sends no items. Otherwise every coupon
                // becomes a type-1 CouponItem and one MoreItem is appended last, so 3 coupons give
                // 4 items.
                if (couponList.isEmpty()) {
                    view.showEmpty();
                } else {
                    for (Coupon coupon : couponList) {
                        items.add(new CouponItem(1, coupon));
                    }
                    items.add(new MoreItem());
                    view.showCoupons(items);

                }
            }
        }));
    }
}
