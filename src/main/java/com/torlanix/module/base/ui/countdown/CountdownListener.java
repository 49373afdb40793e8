/*
 * The callback that receives each tick's current time in milliseconds.
 */
package com.torlanix.module.base.ui.countdown;

/**
 * A view that shows a countdown and is told the current time on every tick of a
 * {@link CountdownManager}.
 */
public interface CountdownListener {

    void updateCountdown(long currentTimeMillis);
}
