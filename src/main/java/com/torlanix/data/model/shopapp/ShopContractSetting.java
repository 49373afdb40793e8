package com.torlanix.data.model.shopapp;

public class ShopContractSetting {
}
