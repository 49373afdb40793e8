/*
 * Keeps the sidebar independent of any concrete activity class; it needs only this one call on its
 * host.
 */
package com.torlanix;

/**
 * An activity that holds the sidebar drawer; the sidebar asks it to close the drawer after a row
 * has been chosen.
 */
public interface SidebarHost {

    void closeDrawerIfOpen();
}
