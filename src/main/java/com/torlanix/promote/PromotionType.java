/*
 * Maps promotion kinds to the integer codes 1, 2, 4 and 8. fromValue converts a code back to its
 * constant, and getValue returns the code.
 */
package com.torlanix.promote;

public enum PromotionType {
    DiscountPrice(1),
    DiscountRate(2),
    FixedPrice(4),
    FreeGift(8);

    private int typeValue;

    PromotionType(int type) {
        typeValue = type;
    }

    public static PromotionType fromValue(int type) {
        switch (type) {
            case 1:
                return DiscountPrice;
            case 2:
                return DiscountRate;
            case 4:
                return FixedPrice;
            case 8:
                return FreeGift;
        }

        // Any other code, including 0, returns null.
        return null;
    }

    public int getValue() {
        return typeValue;
    }
}
