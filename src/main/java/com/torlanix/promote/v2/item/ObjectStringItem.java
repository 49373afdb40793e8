package com.torlanix.promote.v2.item;

/**
 * Holds a String but returns it as Object, reporting type 8 unlike StringItem's 3.
 */
public class ObjectStringItem implements TypedItem {

    private String value;

    public ObjectStringItem(String value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public int getType() {
        return 8;
    }
}
