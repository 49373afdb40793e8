/*
 * Maps the third-party authentication settings reply through Gson: ReturnCode as text, and the
 * Data object as a nested ThirdPartyAuthInfo with two strings and a flag. No Message key is
 * mapped, so any message in the reply is dropped.
 */
package com.torlanix.data.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the shop's third-party authentication settings request.
 */
public class ThirdPartyAuthInfoRoot {

    @SerializedName("ReturnCode")
    @Expose
    private String returnCode;

    /**
     * Null when the reply has no Data key.
     */
    @SerializedName("Data")
    @Expose
    private ThirdPartyAuthInfo data;

    public ThirdPartyAuthInfoRoot() {
    }

    public String getReturnCode() {
        return returnCode;
    }

    public ThirdPartyAuthInfo getData() {
        return data;
    }

    /**
     * The third-party login button text, the authentication page URL, and whether the shop
     * authenticates by third-party number.
     */
    public static class ThirdPartyAuthInfo {

        @SerializedName("ThirdPartyBtnContent")
        @Expose
        private String thirdPartyBtnContent;

        @SerializedName("ThirdPartyAuthUrl")
        @Expose
        private String thirdPartyAuthUrl;

        /**
         * A primitive boolean, so a reply without IsThirdPartyAuthNumber reads as false; the
         * getter uses the is-prefix form.
         */
        @SerializedName("IsThirdPartyAuthNumber")
        @Expose
        private boolean thirdPartyAuthNumber;

        public ThirdPartyAuthInfo() {
        }

        public String getThirdPartyBtnContent() {
            return thirdPartyBtnContent;
        }

        public String getThirdPartyAuthUrl() {
            return thirdPartyAuthUrl;
        }

        public boolean isThirdPartyAuthNumber() {
            return thirdPartyAuthNumber;
        }
    }
}
