package com.torlanix.promote.v2.item;

/**
 * Holds an Integer, fixed at construction and possibly null, as a typed item of type 0.
 */
public class IntegerItem implements TypedItem<Integer> {

    private Integer value;

    public IntegerItem(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }

    @Override
    public int getType() {
        return 0;
    }
}
