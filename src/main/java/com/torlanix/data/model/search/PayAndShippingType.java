/*
 * TypeDef is the code to match on and TypeDefDesc the text to display; both are plain strings
 * filled by key name.
 */
package com.torlanix.data.model.search;

/**
 * A pay or shipping type the shop offers: its definition (e.g. "CreditCardOnce") and the text
 * shown for it.
 */
public class PayAndShippingType {

    public String TypeDef;

    public String TypeDefDesc;
}
