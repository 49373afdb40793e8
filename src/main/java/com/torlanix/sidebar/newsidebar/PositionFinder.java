/*
 * Looks up row positions by scanning the sidebar list from the start. Most lookups take the first
 * row that is an instance of a given item class; one takes the first row with a given title. The
 * list is held by reference, not copied, so each call sees the list as it stands at that moment,
 * and each lookup costs one pass over it.
 */
package com.torlanix.sidebar.newsidebar;

import com.torlanix.sidebar.item.FavoriteItem;
import com.torlanix.sidebar.item.LoginItem;
import com.torlanix.sidebar.item.NotifyItem;
import com.torlanix.sidebar.item.SideBarActionItem;
import com.torlanix.sidebar.item.SideBarItem;
import com.torlanix.sidebar.item.SideBarNavItem;

import java.util.List;

/**
 * Finds the index of a particular row in the live sidebar list; every lookup returns -1 when the
 * row is not in the list.
 */
public class PositionFinder {

    private final List<SideBarItem> items;

    public PositionFinder(List<SideBarItem> items) {
        this.items = items;
    }

    /**
     * The favourites row, which shows the traced sale-page count.
     */
    public int findTraceSalePagePosition() {
        return findFirst(FavoriteItem.class);
    }

    /**
     * The e-coupon row (the navigation row).
     */
    public int findEcouponPosition() {
        return findFirst(SideBarNavItem.class);
    }

    /**
     * The row the activity group follows (the promotion action row).
     */
    public int findActivityPosition() {
        return findFirst(SideBarActionItem.class);
    }

    /**
     * The member header row, which holds the orders entry.
     */
    public int findOrderPosition() {
        return findFirst(LoginItem.class);
    }

    public int findNotifyPosition() {
        return findFirst(NotifyItem.class);
    }

    /**
     * The first row whose title equals the given title.
     */
    public int findPositionByName(String title) {
        for (int i = 0; i < items.size(); i++) {
            // A null title never matches and gives -1; the comparison is exact and case-sensitive,
            // and with duplicate titles the earliest row wins.
            if (title != null && title.equals(items.get(i).getSideBarTitle())) {
                return i;
            }
        }
        return -1;
    }

    private int findFirst(Class<? extends SideBarItem> type) {
        for (int i = 0; i < items.size(); i++) {
            // isInstance also accepts subclasses, so a subclass row placed earlier in the list is
            // returned ahead of a later row of the exact class.
            if (type.isInstance(items.get(i))) {
                return i;
            }
        }
        return -1;
    }
}
