/*
 * Two setters that keep a third-party account's id and name.
 */
package com.torlanix.module.base.callback;

/**
 * Stores the id and name of the account that signed in through a third party.
 */
public interface ConfigProvider {

    void saveId(String id);

    void saveName(String name);
}
