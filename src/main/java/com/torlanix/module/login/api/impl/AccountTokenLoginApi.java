/*
 * Adds an account name to AccountLoginApi, kept as given and returned by getAccountName; both
 * login calls are inherited unchanged.
 */
package com.torlanix.module.login.api.impl;

public class AccountTokenLoginApi extends AccountLoginApi {

    private String accountName;

    public AccountTokenLoginApi(String apiToken, String accountName) {
        super(apiToken);
        this.accountName = accountName;
    }

    public String getAccountName() {
        return accountName;
    }
}
