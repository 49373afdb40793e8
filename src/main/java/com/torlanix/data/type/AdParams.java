/*
 * Three list modes plus alias constants that point at them. The aliases are the same instances, so
 * == compares them correctly with the base constants, and a switch sees only b, s and l.
 */
package com.torlanix.data.type;

/**
 * List mode of a sale page list, passed as the Serializable extra "com.torlanix.extra.listMode".
 * The ordinal is the index of the RadioBanner child that shows the mode (0 big picture, 1 small
 * picture grid, 2 list), so the constants must stay in this order. The server and deep links spell
 * the modes "b", "s" and "l".
 */
public enum AdParams {
    b, s, l;

    /** Other names the screens use for the same three modes. */
    public static final AdParams BIG_PICTURE = b;
    public static final AdParams SMALL_PICTURE = s;
    public static final AdParams LIST = l;
    public static final AdParams List = b;
    public static final AdParams Grid = s;
    public static final AdParams LargeList = l;
    /** The search list's own default mode. */
    public static final AdParams DEFAULT = s;
    /** The browsing history opens on the first tab. */
    public static final AdParams History = b;

    /**
     * Returns the mode for "b", "s" or "l" in any case, or null for anything else.
     */
    public static AdParams fromString(String value) {
        // A null value returns null instead of throwing, so callers must handle a missing mode.
        if (value == null) {
            return null;
        }
        for (AdParams mode : values()) {
            // Trims and ignores case, so " S " gives s, while "small" matches nothing and falls
            // through to null.
            if (mode.name().equalsIgnoreCase(value.trim())) {
                return mode;
            }
        }
        return null;
    }

    /**
     * Same as fromString, with identical results.
     */
    public static AdParams from(String value) {
        return fromString(value);
    }
}
