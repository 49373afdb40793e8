/*
 * Sets no url. It reads the member-rights announcement title in onCreate but applies it only in
 * onActivityCreated, after the activity has finished its own onCreate.
 */
package com.torlanix.web;

import android.os.Bundle;

import com.torlanix.AppResources;

public class MemberRightWebFragment extends WebViewWithControlsFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customTitle = getString(AppResources.StringRes2.login_main_member_right_announcement);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setCustomTitle(customTitle);
    }
}
