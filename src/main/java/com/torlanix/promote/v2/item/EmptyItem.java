package com.torlanix.promote.v2.item;

/**
 * Reports type 7 and carries no data at all.
 */
public class EmptyItem implements TypedItem {
    @Override
    public int getType() {
        return 7;
    }
}
