/*
 * Shows the details of a promotion passed in the intent as a Parcelable: its name, its active
 * period, the rules built by PromotionDescription, the description, a member-tier line and an
 * excluded-items notice. Everything is filled in once in onCreate; nothing is reloaded. The cancel
 * icon in the toolbar works like the system back key.
 */
package com.torlanix.promote.v2;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.ad.AppUtils;
import com.torlanix.data.model.promotion.v2.PromotionTargetMemberTierList;
import com.torlanix.data.model.promotion.v2.PromotionV2Data;
import com.torlanix.module.base.fragment.BaseActivity;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.promote.util.PromotionTypeHelper;
import com.torlanix.theme.ViewTintUtils;

public class PromoteInfoActivity extends BaseActivity {
    private TextView titleView;
    private TextView timeBetweenView;
    private TextView rulesView;
    private TextView descriptionView;
    private TextView crmMemberLevelView;
    private TextView excludeView;

    private PromotionV2Data promotionData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.promoteinfo_activity_layout);
        Toolbar toolbar = (Toolbar) findViewById(AppResources.IdRes.toolbar);
        toolbar.setTitle(AppResources.StringRes.strings_promote_promote_activity_infp);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Drawable drawable = this.getResources().getDrawable(AppResources.DrawableRes.btn_navi_cancel);
        drawable = ViewTintUtils.tintDrawable(drawable, ThemeColors.getGlobalNaviIconColor(), ThemeColors.getGlobalNaviIconColor());
        toolbar.setNavigationIcon(drawable);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });

        toolbar.setTitleTextColor(ThemeColors.getGlobalHeaderLinkFontColor());

        // The extra must be present, since promotionData is used right below without a null check.
        promotionData = getIntent().getParcelableExtra("com.torlanix.promoteinfo.activity.data");

        this.titleView = (TextView) findViewById(AppResources.IdRes.promote_info_title);
        this.excludeView = (TextView) findViewById(AppResources.IdRes.promote_info_exclude);
        this.timeBetweenView = (TextView) findViewById(AppResources.IdRes.promote_info_time_between);
        this.rulesView = (TextView) findViewById(AppResources.IdRes.promote_info_rules);
        this.crmMemberLevelView = (TextView) findViewById(AppResources.IdRes.promote_crm_member_level);
        this.descriptionView = (TextView) findViewById(AppResources.IdRes.promote_info_description);

        this.titleView.setText(promotionData.getName());// 促銷活動名稱
        // The timezone is read only from the start time, and both the start and the end are
        // formatted with it.
        String startDate = promotionData.getStartDateTime().getTime();
        String timezone = promotionData.getStartDateTime().getTimezone();
        String endDate = promotionData.getEndDateTime().getTime();
        // A regular promotion shows no period line.
        if (promotionData.isRegular()) {
            this.timeBetweenView.setVisibility(View.GONE);
        } else {
            timeBetweenView.setVisibility(View.VISIBLE);
            this.timeBetweenView.setText(String.format(getString(AppResources.StringRes.strings_promote_time_between),// 活動期間
                AppUtils.formatFullDateTime(startDate, timezone),
                AppUtils.formatFullDateTime(endDate, timezone)));
        }
        Spanned rules = PromotionDescription.buildDescription(this, promotionData);
        this.rulesView.setText(rules);// 活動規則
        this.descriptionView.setText(promotionData.getDescription());// 活動描述

        String promotionType = promotionData.getTypeDef();
        String promotionSubType = promotionData.getDiscountTypeDef();
        boolean isCrmMemberTierDiscount = PromotionTypeHelper.isCrmMemberTierDiscount(promotionType, promotionSubType);
        if (isCrmMemberTierDiscount) {
            this.crmMemberLevelView.setVisibility(View.VISIBLE);
            // Only the first tier is shown, so a CRM tier discount must carry at least one entry;
            // each entry is cast to PromotionTargetMemberTierList.
            String tierName = ((PromotionTargetMemberTierList) promotionData.getPromotionTargetMemberTierList().get(0)).getCrmShopMemberCardName();
            String text = getString(AppResources.StringRes.strings_promote_crm_member, tierName);
            this.crmMemberLevelView.setText(text);
        } else {
            this.crmMemberLevelView.setVisibility(View.GONE);
        }

        // The notice is shown only when the promotion excludes some sale pages.
        this.excludeView.setVisibility(promotionData.isHasExcludedSalePage() ? View.VISIBLE : View.GONE);
    }

    private void goBack() {
        // Calls the base back handling directly, the same as the system back key.
        super.onBackPressed();
    }

}
