/*
 * Holds a String, fixed at construction, as a typed item of type 3.
 */
package com.torlanix.promote.v2.item;

public class StringItem implements TypedItem<String> {

    private String value;

    public StringItem(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int getType() {
        return 3;
    }
}
