/*
 * Pairs each member level with a label and a numeric rank.
 */
package com.torlanix.memberzone;

public enum MemberLevel {
    //一般會員
    Normal("Normal", 0),
    Vip("Vip", 1),
    //地點會員
    LocationVip("LocationVip", 2);

    private String label;
    private int level;

    MemberLevel(String label, int level) {
        this.label = label;
        this.level = level;
    }

    public String getLabel() {
        return label;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Matches labels ignoring case and falls back to Normal's 0 when none match, null included:
     * "vip" gives 1, "Gold" gives 0.
     */
    public static int getLevelByLabel(String labelName) {
        for (MemberLevel memberLevel : MemberLevel.values()) {
            if (memberLevel.getLabel().equalsIgnoreCase(labelName)) {
                return memberLevel.level;
            }
        }
        return Normal.level;
    }
}
