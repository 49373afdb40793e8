/*
 * Finishes a login by running two independent background chains after a login result. One loads
 * VIP member data. The other merges member favorites and then fetches the trace sale-page list.
 * Each of the three steps sets its own flag when it ends and then calls isReadyToFinish. A call
 * that finds all three flags set tells LoginFlowHolder that the login is finished. When the
 * holder's login type is 0, member data counts as saved straight away.
 */
package com.torlanix.module.login.core;

import android.content.Context;

import com.torlanix.data.ApiCode;
import com.torlanix.data.model.memberzone.VipMemberDataRoot;
import com.torlanix.data.model.trace.TraceSalePageList;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.module.login.R;
import com.torlanix.module.login.callback2.LoadCallback;
import com.torlanix.module.login.holder.LoginFlowHolder;
import com.torlanix.module.login.model.RegistType;
import com.torlanix.module.login.util.UiUtils;
import com.torlanix.retrofit.TorlaNixApiClient;

import org.reactivestreams.Publisher;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

public class LoginSyncHelper {

    private Context context;
    /**
     * Shop id and merge flag passed to the VIP info request. shopId also selects the trace
     * sale-page list.
     */
    private int shopId;
    private boolean forceMerge;
    private LoadCallback listener;

    public LoginSyncHelper(Context context,
            int shopId, boolean forceMerge, LoadCallback listener) {
        this.context = context;
        this.shopId = shopId;
        this.forceMerge = forceMerge;
        this.listener = listener;
    }

    /**
     * Records the result with the holder, adjusts the login flow by registration type, then starts
     * both chains. The method returns before either chain finishes.
     */
    public void track(RegistType registrationType) {

        LoginFlowHolder.getInstance().onResult(context);
        // Facebook registration resets the flow and TorlaNix registration completes it. Any other
        // type leaves the flow unchanged.
        if (registrationType.name().equals(RegistType.FacebookRegist.name())) {
            LoginFlowHolder.getInstance().resetLoginFlow();
        } else if (registrationType.name().equals(RegistType.TorlaNixRegist.name())) {
            LoginFlowHolder.getInstance().completeLoginFlow();
        }

        TorlaNixApiClient.fetchVipInfo(shopId, forceMerge)
                .subscribeWith(new SafeSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleMemberData((VipMemberDataRoot) o);
                    }

                    public void handleMemberData(VipMemberDataRoot vipMemberDataRoot) {
                        // Show the success toast unless the return code is API0001
                        if (!vipMemberDataRoot.getReturnCode()
                                .equals(ApiCode.API0001.toString())) {
                            UiUtils.showToast(context,
                                    context.getResources().getString(R.string.user_login_success));
                        }
                        // The member data reaches the holder before memberSaved is set, so a
                        // finish triggered in this callback comes after the data is stored.
                        LoginFlowHolder.getInstance().onVipMemberLoaded(vipMemberDataRoot);

                        memberSaved = true;

                        // If other flow done, finish login flow
                        if (isReadyToFinish()) {
                            finishLogin();
                        }
                    }
                });

        TorlaNixApiClient.mergeMemberFavorites()
                .flatMap(new Function() {
                    @Override
                    public Object apply(@NonNull Object o) throws Exception {
                        // The merge result is cast to a String and passed on. The merge counts as
                        // done before the trace list is requested.
                        return fetchTraceSalePages((String) o);
                    }

                    public Publisher<TraceSalePageList> fetchTraceSalePages(@NonNull String favoriteList)
                            throws Exception {

                        merged = true;

                        // If other flow done, finish login flow
                        if (isReadyToFinish()) {
                            finishLogin();
                        }
                        return TorlaNixApiClient.fetchTraceSalePageList(shopId);
                    }
                })
                .subscribeWith(new SafeSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleTraceList((TraceSalePageList) o);
                    }

                    public void handleTraceList(TraceSalePageList traceSalePageList) {
                        // A null list is not tracked, but it still marks the step done so the
                        // login can finish.
                        if (traceSalePageList != null) {
                            LoginFlowHolder.getInstance().trackSalePages(traceSalePageList.data);
                        }
                        traceListReady = true;
                        // If other flow done, finish login flow
                        if (isReadyToFinish()) {
                            finishLogin();
                        }
                    }
                });
    }

    /**
     * Completion flags, one per step. They start false, nothing here clears them, and all three
     * must be true before finishLogin runs.
     */
    private boolean traceListReady;
    private boolean merged;
    private boolean memberSaved;

    /**
     * A login type of 0 means there is no member data to wait for.
     */
    private boolean isMemberDataEmpty() {
        return LoginFlowHolder.getInstance().getLoginType() == 0;
    }

    private boolean isReadyToFinish() {

        if (isMemberDataEmpty()) {
            memberSaved = true;
        }

        UiUtils.logDebug("mIsSaveMemberData : " + memberSaved + "\n"
                + "mIsTraceListAvailable: " + traceListReady + "\n"
                + "mIsMerge: " + merged + "\n"
                + "mIsSaveMemberData: " + memberSaved);

        if (isMemberDataEmpty()) {
            memberSaved = true;
        }


        // For example, with login type 0, memberSaved is forced true above, so finishing the merge
        // and the trace list is enough.
        return traceListReady && merged && memberSaved;
    }

    private void finishLogin() {
        LoginFlowHolder.getInstance().notifyLoginFinished();
    }
}
