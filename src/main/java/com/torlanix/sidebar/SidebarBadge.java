/*
 * The four states a sidebar category badge can take; the enum adds no fields or methods.
 */
package com.torlanix.sidebar;

/**
 * Promotion badge of a sidebar category row, stored in the row's badge text by name.
 */
public enum SidebarBadge {
    None,
    Promotion,
    FreeGift,
    PromotionAndFreeGift
}
