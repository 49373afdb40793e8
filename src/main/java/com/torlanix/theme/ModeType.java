/*
 * Two-value mode enum whose constants carry a lowercase string value.
 */
package com.torlanix.theme;

public enum ModeType {

    A("a"), Old("old"), ;

    private String value;

    ModeType(String value) {
        this.value = value;
    }

    /**
     * Matching ignores case, so "A" and "a" both give A; "old" and any other text fall back to
     * Old. A null input throws NullPointerException at toLowerCase.
     */
    public static ModeType fromString(String input) {
        ModeType outputModeType;
        switch (input.toLowerCase()) {
            case "a":
                outputModeType = ModeType.A;
                break;
            case "old":
                outputModeType = ModeType.Old;
                break;
            default:
                outputModeType = ModeType.Old;
                break;
        }
        return outputModeType;
    }
}
