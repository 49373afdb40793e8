package com.torlanix.event;

/**
 * Asks the sale page list to open its category tree dialog.
 */
public class ShowCategoryTreeEvent {
}
