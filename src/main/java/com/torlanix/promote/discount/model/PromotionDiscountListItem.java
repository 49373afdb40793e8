/*
 * Wraps one PromotionDiscountList from the data layer for the discount list row. It reads the
 * wrapped object's fields and turns its start and end date-times into long times and into
 * formatted date text. It also builds the member-tier label for CRM promotions.
 */
package com.torlanix.promote.discount.model;

import android.content.Context;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.data.model.promotion.discount.PromotionDiscountList;
import com.torlanix.data.model.salepagev2info.SalePageList;
import com.torlanix.data.model.promotion.v2.PromotionTargetMemberTierList;
import com.torlanix.module.base.utils.DateUtils2;
import com.torlanix.promote.util.PromotionTypeHelper;

import java.util.List;

public class PromotionDiscountListItem implements PromotionDiscountItem {
    private PromotionDiscountList promotion;

    public PromotionDiscountListItem(PromotionDiscountList promotion) {
        this.promotion = promotion;
    }

    public long getStartTime() {
        return promotion.getStartDateTime().getTimeLong();
    }

    public long getEndTime() {
        return promotion.getEndDateTime().getTimeLong();
    }

    public int getPromotionId() {
        return promotion.getPromotionId();
    }

    public String getName() {
        return promotion.getName();
    }

    public String getType() {
        return promotion.getTypeDef();
    }

    public String getDiscountType() {
        return promotion.getDiscountTypeDef();
    }

    public String getStartDateText() {
        // The date pattern is read from the app's string resources on every call, for both the
        // start and end text.
        return DateUtils2.formatMillis(this.getStartTime(), TorlaNixApp.getAppResources().getString(AppResources.string.date_format_yyyy_mm_dd));
    }

    public String getEndDateText() {
        return DateUtils2.formatMillis(this.getEndTime(), TorlaNixApp.getAppResources().getString(AppResources.string.date_format_yyyy_mm_dd));
    }

    public String getMemberLevelText(Context context) {
        // Only the first member tier is used, so the list must hold at least one entry, and that
        // entry is cast to PromotionTargetMemberTierList; getMemberTierLabel may then replace a
        // long card name with the loyalty text.
        return PromotionTypeHelper.getMemberTierLabel(context,
                ((PromotionTargetMemberTierList) promotion.getMemberTierList().get(0)).getCrmShopMemberCardName());
    }

    public List<SalePageList> getSalePageList() {
        return promotion.getSalePageList();
    }
}
