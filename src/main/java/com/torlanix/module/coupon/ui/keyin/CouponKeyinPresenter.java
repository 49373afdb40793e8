/*
 * Drives the coupon code-entry screen. submitCode applies a code through the repository when the
 * login manager is ready; otherwise it saves the code as pending and sends the view to login.
 * checkFirstDownload later submits that pending code if the user is logged in. Each request's
 * subscription goes into the DisposableContainer, and the view receives loading, success and error
 * calls.
 */
package com.torlanix.module.coupon.ui.keyin;

import com.torlanix.module.base.callback.Reloadable;
import com.torlanix.module.base.retrofit.DisposableContainer;
import com.torlanix.module.coupon.service.CouponRepository;
import com.torlanix.module.coupon.service.PendingCouponPrefs;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableCompletableObserver;

public class CouponKeyinPresenter implements CouponKeyinContract.Presenter {
    private final CouponKeyinContract.View view;
    private final CouponRepository couponService;
    private final DisposableContainer apiManager;
    private final PendingCouponPrefs couponPreferences;
    private final Reloadable loginManager;

    public CouponKeyinPresenter(CouponRepository couponService, 
                                Reloadable loginManager,
                                CouponKeyinContract.View view, 
                                DisposableContainer apiManager,
                                boolean showWarning,
                                PendingCouponPrefs couponPreferences) {
        this.couponService = couponService;
        this.loginManager = loginManager;
        this.view = view;
        this.apiManager = apiManager;
        this.couponPreferences = couponPreferences;
        // Warning visibility is set once, here, so the view must already accept calls when the
        // presenter is built.
        view.setWarningVisible(showWarning);
    }

    // Submits a code saved before login, then clears it
    public void checkFirstDownload() {
        if (this.couponPreferences.hasPendingCode()) {
            if (isLoggedIn()) {
                submitCode(this.couponPreferences.getPendingCode());
            }

            // The code is cleared even when still logged out, so a pending code survives only
            // until the next check.
            this.couponPreferences.clearPendingCode();
        }
    }

    @Override
    public void submitCode(String code) {
        if (loginManager.isReady()) {
            view.showLoading();
            // The subscription is added to apiManager so it can be disposed with the container.
            // Success resets the input and tells the repository that coupons changed; failure
            // shows the throwable's message.
            apiManager.add(couponService.applyCouponCode(code)
                    .subscribeWith(new DisposableCompletableObserver() {
                        @Override
                        public void onComplete() {
                            view.resetInput();
                            couponService.notifyChanged();
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            view.showError(e.getMessage());
                        }
                    }));
        } else {
            // Saved so that checkFirstDownload can submit it once login is done.
            couponPreferences.setPendingCode(code);
            view.showLogin();
        }
    }

    @Override
    public boolean isLoggedIn() {
        return loginManager.isReady();
    }
}
