/*
 * Five pay types; matching a carried string to a constant depends on exact spelling.
 */
package com.torlanix.data.model.shoppingcart.v4;

/**
 * The pay types the checkout supports. The names are the strings getStatisticsTypeDef() carries on
 * the pay type lists.
 */
public enum StatisticsTypeDef {
    ATM,
    CashOnDelivery,
    CreditCardInstallment,
    CreditCardOnce,
    StorePay
}
