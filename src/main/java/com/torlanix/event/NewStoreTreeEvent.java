/*
 * Holds the caller's map itself rather than a copy, so later changes to that map show through
 * getMap.
 */
package com.torlanix.event;

import java.util.HashMap;

/**
 * Posted when a store group is picked in the store tree; the map holds the store id and type.
 */
public class NewStoreTreeEvent {
    private final HashMap<String, Integer> map;

    public NewStoreTreeEvent(HashMap<String, Integer> map) {
        this.map = map;
    }

    public HashMap<String, Integer> getMap() {
        return map;
    }
}
