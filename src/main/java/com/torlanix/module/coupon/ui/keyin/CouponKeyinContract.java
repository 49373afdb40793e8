/*
 * Pairs the key-in panel with its presenter. The view shows loading, errors, login and a warning,
 * while the presenter takes submitted codes and reports whether the member is logged in.
 */
package com.torlanix.module.coupon.ui.keyin;

import com.torlanix.module.coupon.ui.CouponView;

/**
 * Contract between the coupon code key-in panel and its presenter.
 */
public interface CouponKeyinContract {

    interface View extends CouponView<Presenter> {

        void showLoading();

        /**
         * Shows the message as given and clears the input.
         */
        void showError(String message);

        /**
         * Called after the code was accepted: confirms it and clears the input.
         */
        void resetInput();

        void showLogin();

        void setWarningVisible(boolean visible);
    }

    /**
     * isLoggedIn lets the view decide whether to call showLogin before submitting a code.
     */
    interface Presenter {

        void submitCode(String code);

        boolean isLoggedIn();
    }
}
