/*
 * Four layers; a string from getTemperatureTypeDef must spell one of these names exactly to match.
 */
package com.torlanix.data.model.shoppingcart.v4;

/**
 * The temperature layer a sale page group or delivery option ships in. The names are the strings
 * getTemperatureTypeDef() carries; None stands for no known layer.
 */
public enum TemperatureTypeDef {
    None,
    Normal,
    Refrigerator,
    Freezer
}
