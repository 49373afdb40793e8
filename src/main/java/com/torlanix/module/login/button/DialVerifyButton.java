/*
 * LoginParams for the dial-verify action: each getter returns a fixed LoginResources value, with
 * getToken resolving its string through the Context held since construction and the other two
 * returning drawable ids.
 */
package com.torlanix.module.login.button;

import android.content.Context;

import com.torlanix.module.login.LoginResources;
import com.torlanix.module.login.api.LoginParams;

public class DialVerifyButton implements LoginParams {

    protected Context context;

    public DialVerifyButton(Context context) {
        this.context = context;
    }

    @Override
    public String getToken() {
        return context.getString(LoginResources.string.login_checksum_dial_verify);
    }

    @Override
    public int getClientId() {
        return LoginResources.drawable.bg_login_dial_verify_btn;
    }

    @Override
    public int getPlatformId() {
        return LoginResources.drawable.icon_login_call;
    }
}
