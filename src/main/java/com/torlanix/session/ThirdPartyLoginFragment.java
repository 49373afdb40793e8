/*
 * Runs a third-party sign-in in the web view supplied by WebViewWithControlsFragment and completes
 * it when the page reaches the success path. The custom client checks each URL being loaded. On
 * the success path it takes the access token from the URL fragment, stores it in LoginFlowHolder,
 * finishes the activity and posts a sticky LoginData event. isChecked reports success from the web
 * view's current URL.
 */
package com.torlanix.session;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torlanix.module.base.utils.Checkable;
import com.torlanix.module.login.holder.LoginFlowHolder;
import com.torlanix.module.login.model.LoginData;
import com.torlanix.web.WebViewWithControlsFragment;

import de.greenrobot.event.EventBus;

public class ThirdPartyLoginFragment extends WebViewWithControlsFragment implements Checkable {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return new ThirdPartyLoginWebViewClient();
    }

    @Override
    public boolean isChecked() {
        return this.getWebView() != null && this.getWebView().getUrl() != null && this.getWebView().getUrl().contains("/v2/Login/ThirdpartyOAuthSuccess");
    }

    private class ThirdPartyLoginWebViewClient extends MyWebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The success path is matched as a substring anywhere in the URL.
            if (url.contains("/v2/Login/ThirdpartyOAuthSuccess")) {
                Log.e(ThirdPartyLoginFragment.class.getSimpleName(), "thirdpartyloginready!");

                Uri uri = Uri.parse(url);
                String fragment = uri.getFragment();
                if (fragment != null) {
                    // For a fragment such as access_token=abc&expires_in=3600, the loop stops at
                    // the first part containing access_token, splits it on '=' and keeps abc. If
                    // that part splits into anything other than two pieces, the token stays empty.
                    String[] fragments = fragment.split("&");
                    if (fragments.length > 0) {
                        String accessToken = "";
                        for (String str : fragments) {
                            if (str.contains("access_token")) {
                                String[] getToken = str.split("=");
                                if (getToken.length == 2) {
                                    accessToken = getToken[1];
                                }
                                break;
                            }
                        }
                        // With no token, nothing is stored or posted and loading continues
                        // normally.
                        if (!accessToken.isEmpty()) {
                            LoginFlowHolder.getInstance().setLoginSource(accessToken);

                            getActivity().finish();
                            // The event is sticky, so a subscriber that registers after this
                            // activity has finished still receives it.
                            EventBus.getDefault().postSticky(new LoginData());
                        }
                    }
                }
            }
            // The base client decides whether loading continues, in every case, including after a
            // successful sign-in.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

}
