/*
 * Each name must equal the Type text it matches, so renaming a constant breaks that match.
 */
package com.torlanix.memberzone.v2.level;

/**
 * What a member card level condition measures (the Type of MemberRenewCondition and
 * MemberUpgradeCondition), matched by name: the accumulated trade sum, or the trade sum of one day.
 */
public enum ConditionType {
    TradesSum,
    OneDayTradesSum
}
