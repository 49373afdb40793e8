/*
 * Renders one upgrade-level page for the member level pager. bind fills the level's renew rule
 * text and its HTML description, then adds one progress bar for each matching upgrade condition.
 * Renew conditions of the two known types are joined with the nextline string, and a level with no
 * renew conditions reads as permanent. A tier-by-tier upgrade condition gets a progress bar only
 * on the page flagged current, that is the next level. A direct-upgrade condition gets one on
 * every page. bind adds views without clearing rateLayout, so it relies on each instance being
 * bound once.
 */
package com.torlanix.memberzone.v2.level;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.WebViewSecurity;
import com.torlanix.data.model.memberzone.CrmMemberTier;
import com.torlanix.data.model.memberzone.MemberCardInfo;
import com.torlanix.data.model.memberzone.MemberRenewCondition;
import com.torlanix.data.model.memberzone.MemberUpgradeCondition;
import com.torlanix.memberzone.ui.MemberProgressView;

public class MemberLevelUpgradeView extends LinearLayout {

    private LinearLayout rateLayout;
    private TextView descTitle;
    private TextView renewRuleTitle;
    private TextView renewRule;
    private WebView descWebView;

    public MemberLevelUpgradeView(Context context) {
        super(context);

        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(AppResources.LayoutRes.member_level_upgrade_view, this, true);

        rateLayout = (LinearLayout) view.findViewById(AppResources.IdRes2.member_level_upgrade_rate_layout);
        descTitle = (TextView) view.findViewById(AppResources.IdRes2.member_level_upgrade_desc_title);
        renewRuleTitle = (TextView) view.findViewById(AppResources.IdRes2.member_level_upgrade_renew_rule_title);
        renewRule = (TextView) view.findViewById(AppResources.IdRes2.member_level_upgrade_renew_rule);
        descWebView = (WebView) view.findViewById(AppResources.IdRes2.member_level_upgrade_desc);

        // The transparent background lets the description HTML blend into the page layout behind
        // it.
        descWebView.setBackgroundColor(Color.TRANSPARENT);
        WebViewSecurity.hardenWebView(descWebView);
    }

    public void bind(MemberLevelDescFragment.PagerItem item, CrmMemberTier tier) {
        MemberCardInfo info = item.getCardInfo();
        // 綁定續等規則標題
        renewRuleTitle.setText(getContext().getString(AppResources.StringRes2.member_level_upgrade_renew_rule, info.Name));

        // 綁定升等資訊
        if (!info.Description.isEmpty()) {
            descTitle.setText(getContext().getString(AppResources.StringRes2.member_level_upgrade_detail_desc, info.Name));
            descWebView.loadDataWithBaseURL(null, info.Description, "text/html", "UTF-8", null);
            descTitle.setVisibility(View.VISIBLE);
            descWebView.setVisibility(View.VISIBLE);
        } else {
            descTitle.setVisibility(View.GONE);
            descWebView.setVisibility(View.GONE);
        }

        if (info.RenewConditionList != null && !info.RenewConditionList.isEmpty()) {
            StringBuilder builder = new StringBuilder();

            for (MemberRenewCondition condition : info.RenewConditionList) {
                // 處理換行
                if (builder.length() > 0) {
                    // The separator goes before every condition after the first, so entries come
                    // out as A, nextline, B.
                    builder.append(getContext().getString(AppResources.StringRes2.nextline));
                }
                // 顯示對應的續等條件
                if (ConditionType.TradesSum.toString().equals(condition.Type)) {
                    // Trades-sum and one-day-trades-sum conditions are formatted with the price
                    // format. A condition of any other type adds no text.
                    builder.append(getContext().getString(AppResources.StringRes2.member_level_renew_condition_trades_sum,
                            String.format(getContext().getString(AppResources.StringRes2.price_format), condition.Value)));
                } else if (ConditionType.OneDayTradesSum.toString().equals(condition.Type)) {
                    builder.append(getContext().getString(AppResources.StringRes2.member_level_renew_condition_oneday_trades_sum,
                            String.format(getContext().getString(AppResources.StringRes2.price_format), condition.Value)));
                }
            }

            renewRule.setText(builder.toString());
        } else {
            // 如果該等級沒有續等規則, 則為終身有效
            renewRule.setText(getContext().getString(AppResources.StringRes2.member_level_permanent));
        }

        // 增加進度條
        for (MemberUpgradeCondition condition : info.UpgradeConditionList) {
            // For example, a TierByTier condition shows on the level-2 page when level 2 is the
            // next level, but not on the level-3 page. A DirectUpgrade condition shows on both.
            if (isTierByTierMatch(condition, item.isCurrent())
                    || isDirectUpgrade(condition)) {
                MemberProgressView progressView = new MemberProgressView(getContext());

                if (ConditionType.TradesSum.toString().equals(condition.Type)) {
                    progressView.setTitle(getContext().getString(AppResources.StringRes2.member_level_condition_trades_sum));
                    // Progress compares the member's accumulated trades total from the tier's
                    // daily summary against the condition's target value.
                    progressView.updateProgress(tier.DailySummary.TradesSum, condition.Value);
                    rateLayout.addView(progressView);
                } else if (ConditionType.OneDayTradesSum.toString().equals(condition.Type)) {
                    progressView.setTitle(getContext().getString(AppResources.StringRes2.member_level_condition_oneday_trades_sum));
                    // One-day progress always starts from 0.0, because no single-day amount is
                    // read from the tier here.
                    progressView.updateProgress(0.0, condition.Value);
                    rateLayout.addView(progressView);
                }
            }
        }
    }

    // 逐級升等的條件只在下一個等級顯示進度
    private boolean isTierByTierMatch(MemberUpgradeCondition condition, boolean isCurrent) {
        return UpgradeType.TierByTier.toString().equals(condition.UpgradeType) && isCurrent;
    }

    private boolean isDirectUpgrade(MemberUpgradeCondition condition) {
        return UpgradeType.DirectUpgrade.toString().equals(condition.UpgradeType);
    }
}
