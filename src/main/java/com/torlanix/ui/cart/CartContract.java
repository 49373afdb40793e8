/*
 * Groups the view callbacks that AddCartPresenter drives: messages by text, resource id or return
 * code, loading, page handoff, completion and analytics events.
 */
package com.torlanix.ui.cart;

import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.salepagev2info.SalePageWrapper;

public class CartContract {

    public interface CartListener {
        /**
         * AddCartPresenter passes the button's intent action as the second argument.
         */
        void showSalePageMessage(final SalePageWrapper salePage, final String errorMessage);
        void showMessage(String returnMessage);
        void showReturnCode(ReturnCode returnCode);
        void onSalePageLoaded(SalePageWrapper salePage);
        void showMessageRes(int resId);
        void showLoading();
        void trackGaEvent(String category, String action, String label);
        void onAddFinished();
        void trackEvent(int category, int action, int label);
    }
}
