/*
 * Sidebar entry for login and registration, with a title read from a string resource on each call
 * and the login icon resource. It has no navigation name; instead getBundle builds login-page
 * arguments naming ShopMainFragment as the real fragment. It has no badge, children, expand state
 * or analytics event.
 */
package com.torlanix.sidebar.item;

import android.os.Bundle;

import com.torlanix.AppResources.DrawableRes;
import com.torlanix.AppResources.StringRes;
import com.torlanix.TorlaNixApp;
import com.torlanix.module.base.navigator.argument.provider.LoginPageArgumentProvider;
import com.torlanix.shopapp.ShopMainFragment;

import java.util.List;

public class LoginItem implements SideBarItem {

    public LoginItem() {
        super();
    }

    @Override
    public String getSideBarTitle() {
        return TorlaNixApp.getAppContext().getString(StringRes.member_login_register);
    }

    @Override
    public List<SideBarItem> getNextList() {
        return null;
    }

    @Override
    public String getBadge() {
        return null;
    }

    @Override
    public void setBadge(String badge) {
    }

    @Override
    public int getDrawable() {
        return DrawableRes.sidebar_login;
    }

    @Override
    public String getNavigateName() {
        return null;
    }

    @Override
    public Bundle getBundle() {
        // The builder builds a new Bundle on every call, carrying the ShopMainFragment class name.
        return new LoginPageArgumentProvider.LoginPageBuilder()
                .setRealFragment(ShopMainFragment.class.getName())
                .build();
    }

    @Override
    public void setExpend(boolean expand) {

    }

    @Override
    public boolean getExpend() {
        return false;
    }

    @Override
    public GaEvent getGa() {
        return null;
    }

}
