/*
 * Formats the time left until an end time as zero-padded hours, minutes and seconds, showing 00 :
 * 00 : 00 once the end has passed.
 */
package com.torlanix.module.coupon.ui.util;

public class CountdownFormatter {
    public String format(long pEndTime, long pCurrentTime) {
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (pEndTime >= pCurrentTime) {
            // For example, 3,725,000 ms gives 3725 s, so the result is 01 : 02 : 05; hours are not
            // capped at 24.
            Long timeDiff = (pEndTime - pCurrentTime) / 1000;
            hour = (int) (timeDiff / 60 / 60);
            minute = (int) (timeDiff / 60 % 60);
            second = (int) (timeDiff % 60);
        }
        return String.format("%02d : %02d : %02d", hour, minute, second);
    }
}
