package com.torlanix.web;

/**
 * Lets a fragment take the back key, for example to step back in its web history, before the
 * activity closes.
 */
public interface WebBackHandler {
    boolean canHandleBack();

    void handleBack();
}
