/*
 * Static checks on membership level labels and CRM member tiers. The level checks compare a label
 * string against MemberLevel, and isMemberLevelAllowed takes its threshold from feature flags.
 * isTierPermanentOrLevelMatch relies on getLowestMemberCardLevel to find the shop's lowest card
 * level.
 */
package com.torlanix.memberzone.v2;

import com.torlanix.FeatureFlags;
import com.torlanix.data.model.memberzone.CrmMemberTier;
import com.torlanix.data.model.memberzone.CrmShopMemberCardData;
import com.torlanix.data.model.memberzone.MemberCardInfo;
import com.torlanix.memberzone.MemberLevel;
import com.torlanix.module.base.utils.DateUtils2;

import java.util.TimeZone;

public class MemberTierUtils {
    /**
     * A null label counts as the normal level, and any casing of the Normal label matches.
     */
    public static boolean isNormalLevel(String memberLevel){
        if (memberLevel == null){
            return true;
        }
        return MemberLevel.Normal.getLabel().equalsIgnoreCase(memberLevel);
    }

    public static boolean isMemberLevelAllowed(String memberLevel) {
        if (memberLevel == null) {
            return false;
        }

        int minMemberLevel;
        // The location-member flag is checked first, so when both flags are on the threshold is
        // the LocationVip level, not the Vip level.
        if (FeatureFlags.hasLocationMember()) {
            minMemberLevel = MemberLevel.LocationVip.getLevel();
        } else if (FeatureFlags.hasMemberModule()) {
            minMemberLevel = MemberLevel.Vip.getLevel();
        } else {
            minMemberLevel = MemberLevel.Normal.getLevel();
        }

        return MemberLevel.getLevelByLabel(memberLevel) >= minMemberLevel;
    }

    /**
     * Returns Integer.MAX_VALUE when the data or its card list is null or the list is empty; for
     * card levels 3, 1, 2 the scan returns 1.
     */
    public static int getLowestMemberCardLevel(CrmShopMemberCardData shopMemberCardData) {
        int min = Integer.MAX_VALUE;
        if (shopMemberCardData != null && shopMemberCardData.MemberCardList != null) {
            for (MemberCardInfo cardInfo : shopMemberCardData.MemberCardList) {
                min = cardInfo.Level < min ? cardInfo.Level : min;
            }
        }
        return min;
    }

    public static boolean isTierPermanentOrLevelMatch(CrmMemberTier tier, CrmShopMemberCardData shopMemberCardData){
        // The end time is formatted in the tier's own GMT offset, so the year is read as the tier
        // records it; with null card data the level side compares against Integer.MAX_VALUE.
        String tierEndDate = DateUtils2.formatMillisInZone(
                tier.EndDateTime.getTimeLong(),
                DateUtils2.getDatePattern(),
                TimeZone.getTimeZone("GMT" + tier.EndDateTime.getTimezone())
        );
        // an end date in the year 9999 marks a tier that does not expire
        return tierEndDate.startsWith("9999") || tier.MemberCardLevel == MemberTierUtils.getLowestMemberCardLevel(shopMemberCardData);
    }

    public static boolean isVipOrLocationVip(String memberLevel){
        if (memberLevel == null){
            return false;
        }
        return MemberLevel.Vip.getLabel().equalsIgnoreCase(memberLevel) ||
                MemberLevel.LocationVip.getLabel().equalsIgnoreCase(memberLevel);
    }

    /**
     * Has no explicit null test because equalsIgnoreCase returns false for a null argument.
     */
    public static boolean isLocationVip(String memberLevel){
        return MemberLevel.LocationVip.getLabel().equalsIgnoreCase(memberLevel);
    }
}
