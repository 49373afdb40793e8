package com.torlanix.event;

/**
 * Posted after an item was added to the shopping cart, so screens showing it can refresh.
 */
public class ShoppingCartRefreshEvent {
}
