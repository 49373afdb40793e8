/*
 * LoginParams for the Facebook action: getToken resolves a string through the held Context, and
 * the other getters return fixed background and icon drawable ids.
 */
package com.torlanix.module.login.button;

import android.content.Context;

import com.torlanix.module.login.LoginResources;
import com.torlanix.module.login.api.LoginParams;

public class FacebookButton implements LoginParams {

    /**
     * Protected so FacebookPhoneCheckButton can resolve its own string through it.
     */
    protected Context context;

    public FacebookButton(Context context) {
        this.context = context;
    }

    @Override
    public String getToken() {
        return context.getString(LoginResources.string.login_main_fbbtn);
    }

    @Override
    public int getClientId() {
        return LoginResources.drawable.bg_facebook_login_btn;
    }

    @Override
    public int getPlatformId() {
        return LoginResources.drawable.icon_social_fb;
    }
}
