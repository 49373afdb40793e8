/*
 * Gson target for the referee settings response; callers read each field through its getter.
 */
package com.torlanix.data.model.referee;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the shop's referee (store staff recommendation) settings request: whether the
 * member must log in first and whether the staff column is shown.
 */
public class LocationRefereeSetting {

    @SerializedName("ReturnCode")
    @Expose
    private String returnCode;

    @SerializedName("IsRequireLogin")
    @Expose
    private boolean isRequireLogin;

    @SerializedName("IsEmployeeColumnVisible")
    @Expose
    private boolean isEmployeeColumnVisible;

    public LocationRefereeSetting() {
    }

    public String getReturnCode() {
        return returnCode;
    }

    public boolean getIsRequireLogin() {
        return isRequireLogin;
    }

    public boolean getIsEmployeeColumnVisible() {
        return isEmployeeColumnVisible;
    }
}
