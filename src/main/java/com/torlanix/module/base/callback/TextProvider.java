/*
 * Contract for any object that supplies a title string.
 */
package com.torlanix.module.base.callback;

public interface TextProvider {
    String getTitle();
}
