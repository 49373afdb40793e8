/*
 * Five pay and delivery names; each must match the server's TypeDef strings letter for letter.
 */
package com.torlanix.data.type;

/**
 * Pay and delivery type definitions as the server spells them in pay type lists (TypeDef) and
 * shipping lists. Seven-Eleven store pickup is in StoreDeliveryType.
 */
public enum DeliveryType {
    ATM, CreditCardOnce, CreditCardInstallment, Family, CashOnDelivery
}
