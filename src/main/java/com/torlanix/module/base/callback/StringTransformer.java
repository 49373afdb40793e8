/*
 * Contract for turning one string's contents into a new string.
 */
package com.torlanix.module.base.callback;

public interface StringTransformer {
    String transform(String contents);
}
