package com.torlanix.module.base.backpress;

/**
 * A content fragment that gets the back press before its host activity.
 */
public interface BackPressHandler {

    /**
     * Returns true when the fragment consumed the back press, so the activity does not go back.
     */
    boolean handleBackPressed();
}
