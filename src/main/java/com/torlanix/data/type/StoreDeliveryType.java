/*
 * A single store type; SevenEleven must match the server's spelling exactly.
 */
package com.torlanix.data.type;

/**
 * Convenience-store delivery types as the server spells them.
 */
public enum StoreDeliveryType {
    SevenEleven
}
