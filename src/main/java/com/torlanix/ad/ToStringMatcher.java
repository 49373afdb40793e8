/*
 * Returns the first array element whose toString equals a key when letter case is ignored.
 */
package com.torlanix.ad;

/**
 * 以 {@link Object#toString()} 不分大小寫比對之查表器
 */
public class ToStringMatcher {

    public static <T> T findIgnoreCase(String key, T[] candidates) {
        // A null key or null array gives null, as does finding no match.
        if (key == null || candidates == null) {
            return null;
        }

        for (T candidate : candidates) {
            // Both sides are lowercased, so the key blue matches an element whose toString is
            // Blue; the first match in array order wins.
            if (candidate.toString().toLowerCase().equals(key.toLowerCase())) {
                return candidate;
            }
        }

        return null;
    }

}
