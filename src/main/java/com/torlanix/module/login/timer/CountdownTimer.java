/*
 * Clamps a second count at zero, so CountdownTimer(-5) is already finished; nothing here ever
 * lowers the count.
 */
package com.torlanix.module.login.timer;

public class CountdownTimer {

    private int remaining;

    public CountdownTimer(int totalInSec) {
        this.remaining = totalInSec < 0 ? 0 : totalInSec;
    }

    public boolean isFinished() {
        return remaining == 0;
    }
}
