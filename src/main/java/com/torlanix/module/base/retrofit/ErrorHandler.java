/*
 * Central reaction to failed requests: it logs the message with the app id as tag, then shows a
 * toast chosen by error type, or no toast at all while the device is offline.
 */
package com.torlanix.module.base.retrofit;

import android.util.Log;

import java.net.UnknownHostException;

import com.torlanix.module.base.appinfo.AppContextProxy;
import com.torlanix.module.base.logging.CrashReporter;
import com.torlanix.module.base.utils.ToastUtils;
import com.torlanix.module.base.utils.NetworkUtils;

public class ErrorHandler {
    public static void handleError(Throwable e) {
        if (e != null && e.getMessage() != null) {
            Log.e(AppContextProxy.getInstance().getAppId(), e.getMessage());
        }

        // Failures while offline end here without a toast, including unknown-host errors.
        if (!NetworkUtils.isNetworkAvailable(AppContextProxy.getInstance().getContext())) {
            return;
        } else if (e instanceof UnknownHostException) {
            ToastUtils.showNetworkError(AppContextProxy.getInstance().getContext());
        } else if (e instanceof NyJsonSyntaxException) {
            CrashReporter.logJsonSyntaxException((NyJsonSyntaxException) e);
            ToastUtils.showDataError(AppContextProxy.getInstance().getContext());
        } else {
            ToastUtils.showDataError(AppContextProxy.getInstance().getContext());
        }
    }
}
