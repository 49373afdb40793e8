/*
 * Envelope of ReturnCode, Data and Message, with Data holding the settings.
 */
package com.torlanix.data.model.shopapp;

/**
 * Reply of the shop contract setting call.
 */
public class ShopContractSetting {

    public String ReturnCode;

    public ShopContractSettingData Data;

    public String Message;
}
