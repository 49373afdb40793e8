package com.torlanix.analytics;

/**
 * Takes a value and an int.
 */
public interface Callback<T> {
    /**
     * Performs this operation on the given arguments.
     */
    void accept(T t, int l);
}
