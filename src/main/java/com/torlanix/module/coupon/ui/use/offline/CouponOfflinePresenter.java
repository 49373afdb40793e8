/*
 * Loads the offline coupon for a fixed id from the repository and pushes the result to the view. A
 * successful result is cached in a field, so a later loadCouponPreferCache(true) shows it again
 * without another request, while loadCoupon always fetches again. Each request's observer is added
 * to the shared DisposableContainer, which CouponOfflineUseActivity clears in onStop. Failures are
 * sorted by the error type of CouponVerifyException into the view's specific error screens, and
 * any other failure is reported as unknown.
 */
package com.torlanix.module.coupon.ui.use.offline;

import com.torlanix.module.base.retrofit.DisposableContainer;
import com.torlanix.module.coupon.model.CouponOffline;
import com.torlanix.module.coupon.service.CouponRepository;
import com.torlanix.module.coupon.service.CouponVerifyException;

import io.reactivex.observers.DisposableSingleObserver;

public class CouponOfflinePresenter implements CouponOfflineContract.Presenter {

    private CouponOfflineContract.View2 view;

    private CouponRepository service;

    private DisposableContainer disposables;

    private int couponId;

    /**
     * Last coupon loaded successfully; null until the first onSuccess.
     */
    private CouponOffline coupon;

    public CouponOfflinePresenter(CouponOfflineContract.View2 view, CouponRepository service, DisposableContainer disposables, int couponId) {
        this.view = view;
        this.service = service;
        this.disposables = disposables;
        this.couponId = couponId;
    }

    @Override
    public void loadCouponPreferCache(boolean preferCache) {

        // The cache is used only when it is asked for and already filled; in every other case,
        // including the first load, a request is made.
        if (preferCache && this.coupon != null) {
            this.view.showCoupon(this.coupon);

        } else {
            // Once the container disposes this observer, a late result is no longer delivered to
            // the view.
            this.disposables.add(
                this.service.getOfflineCoupon(this.couponId)
                    .subscribeWith(new DisposableSingleObserver<CouponOffline>() {

                        @Override
                        public void onSuccess(CouponOffline coupon) {
                            this.handleCoupon(coupon);
                        }

                        public void handleCoupon(CouponOffline coupon) {
                            // Stores the result for later cache-preferring loads, then displays
                            // it.
                            CouponOfflinePresenter.this.coupon = coupon;
                            CouponOfflinePresenter.this.view.showCoupon(coupon);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            if (throwable instanceof CouponVerifyException) {

                                CouponVerifyException ex = (CouponVerifyException) throwable;

                                // The three known error types map to their own view methods. Any
                                // other type of this exception goes to showUnknownError, as does
                                // any other throwable in the else branch.
                                switch (ex.errorType) {
                                    case SYSTEM_ERROR:
                                        CouponOfflinePresenter.this.view.showSystemError();
                                        break;
                                    case OVER_USE_DATE:
                                        CouponOfflinePresenter.this.view.showOverUseDate();
                                        break;
                                    case GET_DATA_ERROR:
                                        CouponOfflinePresenter.this.view.showDataError();
                                        break;
                                    default:
                                        // unknown
                                        CouponOfflinePresenter.this.view.showUnknownError();
                                        break;
                                }
                            } else {
                                // unknown
                                CouponOfflinePresenter.this.view.showUnknownError();
                            }
                        }
                    })
            );
        }
    }

    @Override
    public void loadCoupon() {
        // Always fetches again; the view's retry button calls this.
        this.loadCouponPreferCache(false);
    }
}
