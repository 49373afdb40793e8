/*
 * Fills one dashboard row of the member area from a MemberDataStore: a trades total with its title
 * and update time, three shipping counts with a partial-shipping note, a new-message badge, and
 * shortcut buttons. The constructor looks up the views and wires the fixed shortcuts once. bind
 * then takes the card-tier figures when the store reports it is loaded, and the location plus
 * mobile trades totals otherwise. The private builders turn VipMemberData into MemberConsumeInfo
 * lists, and a click on the trades sum hands those lists to the consume record page. isLocationVip
 * decides the store-row title and the flag set on the built rows.
 */
package com.torlanix.memberzone.v2.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.FeatureFlags;
import com.torlanix.TorlaNixApp;
import com.torlanix.R;
import com.torlanix.ad.AppNavigator;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.data.model.memberzone.CrmMemberTier;
import com.torlanix.data.model.memberzone.ShippingStatusData;
import com.torlanix.data.model.memberzone.TradesInfo;
import com.torlanix.data.model.memberzone.VipMemberData;
import com.torlanix.memberzone.ConsumeType;
import com.torlanix.memberzone.models.MemberConsumeInfo;
import com.torlanix.memberzone.v2.MemberTierUtils;
import com.torlanix.memberzone.v2.data.MemberDataStore;
import com.torlanix.module.base.navigation.SchemeNavigator;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.module.base.views.adapter.BaseItemViewHolder;
import com.torlanix.notify.NotifyTabType;
import com.torlanix.preferences.NotifyPreferences;
import com.torlanix.textstyle.CharStyle;
import com.torlanix.textstyle.PlainText;
import com.torlanix.textstyle.SizedText;

import java.util.ArrayList;

public class DashboardViewHolder extends BaseItemViewHolder<MemberDataStore> {

    /**
     * Taken from the item view once and reused for string lookups, preferences and every
     * navigation call.
     */
    private Context context;
    private TextView tradesSumTitleText;
    private TextView tradesSumText;
    private TextView tradesSumUpdateTimeText;
    private ImageView tradesSumArrowImage;

    private TextView waitingForShippingCountText;
    private TextView shippingCountText;
    private TextView arrivedCountText;
    private TextView partialShippingText;

    private TextView notifyBadgeText;
    private View tradesSumLayout;

    public DashboardViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();

        tradesSumTitleText = (TextView) itemView.findViewById(R.id.memberzone_dashboard_trades_sum_title);
        tradesSumText = (TextView) itemView.findViewById(R.id.memberzone_dashboard_trades_sum);
        tradesSumUpdateTimeText = (TextView) itemView.findViewById(R.id.memberzone_dashboard_trades_sum_updatetime);
        tradesSumArrowImage = (ImageView) itemView.findViewById(R.id.memberzone_dashboard_trades_sum_arrow);

        // The three order-status blocks share one item layout, so each block is searched for the
        // same text and count ids. The label is set here once, and only the count view is kept for
        // bind to update.
        View orderStatusWaitForShipping = itemView.findViewById(R.id.memberzone_dashboard_order_status_wait_for_shipping);
        TextView orderStatusWaitForShippingText = (TextView) orderStatusWaitForShipping.findViewById(R.id.dashboard_order_status_item_text);
        orderStatusWaitForShippingText.setText(R.string.memberzone_dashboard_order_wait_for_shipping);
        waitingForShippingCountText = (TextView) orderStatusWaitForShipping.findViewById(R.id.dashboard_order_status_item_count);

        View orderStatusShipping = itemView.findViewById(R.id.memberzone_dashboard_order_status_shipping);
        TextView orderStatusShippingText = (TextView) orderStatusShipping.findViewById(R.id.dashboard_order_status_item_text);
        orderStatusShippingText.setText(R.string.memberzone_dashboard_order_shipping);
        shippingCountText = (TextView) orderStatusShipping.findViewById(R.id.dashboard_order_status_item_count);

        View orderStatusDelivery = itemView.findViewById(R.id.memberzone_dashboard_order_status_delivery);
        TextView orderStatusDeliveryText = (TextView) orderStatusDelivery.findViewById(R.id.dashboard_order_status_item_text);
        orderStatusDeliveryText.setText(R.string.memberzone_dashboard_order_delivery);
        arrivedCountText = (TextView) orderStatusDelivery.findViewById(R.id.dashboard_order_status_item_count);

        partialShippingText = (TextView) itemView.findViewById(R.id.memberzone_dashboard_order_status_partial_shipping);

        // These four click handlers do not depend on bound data, so they are set once here rather
        // than on every bind.
        View historyOrderList = itemView.findViewById(R.id.memberzone_dashboard_order_button);
        historyOrderList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.startOrderListPage(context);
            }
        });

        View notifyButton = itemView.findViewById(R.id.memberzone_dashboard_notify);
        notifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.startNotifyPage(context, NotifyTabType.MemberMessage);
                // The analytics event is sent after navigation is started, with the member
                // category and a label that differs per button.
                AnalyticsFacade.trackPageEvent(
                        context.getString(R.string.ga_ui_action),
                        context.getString(R.string.ga_member),
                        context.getString(R.string.ga_member_notify));
            }
        });

        View consumeHistory = itemView.findViewById(R.id.memberzone_dashboard_history);
        consumeHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.startHistoryCategory(context);
                AnalyticsFacade.trackPageEvent(
                        context.getString(R.string.ga_ui_action),
                        context.getString(R.string.ga_member),
                        context.getString(R.string.ga_member_history));
            }
        });

        View ecoupon = itemView.findViewById(R.id.memberzone_dashboard_ecoupon);
        ecoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchemeNavigator.navigateToMyCoupon(context);
                AnalyticsFacade.trackPageEvent(
                        context.getString(R.string.ga_ui_action),
                        context.getString(R.string.ga_member),
                        context.getString(R.string.ga_member_ecoupon));
            }
        });

        notifyBadgeText = (TextView) itemView.findViewById(R.id.memberzone_dashboard_notify_badge);
        tradesSumLayout = itemView.findViewById(R.id.memberzone_dashboard_trades_sum_layout);
    }

    @Override
    public void bind(final MemberDataStore memberData, int position) {

        // Read before the branch because the update-time line further down uses it in both cases,
        // even when the total comes from the card tier.
        TradesInfo tradesInfo = memberData.getTrades();

        double consumeSum;
        String consumePrefix;
        // Final so the trades-sum click listener created below can capture them. They are rebuilt
        // on each bind and passed as they are to the consume record page.
        final ArrayList<MemberConsumeInfo> consumeInfoList;
        final ArrayList<MemberConsumeInfo> channelInfoList;

        // Loaded means card-tier data is present: the total is the tier's daily trades sum, the
        // title names the member card, and the channel list stays empty. Otherwise the total is
        // location plus mobile trades, e.g. 1200 + 300 gives 1500, and both the consume and
        // channel lists come from VipMemberData.
        if (memberData.isLoaded()) {
            consumeSum = memberData.getTier().DailySummary.TradesSum;
            consumePrefix = context.getString(R.string.memberzone_trades_sum_with_name, memberData.getTier().MemberCardName);

            consumeInfoList = buildCrmConsumeInfoList(
                    memberData.getTier(),
                    memberData.getVipMemberData()
            );

            channelInfoList = new ArrayList<>();
        } else {
            consumeSum = tradesInfo.getLocationTradesSum() + tradesInfo.getMobileTradesSum();
            consumePrefix = context.getString(R.string.memberzone_trades_sum);

            consumeInfoList = buildConsumeInfoList(
                    memberData.getVipMemberData()
            );

            channelInfoList = buildChannelInfoList(
                    memberData.getVipMemberData()
            );
        }

        // The amount and the currency label are styled separately at sizes 30 and 11 and then
        // joined into one CharSequence, so the amount renders larger than the currency text.
        CharStyle consumeAmountSizedText = new SizedText(
                new PlainText(String.format(
                        context.getString(R.string.price_format_with_dollar_sign), consumeSum)),
                30);
        CharStyle currencySizedText = new SizedText(
                new PlainText(context.getString(R.string.memberzone_dollar)),
                11);

        this.tradesSumTitleText.setText(consumePrefix);
        this.tradesSumText.setText(
                TextUtils.concat(consumeAmountSizedText.build(), currencySizedText.build()));

        // The update time always comes from the trades info, whichever source the total above came
        // from.
        tradesSumUpdateTimeText.setText(
                TorlaNixApp.getAppResources().getString(
                        R.string.memberzon_update, tradesInfo.getLastTradesDataUpdatedDateTime()));

        // The arrow and the click-through to the consume record page need a member feature flag
        // plus a VIP or location VIP status. The listener is created per bind so it carries the
        // lists built in this bind.
        if (
            (FeatureFlags.hasLocationMember() || FeatureFlags.hasMemberModule())
            && MemberTierUtils.isVipOrLocationVip(memberData.getVipMemberData().getVipMember().getStatusTypeDef())) {
            tradesSumArrowImage.setVisibility(View.VISIBLE);
            tradesSumLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsFacade.trackPageEvent(
                            context.getString(R.string.ga_category_ui_action),
                            context.getString(R.string.ga_action_location_member),
                            context.getString(R.string.ga_label_consume_record));

                    AppNavigator.startConsumeRecordPage(
                            context,
                            consumeInfoList,
                            channelInfoList);
                }
            });
        }

        // A null shipping status leaves the three counts and the partial-shipping note as they
        // were.
        ShippingStatusData shippingStatusData = memberData.getShippingStatus();
        if (shippingStatusData != null) {
            setCountText(waitingForShippingCountText, shippingStatusData.WaitingToShippingCount);
            setCountText(shippingCountText, shippingStatusData.ShippingFinishCount);
            setCountText(arrivedCountText, shippingStatusData.ShippingArrivedCount);

            // Shown only when the status reports some orders as partly shipped; hidden otherwise.
            if (shippingStatusData.HasPartialShippingFinish) {
                partialShippingText.setVisibility(View.VISIBLE);
            } else {
                partialShippingText.setVisibility(View.GONE);
            }
        }

        // The badge follows the stored new-message preference, read fresh on every bind, and
        // nothing in memberData affects it.
        NotifyPreferences notifyHelper = new NotifyPreferences(context);
        final boolean hasNewMessage = notifyHelper.hasNewMessage();
        if (hasNewMessage) {
            notifyBadgeText.setVisibility(View.VISIBLE);
        } else {
            notifyBadgeText.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the count as text and colors it by value: any count above zero gets the parsed fixed
     * color, and zero or less gets the theme's fixed color. For example, 3 is highlighted and 0 is
     * not.
     */
    private void setCountText(TextView textView, int count) {
        textView.setText(String.valueOf(count));
        if (count > 0) {
            textView.setTextColor(Color.parseColor("#ff5353"));
        } else {
            textView.setTextColor(ThemeColors.getFixedColor999999());
        }
    }

    /**
     * Builds the non-CRM consume detail in a fixed order: total at index 0, online at 1, store at
     * 2, one custom row per rule, then a footer. With two custom rules the list holds six entries.
     * The explicit indices 0 to 2 match plain appends because the list starts empty.
     */
    private ArrayList<MemberConsumeInfo> buildConsumeInfoList(VipMemberData vipMemberData) {

        boolean isLocationVip = isLocationVip(
                vipMemberData.getVipMember().getStatusTypeDef().toLowerCase());

        ArrayList<MemberConsumeInfo> detailInfo = new ArrayList<>();
        MemberConsumeInfo infoTitle = new MemberConsumeInfo();
        infoTitle.setTitle(context.getString(R.string.memberzone_consumedetail_title));
        // The total row sums location and mobile trades, e.g. 1200 + 300 shows 1500 through the
        // dollar format.
        infoTitle.setContent(
            String.format(context.getString(R.string.memberzone_dollar_format),
                            vipMemberData.getTradesInfo().getLocationTradesSum()
                            + vipMemberData.getTradesInfo().getMobileTradesSum()));
        infoTitle.setType(ConsumeType.TOTAL.getCode());
        detailInfo.add(0, infoTitle);

        MemberConsumeInfo onlineConsume = new MemberConsumeInfo();
        onlineConsume.setTitle(
                context.getString(R.string.memberzone_buydetail_total_consume_online));
        onlineConsume.setContent(
            String.format(context.getString(R.string.memberzone_dollar_format),
                            vipMemberData.getTradesInfo().getMobileTradesSum()));
        onlineConsume.setType(ConsumeType.ONLINE.getCode());
        detailInfo.add(1, onlineConsume);

        MemberConsumeInfo storeConsume = new MemberConsumeInfo();
        // Location VIP members get the point title for the store row instead of the plain
        // total-consume title, and the row also carries the location VIP flag.
        if (isLocationVip) {
            storeConsume.setTitle(
                    context.getString(R.string.memberzone_consume_point_title)
            );
        } else {
            storeConsume.setTitle(
                    context.getString(R.string.memberzone_buydetail_total_consume)
            );
        }
        storeConsume.setLocationVip(isLocationVip);
        storeConsume.setContent(
            String.format(context.getString(R.string.memberzone_dollar_format),
                            vipMemberData.getTradesInfo().getLocationTradesSum()));
        storeConsume.setType(ConsumeType.STORE.getCode());
        detailInfo.add(2, storeConsume);

        // A null or empty rule list adds no custom rows; the footer is still appended.
        if (vipMemberData.mVipMemberCustomRuleList != null
                && vipMemberData.mVipMemberCustomRuleList.size() > 0) {
            for (int i = 0; i < vipMemberData.mVipMemberCustomRuleList.size(); i++) {
                MemberConsumeInfo memberInfo = new MemberConsumeInfo();
                memberInfo.setTitle(
                        vipMemberData.mVipMemberCustomRuleList.get(i).getRuleTitle());
                memberInfo.setContent(
                        vipMemberData.mVipMemberCustomRuleList.get(i).getRuleValue());
                memberInfo.setLocationVip(isLocationVip);
                memberInfo.setType(ConsumeType.CUSTOM.getCode());
                detailInfo.add(memberInfo);
            }
        }

        // The footer's title is the last-update label with the trades update time appended
        // directly after it; the footer has no content.
        final String lastUpdate = context.getString(R.string.memberzone_buydetail_lastupdate)
                                + vipMemberData.getTradesInfo().getLastTradesDataUpdatedDateTime();
        MemberConsumeInfo info = new MemberConsumeInfo();
        info.setTitle(lastUpdate);
        info.setType(ConsumeType.FOOTER.getCode());
        detailInfo.add(info);
        return detailInfo;
    }

    /**
     * Card-tier variant. The first row shows the tier's daily trades sum under a title naming the
     * member card, and the second shows the location plus mobile total. Custom rules and the
     * footer follow. It has no store row, so with no rules it returns three entries.
     */
    private ArrayList<MemberConsumeInfo> buildCrmConsumeInfoList(CrmMemberTier memberTier, VipMemberData vipMemberData) {
        ArrayList<MemberConsumeInfo> detailInfo = new ArrayList<>();

        MemberConsumeInfo infoOnline = new MemberConsumeInfo();
        infoOnline.setTitle(
                context.getString(R.string.memberzone_trades_sum_with_colon_and_name, memberTier.MemberCardName)
        );
        infoOnline.setContent(
                String.format(
                        context.getString(R.string.memberzone_dollar_format),
                        memberTier.DailySummary.TradesSum));
        infoOnline.setType(ConsumeType.ONLINE.getCode());
        detailInfo.add(infoOnline);

        MemberConsumeInfo infoTotal = new MemberConsumeInfo();
        infoTotal.setTitle(
                context.getString(R.string.memberzone_consumedetail_title_crm)
        );
        infoTotal.setContent(
            String.format(context.getString(R.string.memberzone_dollar_format),
                            vipMemberData.getTradesInfo().getLocationTradesSum()
                            + vipMemberData.getTradesInfo().getMobileTradesSum()));
        infoTotal.setType(ConsumeType.TOTAL.getCode());
        detailInfo.add(infoTotal);

        // Used only to flag the custom rows here, since this list has no store row.
        boolean isLocationVip = isLocationVip(
                vipMemberData.getVipMember().getStatusTypeDef().toLowerCase());

        if (vipMemberData.mVipMemberCustomRuleList != null
                && vipMemberData.mVipMemberCustomRuleList.size() > 0) {
            for (int i = 0; i < vipMemberData.mVipMemberCustomRuleList.size(); i++) {
                MemberConsumeInfo memberInfo = new MemberConsumeInfo();
                memberInfo.setTitle(
                        vipMemberData.mVipMemberCustomRuleList.get(i).getRuleTitle());
                memberInfo.setContent(
                        vipMemberData.mVipMemberCustomRuleList.get(i).getRuleValue());
                memberInfo.setLocationVip(isLocationVip);
                memberInfo.setType(ConsumeType.CUSTOM.getCode());
                detailInfo.add(memberInfo);
            }
        }

        final String lastUpdate = context.getString(R.string.memberzone_buydetail_lastupdate)
                + vipMemberData.getTradesInfo().getLastTradesDataUpdatedDateTime();
        MemberConsumeInfo info = new MemberConsumeInfo();
        info.setTitle(lastUpdate);
        info.setType(ConsumeType.FOOTER.getCode());
        detailInfo.add(info);
        return detailInfo;
    }

    /**
     * Maps each channel to a row typed LOCATION when the lowercased channel type equals the
     * LOCATION code, and OTHER for any other value. A null or empty channel list gives an empty
     * list.
     */
    private ArrayList<MemberConsumeInfo> buildChannelInfoList(VipMemberData vipMemberData) {
        ArrayList<MemberConsumeInfo> channelInfo = new ArrayList<>();

        if (vipMemberData.mVipMemberChannelList != null
                && vipMemberData.mVipMemberChannelList.size() > 0) {
            for (int i = 0; i < vipMemberData.mVipMemberChannelList.size(); i++) {
                MemberConsumeInfo memberInfo = new MemberConsumeInfo();
                memberInfo.setTitle(vipMemberData.mVipMemberChannelList.get(i).getChannelName());
                memberInfo.setContent(vipMemberData.mVipMemberChannelList.get(i).getChannelValue());

                if (ConsumeType.LOCATION.getCode().equals(
                        vipMemberData.mVipMemberChannelList.get(i).getChannelType().toLowerCase())) {
                    memberInfo.setType(ConsumeType.LOCATION.getCode());
                } else {
                    memberInfo.setType(ConsumeType.OTHER.getCode());
                }
                channelInfo.add(memberInfo);
            }
        }

        return channelInfo;
    }

    /**
     * Lowercases the status and compares it with the location VIP resource string as stored, so
     * only the status side of the comparison is case-insensitive.
     */
    private boolean isLocationVip(String memberCardStatus) {
        return context.getString(
                R.string.member_zone_location_vip).equals(memberCardStatus.toLowerCase());
    }
}
