/*
 * Acts as a process-wide go-between for the login pages: most methods forward to the LoginView set
 * with setFlowProvider and do nothing, or return null or -1, while none is set. Beside that it
 * keeps two values of its own, the login source string and the token captured by onLoginResponse,
 * and wraps the default EventBus for registering pages, posting LoginRequest and clearing the
 * sticky LoginData. MemberLoginApi and MemberSignUpApi read the token they send through
 * getAccountId, so a view must be set here before those calls.
 */
package com.torlanix.module.login.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.torlanix.data.model.memberzone.VipMemberDataRoot;
import com.torlanix.data.model.trace.TraceSalePage;
import com.torlanix.module.login.core.LoginView;
import com.torlanix.module.login.model.LoginData;
import com.torlanix.module.login.model.LoginRequest;
import com.torlanix.module.login.model.LoginResponse;

import java.util.List;

import de.greenrobot.event.EventBus;

public class LoginFlowHolder {
    /**
     * Volatile for the double-checked getInstance; release sets it back to null so the next call
     * builds a fresh holder.
     */
    static volatile LoginFlowHolder instance = null;

    /**
     * The only link to the UI; release clears it, and after that every forwarding method is a
     * no-op.
     */
    private LoginView delegate;

    /**
     * Starts as the empty string and clearLoginSource restores it, so it is null only if null is
     * passed to setLoginSource.
     */
    private String loginSource = "";

    /**
     * The Facebook token taken when the Facebook login answered; null before that.
     */
    private String loginData;

    public static LoginFlowHolder getInstance() {
        if (instance == null) {
            synchronized (LoginFlowHolder.class) {
                if (instance == null) {
                    instance = new LoginFlowHolder();
                }
            }
        }
        return instance;
    }

    public void setFlowProvider(LoginView delegate) {
        this.delegate = delegate;
    }

    /**
     * Drops the view and the singleton; loginSource and loginData stay on the old instance, so the
     * next getInstance starts with an empty source and a null token.
     */
    public void release() {
        delegate = null;
        instance = null;
    }

    /**
     * Returns the view's current token, or null without a view; onLoginResponse and the Member
     * APIs read the token here.
     */
    public String getAccountId() {
        if (delegate != null) return delegate.getCurrentToken();
        return null;
    }

    public void trackSalePages(List<TraceSalePage> saleItemList) {
        if (delegate != null) {
            delegate.showTraceList(saleItemList);
        }
    }

    /**
     * Returns -1 when there is no view; any value the view returns is passed through unchanged.
     */
    public int getLoginType() {
        if (delegate != null) return delegate.getRegistrationType();
        return -1;
    }

    /**
     * Returns the view's account name, or null without a view.
     */
    public String getRedirectUrl() {
        if (delegate != null) return delegate.getAccountName();
        return null;
    }

    /**
     * Starts the view's activity from the given context; nothing happens without a view.
     */
    public void initialize(Context context) {
        if(delegate != null) {
            delegate.startActivityFrom(context);
        }
    }

    /**
     * Only shows the id through the view's showMessage; it does not change loginSource, which only
     * setLoginSource and clearLoginSource write.
     */
    public void setSourceName(String srcId) {
        if (delegate != null) {
            delegate.showMessage(srcId);
        }
    }

    public void onVipMemberLoaded(VipMemberDataRoot memberData) {
        if(delegate != null) {
            delegate.saveMemberData(memberData);
        }
    }

    public void finishLogin() {
        if (delegate != null) {
            delegate.hideMenu();
        }
    }

    public void showLoginPage(Fragment fragment) {
        if (delegate != null) {
            delegate.replaceFragment(fragment);
        }
    }

    public void showRegisterPage(Fragment fragment) {
        if (delegate != null) {
            delegate.addFragment(fragment);
        }
    }

    public void showForgotPasswordPage(Fragment fragment) {
        if (delegate != null) {
            delegate.showFragment(fragment);
        }
    }

    public void onResult(Object result) {
        if (delegate != null) {
            delegate.showObject(result);
        }
    }

    public void onLoginCancel() {
        if (delegate != null) {
            delegate.goBack();
        }
    }

    /**
     * Hands the fragment to the view's hideFragment.
     */
    public void showVerifyPage(Fragment fragment) {
        if (delegate != null) {
            delegate.hideFragment(fragment);
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (delegate != null) {
            delegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setLoginSource(String srcId) {
        loginSource = srcId;
    }

    public String getLoginSource() {
        return loginSource;
    }

    public void clearLoginSource() {
        loginSource = "";
    }

    /**
     * Forwards the token to the view's showToast and stores nothing in this holder.
     */
    public void saveToken(String token) {
        if (delegate != null) {
            delegate.showToast(token);
        }
    }

    public void resetLoginFlow() {
        if (delegate != null) {
            delegate.finishView();
        }
    }

    public void completeLoginFlow() {
        if (delegate != null) {
            delegate.refresh();
        }
    }

    /**
     * Registers a page for the login events (LoginResponse, LoginRequest) on the event bus.
     */
    public void register(Object subscriber) {
        // The isRegistered check keeps a second register call for the same page from making
        // EventBus throw.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    /**
     * Like register, and also delivers a LoginData posted sticky by the third-party login page
     * before this page started.
     */
    public void registerMain(Object subscriber) {
        // registerSticky runs only for a subscriber that is not yet registered, so a page already
        // registered through register gets no sticky delivery here.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().registerSticky(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    /**
     * The fragment argument is not used; the view's own loginWithFacebook starts the login.
     */
    public void loginWithFacebook(Fragment fragment) {
        if (delegate != null) {
            delegate.loginWithFacebook();
        }
    }

    /**
     * Keeps the Facebook token the delegate holds now; getLoginData returns it.
     */
    public void onLoginResponse(LoginResponse response) {
        // The response itself is not read; if no view is set, the stored token becomes null.
        loginData = getAccountId();
    }

    public String getLoginData() {
        return loginData;
    }

    /**
     * The sticky LoginData has been handled; removing it keeps it from reaching the next page.
     */
    public void onThirdPartyLogin(LoginData data) {
        EventBus.getDefault().removeStickyEvent(data);
    }

    public void saveCellPhone(String cellPhone) {
        if (delegate != null) {
            delegate.saveCellPhone(cellPhone);
        }
    }

    /**
     * Posts a LoginRequest: the member sync after a login is done, and the page showing reports
     * and closes the login.
     */
    public void notifyLoginFinished() {
        // Each call posts a new instance to the subscribers registered at that moment; the post is
        // not sticky, so pages that register later miss it.
        EventBus.getDefault().post(new LoginRequest());
    }
}
