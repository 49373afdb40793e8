/*
 * Asks TorlaNixApiClient for the dial-verify status of a cellphone and turns the dial-verify
 * option of the ChecksumView on or off from the returned code. The subscription joins the
 * DisposableContainer passed in by the caller, and each response is cast to LoginReturnCode before
 * handleCodeResult reads it.
 */
package com.torlanix.module.login.presenter;

import android.content.Context;

import com.torlanix.data.model.login.LoginReturnCode;
import com.torlanix.module.base.retrofit.DisposableContainer;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.module.login.callback.StatusPresenter;
import com.torlanix.module.login.view.ChecksumView;
import com.torlanix.retrofit.TorlaNixApiClient;

public class ValidateCodePresenter implements StatusPresenter {

    private Context context;

    private ChecksumView view;

    private DisposableContainer apiClient;

    public ValidateCodePresenter(Context context, ChecksumView view, DisposableContainer apiClient) {
        this.view = view;
        this.context = context;
        this.view = view;
        this.apiClient = apiClient;
    }

    @Override
    public void submitCode(String cellPhone) {
        apiClient.add(TorlaNixApiClient.fetchPhoneDialVerifyStatus(cellPhone).subscribeWith(new SafeSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((LoginReturnCode) o);
            }

            public void handleResult(LoginReturnCode data) {
                handleCodeResult(data);
            }
        }));
    }

    /**
     * API3049 disables the option like API3042 but also shows the message; only API3041 passes
     * resultCode.Data to the view, and any other code just leaves loading hidden.
     */
    private void handleCodeResult(LoginReturnCode resultCode){

        view.hideLoading();

        if (resultCode == null) return;

        if ("API3041".equals(resultCode.ReturnCode)) {
            view.enableDialVerify(resultCode.Data);

        } else if ("API3042".equals(resultCode.ReturnCode)) {
            view.disableDialVerify();

        } else if ("API3049".equals(resultCode.ReturnCode)) {
            view.disableDialVerify();
            view.showInfoDialog(resultCode.Message);

        }
    }
}
