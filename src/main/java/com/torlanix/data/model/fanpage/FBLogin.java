/*
 * Gson model of the token reply; only access_token is mapped, and Gson skips the other keys in the
 * response.
 */
package com.torlanix.data.model.fanpage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Facebook Graph app access token response (client_credentials grant).
 */
public class FBLogin {

    @SerializedName("access_token")
    @Expose
    private String accessToken;

    public FBLogin() {
    }

    public String getAccessToken() {
        return accessToken;
    }
}
