/*
 * Maps an integer code to a small category: 1007 and 1011 give 2, 1006 gives 3, and every other
 * value, including negatives and zero, gives 1.
 */
package com.torlanix.theme;

public class CodeMapper {
    public static int mapCode(int code) {
        switch (code) {
            case 1007:
            case 1011:
                return 2;
            case 1006:
                return 3;
            default:
                return 1;
        }
    }
}
