/*
 * Declares the navigation a login screen needs. It covers pushing fragments with a data bundle or
 * with a result listener, showing errors, dismissing, and opening the member-rights page or the
 * privacy policy.
 */
package com.torlanix.module.login.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.torlanix.module.login.base.LoginPage;
import com.torlanix.module.login.model.LoginResponse;

public interface LoginFragmentNavigator {

    void showError(String error);

    void pushFragment(Fragment fragment, Bundle data);

    void pushFragmentWithListener(Fragment fragment, LoginPage<LoginResponse> listener);

    void dismiss();

    /**
     * Opens the member-rights page at the given URL.
     */
    void openMemberRights(String url);

    void openPrivacyPolicy();
}
