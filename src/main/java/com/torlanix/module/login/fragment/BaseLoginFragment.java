/*
 * Shared base for login screens: it turns on an options menu at creation, keeps the attached host
 * as a FragmentActivity, and routes fragment navigation through the LoginFragmentHolder singleton.
 * Subclasses reach each helper singleton through a protected getter, which they call and may
 * override.
 */
package com.torlanix.module.login.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.torlanix.module.base.retrofit.DisposableActivity;
import com.torlanix.module.login.holder.LoginActionHolder;
import com.torlanix.module.login.holder.LoginFlowHolder;
import com.torlanix.module.login.holder.LoginFragmentHolder;
import com.torlanix.module.login.holder.LoginHelper;
import com.torlanix.module.login.holder.LoginImageLoaderHolder;
import com.torlanix.module.login.holder.LoginTrackerHolder;

public class BaseLoginFragment extends DisposableActivity {

    /**
     * Set in onAttach, so anything that reads it before attachment sees null.
     */
    protected FragmentActivity hostActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException when the host is not a FragmentActivity.
        hostActivity = (FragmentActivity) activity;
    }

    @Override
    public void onStop() {
        super.onStop();
        getTracker().trackStart();
    }

    public void addFragment(Fragment fragment) {
        // Passes null, so the fragment keeps whatever arguments it already has.
        addFragmentWithArgs(fragment, null);
    }

    public void addFragmentWithArgs(Fragment fragment, Bundle args) {
        // Null args leave the fragment's existing arguments untouched, but args is still passed on
        // to showLoginFragment.
        if (args != null) {
            fragment.setArguments(args);
        }

        getUserManager().showLoginFragment(fragment, args);
    }

    protected LoginHelper getLoginHelper() {
        return LoginHelper.getInstance();
    }

    protected LoginActionHolder getMenuHelper() {
        return LoginActionHolder.getInstance();
    }

    protected LoginTrackerHolder getTracker() {
        return LoginTrackerHolder.getInstance();
    }

    protected LoginFragmentHolder getUserManager() {
        return LoginFragmentHolder.getInstance();
    }

    protected LoginFlowHolder getEventBus() {
        return LoginFlowHolder.getInstance();
    }

    protected LoginImageLoaderHolder getLoginApi() {
        return LoginImageLoaderHolder.getInstance();
    }

}
