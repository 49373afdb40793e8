/*
 * Base LoginParams for next-step actions: getToken resolves a string through the protected
 * Context, and ChecksumCompletedButton and FacebookChecksumButton extend it, overriding the text
 * and background while inheriting getPlatformId's 0.
 */
package com.torlanix.module.login.button;

import android.content.Context;

import com.torlanix.module.login.LoginResources;
import com.torlanix.module.login.api.LoginParams;

public class NextStepButton implements LoginParams {

    protected Context context;

    public NextStepButton(Context context) {
        this.context = context;
    }

    @Override
    public String getToken() {
        return context.getString(LoginResources.string.login_checksum_nextstep);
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
