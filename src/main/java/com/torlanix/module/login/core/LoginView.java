/*
 * Declares what a login screen offers to the code that drives it. This includes fragment
 * navigation, messages, toasts, trace lists, storing member data and cell phone numbers,
 * forwarding activity results, Facebook login, and going back, refreshing or finishing. Because it
 * extends LoginPage with LoginResponse, any implementation can also be passed where a
 * LoginPage<LoginResponse> listener is expected.
 */
package com.torlanix.module.login.core;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.torlanix.data.model.memberzone.VipMemberDataRoot;
import com.torlanix.data.model.trace.TraceSalePage;
import com.torlanix.module.login.base.LoginPage;
import com.torlanix.module.login.model.LoginResponse;

import java.util.List;

public interface LoginView extends LoginPage<LoginResponse> {

    String getCurrentToken();

    void startActivityFrom(Context activity);

    void replaceFragment(Fragment fragment);

    void showTraceList(List<TraceSalePage> traceSalePage_list);

    void showObject(Object object);

    void showMessage(String message);

    void saveMemberData(VipMemberDataRoot vipMemberDataRoot);

    void onActivityResult(int requestCode, int resultCode, Intent intent);

    int getRegistrationType();

    void addFragment(Fragment fragment);

    void showToast(String message);

    String getAccountName();

    void showFragment(Fragment fragment);

    void hideMenu();

    void hideFragment(Fragment fragment);

    void goBack();

    void finishView();

    void refresh();

    /**
     * Starts the Facebook login from the host activity.
     */
    void loginWithFacebook();

    void saveCellPhone(String cellPhone);
}
