/*
 * Maps the third-party register status reply through Gson. The return code and message are
 * strings, and the Data object is read into a nested ThirdPartyToken that keeps only its Token
 * key. If Data is absent, getData returns null, so callers check it before asking for the token.
 */
package com.torlanix.data.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the third-party member register status request.
 */
public class LoginThirdPartyReturnCode {

    @SerializedName("ReturnCode")
    @Expose
    private String returnCode;

    @SerializedName("Data")
    @Expose
    private ThirdPartyToken data;

    @SerializedName("Message")
    @Expose
    private String message;

    public LoginThirdPartyReturnCode() {
    }

    public String getReturnCode() {
        return returnCode;
    }

    public ThirdPartyToken getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The session token of the third-party member.
     */
    public static class ThirdPartyToken {

        @SerializedName("Token")
        @Expose
        private String token;

        public ThirdPartyToken() {
        }

        public String getToken() {
            return token;
        }
    }
}
