package com.torlanix.data.model.shopintroduction;

public class ShopInformation {
}
