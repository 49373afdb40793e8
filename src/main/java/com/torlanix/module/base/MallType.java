/*
 * Two constants, Mall and Shop; their declaration order fixes their ordinals.
 */
package com.torlanix.module.base;

public enum MallType {
    Mall,
    Shop
}
