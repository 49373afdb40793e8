package com.torlanix.promote.v2.viewholder;

/**
 * Called to redraw a countdown, such as on each timer tick.
 */
public interface CountDownListener {

    void refresh();
}
