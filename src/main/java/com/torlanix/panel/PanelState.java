/*
 * Declares a shown flag with a setter and a getter.
 */
package com.torlanix.panel;

/**
 * Remembers whether a sliding panel has already been shown once.
 */
public interface PanelState {

    void setShown(boolean shown);

    boolean isShown();
}
