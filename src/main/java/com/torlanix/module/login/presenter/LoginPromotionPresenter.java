/*
 * Fetches three kinds of login-page data for one site through TorlaNixApiClient: layout templates,
 * third-party authorization info and VIP member benefits. Each result goes to the callback passed
 * to the matching load call. Each load method stores its callback in a field before subscribing,
 * and the private handler reads that field when the response arrives, so a later call replaces the
 * listener for any response still pending. Layout templates are also cached for
 * getLayoutTemplates. A failed request from any of the three loads ends in loginView.hideLoading.
 */
package com.torlanix.module.login.presenter;

import android.content.Context;

import com.torlanix.data.ApiCode;
import com.torlanix.data.ApiUrls;
import com.torlanix.data.model.layout.LayoutTemplateData;
import com.torlanix.data.model.login.ThirdPartyAuthInfoRoot;
import com.torlanix.data.model.login.VipMemberBenefitsModel;
import com.torlanix.module.base.retrofit.DisposableContainer;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.module.login.constants.DeviceApiKeys;
import com.torlanix.module.login.callback2.LoadCallback;
import com.torlanix.retrofit.TorlaNixApiClient;

import java.util.ArrayList;

/**
 * 登入頁 Presenter，提供登入頁使用的相關資訊
 */
public class LoginPromotionPresenter {

    private Context context;
    private int siteId;
    /**
     * Used only to hide loading when a request fails.
     */
    private LoadCallback loginView;
    private LayoutTemplatesCallback layoutCallback;
    private VipMemberBenefitsCallback vipMemberCallback;
    private ThirdPartyAuthCallback thirdPartyCallback;
    /**
     * Last list delivered by the layout request; null until the first response arrives.
     */
    private ArrayList<LayoutTemplateData> layoutTemplates;
    private ThirdPartyAuthInfoRoot thirdPartyAuthInfo;
    /**
     * Holds subscriptions so dispose can clear them; in this class only the layout-template
     * request is added to it.
     */
    private DisposableContainer disposables = new DisposableContainer();

    public interface LayoutTemplatesCallback {

        void onLayoutTemplatesLoaded(ArrayList<LayoutTemplateData> layoutTemplates);
    }

    public interface VipMemberBenefitsCallback {

        void onVipMemberBenefitsLoaded(VipMemberBenefitsModel benefits);
    }

    public interface ThirdPartyAuthCallback {

        void onThirdPartyAuthLoaded(ThirdPartyAuthInfoRoot info);
    }

    /**
     * @param context   Context
     * @param siteId    SiteId
     * @param loginView 用來處理一般錯誤事件
     */
    public LoginPromotionPresenter(Context context, int siteId, LoadCallback loginView) {
        this.context = context;
        this.siteId = siteId;
        this.loginView = loginView;
    }

    /**
     * 清除資源
     */
    public void dispose() {
        disposables.clear();
    }

    /**
     * 請求登入頁刊版資訊
     *
     * @param layoutCallback 處理回傳結果的 callback
     */
    public void loadLayoutTemplates(LayoutTemplatesCallback layoutCallback) {
        // Stored before subscribing so handleLayoutTemplates can find it when onNext fires;
        // calling again replaces the listener for earlier pending requests as well.
        this.layoutCallback = layoutCallback;
        this.disposables.add(
            TorlaNixApiClient.fetchLayoutTemplateData(this.siteId, "SpLoginAdMobile__")
                .subscribeWith(new SafeSubscriber<ArrayList<LayoutTemplateData>>() {
                    @Override
                    public void onNext(ArrayList<LayoutTemplateData> templates) {
                        // The list is cached and forwarded without any check on its content, so an
                        // empty list reaches the callback as it is.
                        handleLayoutTemplates(templates);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base subscriber's onError runs first, then the loading indicator is
                        // hidden.
                        super.onError(e);
                        onRequestError();
                    }
                })
        );
    }

    /**
     * 請求第三方授權資訊
     *
     * @param thirdPartyCallback 處理回傳結果的 callback
     */
    public void loadThirdPartyAuthInfo(ThirdPartyAuthCallback thirdPartyCallback) {
        this.thirdPartyCallback = thirdPartyCallback;

        // When this flag is false no request is made and the callback is never invoked, although
        // it has already been stored.
        if (ApiUrls.isLocationMemberEnabled()) {
            TorlaNixApiClient.fetchThirdpartyAuthInfo(this.siteId, "Mobile")
                    .subscribeWith(new SafeSubscriber<ThirdPartyAuthInfoRoot>() {
                        @Override
                        public void onNext(ThirdPartyAuthInfoRoot thirdPartyAuthInfo) {
                            handleThirdPartyAuth(thirdPartyAuthInfo);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            onRequestError();
                        }
                    });
        }
    }

    /**
     * 請求 V 手機會員優惠
     *
     * @param vipMemberCallback 處理回傳結果的 callback
     */
    public void loadVipMemberBenefits(VipMemberBenefitsCallback vipMemberCallback) {
        this.vipMemberCallback = vipMemberCallback;
        TorlaNixApiClient.fetchVipMemberBenefits(this.siteId)
                .subscribeWith(new SafeSubscriber<VipMemberBenefitsModel>() {
                    @Override
                    public void onNext(VipMemberBenefitsModel vipMemberBenefits) {
                        handleVipMemberBenefits(vipMemberBenefits);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        onRequestError();
                    }
                });
    }

    private void handleLayoutTemplates(ArrayList<LayoutTemplateData> templates) {
        // Cached even when no callback is registered, so getLayoutTemplates can still return it
        // later.
        layoutTemplates = templates;
        if (layoutCallback != null) {
            layoutCallback.onLayoutTemplatesLoaded(layoutTemplates);
        }
    }

    private void handleVipMemberBenefits(VipMemberBenefitsModel benefits) {
        // Only a ReturnCode equal to the name of ApiCode.API0001 reaches the callback; any other
        // code is dropped without notice and without hiding loading.
        if (ApiCode.API0001.name().equals(benefits.ReturnCode)) {
            vipMemberCallback.onVipMemberBenefitsLoaded(benefits);
        }
    }

    private void handleThirdPartyAuth(ThirdPartyAuthInfoRoot info) {
        thirdPartyAuthInfo = info;
        if (thirdPartyCallback != null) {
            // The callback runs only when all of these hold: the return code equals
            // DeviceApiKeys.apiDeviceOne, data is non-null, and data reports
            // isThirdPartyAuthNumber as true. Otherwise the info is only cached in the field.
            if (DeviceApiKeys.apiDeviceOne.equals(thirdPartyAuthInfo.getReturnCode()) && thirdPartyAuthInfo.getData() != null) {
                if (thirdPartyAuthInfo.getData().isThirdPartyAuthNumber()) {
                    thirdPartyCallback.onThirdPartyAuthLoaded(thirdPartyAuthInfo);
                }
            }
        }
    }

    /**
     * Returns null before the first layout response, and the most recent list after it.
     */
    public ArrayList<LayoutTemplateData> getLayoutTemplates() {
        return layoutTemplates;
    }

    /**
     * Shared failure path for all three requests.
     */
    private void onRequestError() {
        loginView.hideLoading();
    }
}
