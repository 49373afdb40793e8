/*
 * One boolean flag, which reads false when the reply omits it.
 */
package com.torlanix.data.model.shopapp;

/**
 * The shop's contract settings: whether the CRM (member tier) features are enabled.
 */
public class ShopContractSettingData {

    public boolean IsCRMEnabled;
}
