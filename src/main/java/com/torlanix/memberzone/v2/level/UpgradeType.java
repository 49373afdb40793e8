/*
 * Each name must equal the UpgradeType text it matches, so renaming a constant breaks matching.
 */
package com.torlanix.memberzone.v2.level;

/**
 * How an upgrade condition applies (MemberUpgradeCondition's UpgradeType), matched by name: from
 * the level just below only, or from any lower level.
 */
public enum UpgradeType {
    TierByTier,
    DirectUpgrade
}
