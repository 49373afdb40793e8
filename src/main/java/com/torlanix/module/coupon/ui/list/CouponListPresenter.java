/*
 * Loads the user's coupons, turns them into the sectioned rows the adapter draws, and collects a
 * coupon when it is clicked. Its state is the last built coupons list plus a repository-update
 * subscription, and both that subscription and each request are held in the given
 * CompositeDisposable. Every update event triggers refresh. Clicking while logged out stores the
 * coupon as pending and opens login, and the next start() collects that pending coupon, clears it
 * and reloads. While a collect request runs, updates are not received and the clicked row is
 * flagged expanded; on success it is marked checked.
 */
package com.torlanix.module.coupon.ui.list;

import android.content.Context;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.torlanix.module.base.callback.Reloadable;
import com.torlanix.module.coupon.R;
import com.torlanix.module.coupon.model.Coupon;
import com.torlanix.module.coupon.service.CollectCouponException;
import com.torlanix.module.coupon.service.CouponRepository;
import com.torlanix.module.coupon.service.GetCouponListException;
import com.torlanix.module.coupon.service.PendingCouponPrefs;
import com.torlanix.module.coupon.ui.list.item.CouponFlagItem;
import com.torlanix.module.coupon.ui.list.item.CouponItem;
import com.torlanix.module.coupon.ui.list.item.CouponListItem;
import com.torlanix.module.coupon.ui.list.item.FooterItem;
import com.torlanix.module.coupon.ui.list.item.TitleItem;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponListPresenter implements CouponListContract.Presenter {

    private final Context context;
    private final CouponRepository couponService;
    private final CouponListContract.View2 view;
    private final CompositeDisposable disposables;
    private final Reloadable loginManager;
    private final PendingCouponPrefs couponLocalStore;

    /**
     * The last built row list. collectCoupon changes flags on its items in place and hands this
     * same list back to the view.
     */
    List<CouponListItem> coupons = new ArrayList<>();
    /**
     * Holds the current update subscription; it is replaced each time subscribeCouponChanges runs.
     */
    private Disposable couponChangeDisposable;

    public CouponListPresenter(Context context,
                        CouponRepository couponRepository,
                        CouponListContract.View2 view,
                        CompositeDisposable disposables,
                        Reloadable loginManager,
                        PendingCouponPrefs couponLocalStore) {
        this.context = context;
        this.couponService = couponRepository;
        this.view = view;
        this.disposables = disposables;
        this.loginManager = loginManager;
        this.couponLocalStore = couponLocalStore;
        // Registers itself with the view; the fragment later calls setPresenter on the same view
        // with this same presenter.
        this.view.setPresenter(this);

        // listen to coupon repo changes
        subscribeCouponChanges();
    }

    /**
     * Each CouponRefreshEvent from the repository causes a full refresh, meaning the loading state
     * followed by a reload.
     */
    private void subscribeCouponChanges() {
        couponChangeDisposable = couponService
                .subscribeUpdates(new Consumer<CouponRepository.CouponRefreshEvent>() {
                    @Override
                    public void accept(CouponRepository.CouponRefreshEvent event)
                            throws Exception {
                        refresh();
                    }
                });
        // Only a non-null subscription is added, so unsubscribeCouponChanges and disposeAll act on
        // what the composite actually holds.
        if (couponChangeDisposable != null) {
            disposables.add(couponChangeDisposable);
        }
    }

    private void unsubscribeCouponChanges() {
        if (couponChangeDisposable != null) {
            // CompositeDisposable.remove also disposes the subscription, so no refresh arrives
            // until it is resubscribed; the field keeps the disposed reference.
            disposables.remove(couponChangeDisposable);
        }
    }

    /**
     * Fetches the list once without showing the loading state; refresh adds that state first.
     */
    public void loadCouponList() {
        final DisposableSingleObserver<List<Coupon>> observable =
                new DisposableSingleObserver<List<Coupon>>() {
                    @Override
                    public void onSuccess(@NonNull List<Coupon> couponList) {
                        onCouponsLoaded(couponList);
                    }

                    void onCouponsLoaded(@NonNull List<Coupon> couponList) {
                        // Replaces coupons with freshly built rows, which drops any expanded or
                        // checked flags set on the previous items.
                        coupons = buildCouponItems(couponList);
                        view.setCouponList(coupons);
                        view.notifyDataChanged();
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        Log.w("CouponListPresenter", "refresh coupon error",
                              throwable);
                        // Only a GetCouponListException of type EMPTY shows the empty view; any
                        // other failure shows the load error.
                        if (throwable instanceof GetCouponListException &&
                                ((GetCouponListException) throwable).type == GetCouponListException.ErrorType.EMPTY) {
                            view.showEmptyView();
                        } else {
                            view.showLoadError();
                        }
                    }
                };
        // Keeping the observer in the composite lets disposeAll cancel a load that is still
        // running.
        disposables.add(couponService.getCouponList().subscribeWith(observable));
    }

    @Override
    public void start() {
        // A coupon saved before login is collected first; the list is then loaded in either case.
        if (hasPendingCollect()) {
            collectPendingCoupons();
        }
        // Runs right after the pending collect is started, without waiting for it to finish, so
        // the two requests overlap.
        refresh();
    }

    public void disposeAll() {
        // clear disposes everything held but, unlike dispose, leaves the composite usable for
        // later subscriptions.
        disposables.clear();
    }

    private boolean hasPendingCollect() {
        // A stored id of -1 means no coupon is waiting to be collected.
        return couponLocalStore.getPendingCouponId() != -1;
    }

    @Override
    public void refresh() {
        view.showLoading();
        loadCouponList();
    }

    @VisibleForTesting
    List<CouponListItem> buildCouponItems(List<Coupon> coupons) {
        List<CouponListItem> items = new ArrayList<>();
        // An empty input gives no rows at all. A non-empty input with nothing available or
        // collected, for example only HIDDEN coupons, still gets the title and a footer.
        if (coupons.isEmpty()) {
            return items;
        }
        Map<CouponGroup, List<Coupon>> couponMap = groupCoupons(coupons);
        // groupCoupons fills every group with a list, so these lookups never return null.
        List<Coupon> available = couponMap.get(CouponGroup.AVAILABLE);
        List<Coupon> collected = couponMap.get(CouponGroup.COLLECTED);
        if (available.isEmpty() && collected.isEmpty()) {
            // divider
            items.add(new TitleItem(
                    context.getString(R.string.coupon_list_item_separator_title_available)));
            // add footer
            items.add(new FooterItem());
        } else {
            // divider
            items.add(new TitleItem(
                    context.getString(R.string.coupon_list_item_separator_title_available)));
            if (!available.isEmpty()) {
                // Sorts the group in place by getEndDate, earliest first.
                Collections.sort(available, new CouponStartTimeComparator());
                for (Coupon coupon : available) {
                    items.add(new CouponFlagItem(1, coupon));
                }
            }
            if (!collected.isEmpty()) {
                // Sorts the group in place by getUseStartDate, earliest first.
                Collections.sort(collected, new CouponEndTimeComparator());
                for (Coupon coupon : collected) {
                    items.add(new CouponItem(2, coupon));
                }
            }
        }

        // Invalid coupons are not sorted and keep the order the repository returned.
        List<Coupon> invalid = couponMap.get(CouponGroup.INVALID);
        if (!invalid.isEmpty()) {
            // divider
            items.add(new TitleItem(
                    context.getString(R.string.coupon_list_item_separator_title_invalid)));

            // add invalid coupon
            for (Coupon coupon : invalid) {
                items.add(new CouponItem(3, coupon));
            }
        }

        return items;
    }

    /**
     * All four groups get a list before the loop, so get(group).add never meets a missing key and
     * any empty group stays empty.
     */
    private Map<CouponGroup, List<Coupon>> groupCoupons(List<Coupon> coupons) {
        Map<CouponGroup, List<Coupon>> couponMap = new HashMap<>();

        couponMap.put(CouponGroup.COLLECTED, new ArrayList<Coupon>());
        couponMap.put(CouponGroup.AVAILABLE, new ArrayList<Coupon>());
        couponMap.put(CouponGroup.INVALID, new ArrayList<Coupon>());
        couponMap.put(CouponGroup.HIDDEN, new ArrayList<Coupon>());

        for (Coupon coupon : coupons) {
            CouponGroup group = getCouponGroup(coupon);
            couponMap.get(group).add(coupon);
        }

        return couponMap;
    }

    @VisibleForTesting
    CouponGroup getCouponGroup(Coupon coupon) {
        CouponGroup group;
        switch (coupon.getState()) {
            case BEFORE_USE_TIME:
            case COLLECTED:
                group = CouponGroup.COLLECTED;
                break;
            case AVAILABLE:
                group = CouponGroup.AVAILABLE;
                break;
            case FIRST_DOWNLOAD_NOT_QUALIFIED:
            case FIRST_DOWNLOAD_COLLECTED:
            case NO_MORE_COUPONS:
                group = CouponGroup.INVALID;
                break;
            default:
                group = CouponGroup.HIDDEN;
                break;
        }
        return group;
    }

    @Override
    public void onCouponClick(Coupon coupon) {
        // When logged in, the coupon is collected right away. Otherwise it is stored as pending
        // and start() collects it after login.
        if (loginManager.isReady()) {
            collectCoupon(coupon.getCount(), coupon.isGift());
        } else {
            saveCouponLocally(coupon);
            view.navigateToLogin();
        }
    }

    private void saveCouponLocally(Coupon coupon) {
        // The coupon's getCount() value is stored as the pending id, and its isGift() value as the
        // pending first-download flag.
        couponLocalStore.setPendingCouponId(coupon.getCount());
        couponLocalStore.setPendingFirstDownload(coupon.isGift());
    }

    private void clearLocalCoupons() {
        couponLocalStore.clearPendingCouponId();
        couponLocalStore.clearPendingFirstDownload();
    }

    private void collectPendingCoupons() {
        // If the user is still not logged in, the pending coupon is dropped without being
        // collected.
        if (!loginManager.isReady()) {
            clearLocalCoupons();
        } else {

            // if cached coupon exists and user logged in, collect it
            collectCoupon(couponLocalStore.getPendingCouponId(),
                          couponLocalStore.isPendingFirstDownload());

            // clear afterwards
            clearLocalCoupons();
        }
    }

    /**
     * Marks the matching row expanded and unchecked and pushes the list to the view, then sends
     * the collect request. The flags are flipped when it completes.
     */
    private void collectCoupon(final int couponId, final boolean isGift) {

        // update view
        CouponFlagItem couponFlagItem = (CouponFlagItem) findCouponItem(couponId);
        // If no row matches, for example because no list has loaded yet, the view still receives
        // the current list.
        if (couponFlagItem != null) {
            couponFlagItem.setExpanded(true);
            couponFlagItem.setChecked(false);
        }
        view.setCouponList(coupons);
        view.notifyDataChanged();

        // While the request is running, repository events do not rebuild coupons, so the row's
        // in-progress flags are kept.
        unsubscribeCouponChanges();
        final DisposableCompletableObserver observer = new DisposableCompletableObserver() {

            @Override
            public void onComplete() {
                // Looks the row up again, since a load finishing in between, such as onRefresh,
                // can replace coupons.
                CouponFlagItem couponFlagItem = (CouponFlagItem) findCouponItem(couponId);
                if (couponFlagItem != null) {
                    couponFlagItem.setExpanded(false);
                    couponFlagItem.setChecked(true);
                }
                view.setCouponList(coupons);
                view.notifyCouponCollected(couponId);
                // The repository is notified before the update subscription is restored.
                couponService.notifyChanged();
                subscribeCouponChanges();
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                // The update subscription is restored for every error.
                if (throwable instanceof CollectCouponException) {
                    CollectCouponException collectCouponException =
                            (CollectCouponException) throwable;
                    // The two first-download error types get fixed messages. Any other
                    // CollectCouponException shows its own errorMessage under the failure title.
                    switch (collectCouponException.type) {
                        case FIRST_DOWNLOAD_INVALID:
                            view.showErrorResource(
                                    R.string.coupon_collect_error_first_download_invalid);
                            break;
                        case FIRST_DOWNLOAD_ALREADY_COLLECTED:
                            view.showErrorResource(
                                    R.string.coupon_collect_error_first_download_already_collected);
                            break;
                        default:
                            view.showErrorMessage(R.string.ecoupon_get_fail_title, collectCouponException.errorMessage);
                            break;
                    }
                } else {
                    // A failure that is not a CollectCouponException shows only the failure title
                    // string.
                    view.showErrorResource(R.string.ecoupon_get_fail_title);
                }
                subscribeCouponChanges();
            }
        };

        // The request is held in the composite, so disposeAll cancels it, and in that case neither
        // callback runs to resubscribe.
        disposables.add(couponService.collectCoupon(couponId, isGift).subscribeWith(observer));
    }

    /**
     * Returns null if not found
     */
    private CouponItem findCouponItem(int couponId) {
        // Scans the rows in order and returns the first CouponItem whose coupon's getCount()
        // equals the id; title and footer rows are skipped by the instanceof check.
        if (coupons != null) {
            CouponListItem listItem;
            for (int i = 0; i < coupons.size(); i++) {
                listItem = coupons.get(i);
                if (listItem instanceof CouponItem) {
                    CouponItem cardItem = (CouponItem) listItem;
                    if (cardItem.getCoupon().getCount() == couponId) {
                        return cardItem;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public boolean isLoggedIn() {
        return loginManager.isReady();
    }

    @VisibleForTesting
    static class CouponStartTimeComparator implements Comparator {

        @Override
        public int compare(Object object1, Object object2) {
            return compareByStartTime((Coupon)object1, (Coupon)object2);
        }

        public int compareByStartTime(Coupon lhs, Coupon rhs) {
            long date1 = lhs.getEndDate().getTimeLong();
            long date2 = rhs.getEndDate().getTimeLong();
            return date1 < date2 ? -1 : (date1 == date2 ? 0 : 1);
        }
    }

    @VisibleForTesting
    static class CouponEndTimeComparator implements Comparator {

        @Override
        public int compare(Object object1, Object object2) {
            return compareByEndTime((Coupon)object1, (Coupon)object2);
        }

        public int compareByEndTime(Coupon lhs, Coupon rhs) {
            long date1 = lhs.getUseStartDate().getTimeLong();
            long date2 = rhs.getUseStartDate().getTimeLong();
            return date1 < date2 ? -1 : (date1 == date2 ? 0 : 1);
        }
    }

    /**
     * The coupon buckets built by groupCoupons. HIDDEN holds coupons that never become rows.
     */
    enum CouponGroup {
        COLLECTED, AVAILABLE, INVALID, HIDDEN
    }

}
