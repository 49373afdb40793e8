/*
 * Carries a labelled row with a point count, subtitle, enabled flag, tap action, period text and
 * status text, and reports item type 1 so a list can show it apart from type-0 store rows.
 */
package com.torlanix.rewardpoint.model;

public class TimeRangeItem implements RewardListItem {

    int pointCount;
    String label;
    String subtitle;
    boolean enabled;
    Runnable action;
    String periodText;
    String statusText;

    public TimeRangeItem(String label, String subtitle, int pointCount, boolean enabled, Runnable action, String periodText, String statusText) {
        this.label = label;
        this.subtitle = subtitle;
        this.pointCount = pointCount;
        this.enabled = enabled;
        this.action = action;
        this.periodText = periodText;
        this.statusText = statusText;
    }

    public int getPointCount() {
        return pointCount;
    }

    public String getLabel() {
        return label;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Runnable getAction() {
        return action;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
