/*
 * Converts between the stored value and the shown description of a drop-down form item by scanning
 * its display entities; the first match wins and an empty string is returned when nothing matches.
 */
package com.torlanix.membercard;

import com.torlanix.data.model.memberzone.VipKeyInDropDownEntity;
import com.torlanix.data.model.memberzone.VipMemberItemCommon;

public class MemberCardDisplayUtils {

    /**
     * A null item value equals no entity value and so yields an empty string.
     */
    public static String getDescOfValue(VipMemberItemCommon itemCommon) {
        for (VipKeyInDropDownEntity entity : itemCommon.getDisplay().getDropDownEntities()) {
            if (entity.getValue().equals(itemCommon.getValue())) {
                return entity.getDesc();
            }
        }
        return "";
    }

    /**
     * Reverse lookup used when collecting form data, turning the shown text back into the value to
     * send.
     */
    public static String getValueOfDesc(String desc, VipMemberItemCommon itemCommon) {
        for (VipKeyInDropDownEntity entity : itemCommon.getDisplay().getDropDownEntities()) {
            if (entity.getDesc().equals(desc)) {
                return entity.getValue();
            }
        }
        return "";
    }
}
