package com.torlanix.event;

/**
 * Posted when the sliding side menu has closed.
 */
public class SlidingMenuCloseEvent {
}
