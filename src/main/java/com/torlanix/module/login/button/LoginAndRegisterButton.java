/*
 * LoginParams for the combined login-and-register action, with the same background drawable as
 * NextStepButton and 0 from getPlatformId.
 */
package com.torlanix.module.login.button;

import android.content.Context;

import com.torlanix.module.login.LoginResources;
import com.torlanix.module.login.api.LoginParams;

public class LoginAndRegisterButton implements LoginParams {

    private Context context;

    /**
     * The Context is kept only so getToken can resolve the string on each call.
     */
    public LoginAndRegisterButton(Context context) {
        this.context = context;
    }

    @Override
    public String getToken() {
        return context.getString(LoginResources.string.login_main_login_and_register);
    }

    @Override
    public int getClientId() {
        return LoginResources.drawable.bg_login_app_btn;
    }

    @Override
    public int getPlatformId() {
        return 0;
    }
}
