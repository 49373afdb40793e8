package com.torlanix.event.newsidebarevent;

/**
 * Posted when the sidebar's login entry is tapped; the main screen then toggles the drawer.
 */
public class SideBarLoginClickEvent {
}
