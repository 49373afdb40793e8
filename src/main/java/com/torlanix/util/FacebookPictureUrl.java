/*
 * Holds an access token and formats a Graph API profile picture address from a user id and that
 * token.
 */
package com.torlanix.util;

public class FacebookPictureUrl {
    private String accessToken;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String buildPictureUrl(String fbId) {
        return String.format("https://graph.facebook.com/v2.10/%s/picture?access_token=%s", fbId, accessToken);
    }
}
