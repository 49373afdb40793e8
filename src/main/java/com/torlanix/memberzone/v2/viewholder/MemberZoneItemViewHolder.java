/*
 * Binds one row of the member-zone menu: the holder's state picks the title text, and whether the
 * notice line shows highlighted text with a leading icon or stays blank. bind dispatches on that
 * state. It handles most states inline and hands member-info and level-description rows to two
 * private helpers, which read the member data or tier the holder carries. Both text views are
 * looked up once and rewritten on every bind. Each branch therefore sets the title, notice text
 * and notice drawable, so a recycled row does not keep the previous item's notice.
 */
package com.torlanix.memberzone.v2.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.data.model.memberzone.CrmMemberTier;
import com.torlanix.data.model.memberzone.ThirdPartyTradeOrderRoot;
import com.torlanix.data.model.memberzone.VipMemberDataRoot;
import com.torlanix.memberzone.v2.MemberTierUtils;
import com.torlanix.memberzone.v2.data.MemberDataHolder;
import com.torlanix.module.base.utils.DateUtils2;
import com.torlanix.module.base.views.adapter.BaseItemViewHolder;

public class MemberZoneItemViewHolder extends BaseItemViewHolder<MemberDataHolder> {
    private TextView titleView;
    private TextView noticeView;

    public MemberZoneItemViewHolder(View itemView) {
        super(itemView);
        // Looked up once per holder; the same two views are reused every time the row is recycled
        // and rebound.
        titleView = (TextView) itemView.findViewById(AppResources.IdRes2.memberzone_item_title);
        noticeView = (TextView) itemView.findViewById(AppResources.IdRes2.memberzone_item_notice);
    }

    @Override
    public void bind(MemberDataHolder item, int position) {
        // Each state is compared by identity in turn; a state with no branch here leaves the views
        // as the previous binding set them.
        if (item.getState() == MemberDataHolder.MenuItem2.NonVIPOpenCard) {
            VipMemberDataRoot vipMemberDataRoot = item.getMemberDataRoot();
            // With no member data the row falls to the else branch and shows the title alone; the
            // notice appears only when data is present and its status passes
            // MemberTierUtils.isNormalLevel.
            if (vipMemberDataRoot != null &&
                    MemberTierUtils.isNormalLevel(vipMemberDataRoot.getDatum().getVipMember().getStatusTypeDef())) {
                titleView.setText(AppResources.StringRes2.memberzone_store_opengift);
                noticeView.setText(AppResources.StringRes2.memberzone_item_notice_new);
                // The notice colour is set only in branches that show text; branches that blank
                // the text leave the colour from an earlier binding, which has no visible effect
                // while the text is empty.
                noticeView.setTextColor(Color.parseColor("#ff5533"));
                noticeView.setCompoundDrawablesWithIntrinsicBounds(AppResources.DrawableRes2.icon_member_giftnotice, 0, 0, 0);
            } else {
                titleView.setText(AppResources.StringRes2.memberzone_store_opengift);
                noticeView.setText("");
                // Passing zero for all four sides removes any icon left by an earlier binding.
                noticeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        } else if (item.getState() == MemberDataHolder.MenuItem2.OpenCard) {
            titleView.setText(AppResources.StringRes2.memberzone_store_opengift);
            noticeView.setText(AppResources.StringRes2.memberzone_item_notice_new);
            noticeView.setTextColor(Color.parseColor("#ff5533"));
            noticeView.setCompoundDrawablesWithIntrinsicBounds(AppResources.DrawableRes2.icon_member_giftnotice, 0, 0, 0);
        } else if (item.getState() == MemberDataHolder.MenuItem2.Birthday) {
            titleView.setText(AppResources.StringRes2.memberzone_birthday_gift);
            noticeView.setText(AppResources.StringRes2.memberzone_item_notice_new);
            noticeView.setTextColor(Color.parseColor("#ff5533"));
            noticeView.setCompoundDrawablesWithIntrinsicBounds(AppResources.DrawableRes2.icon_member_giftnotice, 0, 0, 0);
        } else if (item.getState() == MemberDataHolder.MenuItem2.RewardPoint) {
            titleView.setText(AppResources.StringRes2.memberzone_reward_point_title);
            noticeView.setText("");
            noticeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else if (item.getState() == MemberDataHolder.MenuItem2.MemberInfo) {

            bindMemberInfo(item);

        } else if (item.getState() == MemberDataHolder.MenuItem2.LevelDescription) {
            bindLevelDescription(item);
        } else if (item.getState() == MemberDataHolder.MenuItem2.ShopQA) {
            titleView.setText(AppResources.StringRes2.memberzone_shop_qa);
            noticeView.setText("");
            noticeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else if (item.getState() == MemberDataHolder.MenuItem2.LocationBook) {
            titleView.setText(AppResources.StringRes2.memberzone_location_book);
            noticeView.setText("");
            noticeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else if (item.getState() == MemberDataHolder.MenuItem2.Invoice) {
            titleView.setText(AppResources.StringRes2.memberzone_invoice_book);
            noticeView.setText("");
            noticeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else if (item.getState() == MemberDataHolder.MenuItem2.ChangePassword) {
            titleView.setText(AppResources.StringRes2.memberzone_change_password_title);
            noticeView.setText("");
            noticeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else if (item.getState() == MemberDataHolder.MenuItem2.ThirdpartyTrade) {
            // The title comes from the trade order's display name rather than a string resource,
            // so this state relies on the holder carrying a trade order.
            ThirdPartyTradeOrderRoot tradeOrder = item.getTradeOrder();
            titleView.setText(tradeOrder.getDatum().getThirdPartyQueryOrderDisplayName());
            noticeView.setText("");
            noticeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }


    private void bindMemberInfo(MemberDataHolder item) {
        VipMemberDataRoot vipMemberDataRoot = item.getMemberDataRoot();
        // The notice is blank only when member data exists and its status passes
        // isMemberLevelAllowed; null data counts as not allowed and shows the grey not-completed
        // notice with a badge.
        if (vipMemberDataRoot != null && MemberTierUtils.isMemberLevelAllowed(vipMemberDataRoot.getDatum().getVipMember().getStatusTypeDef())) {
            titleView.setText(AppResources.StringRes2.memberzone_memberdata);
            noticeView.setText("");
            noticeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            titleView.setText(AppResources.StringRes2.memberzone_memberdata);
            noticeView.setText(AppResources.StringRes2.memberzone_not_completed);
            noticeView.setTextColor(Color.parseColor("#999999"));
            noticeView.setCompoundDrawablesWithIntrinsicBounds(AppResources.DrawableRes2.bg_member_oval_red_badge, 0, 0, 0);
        }

    }

    private void bindLevelDescription(MemberDataHolder item) {
        titleView.setText(AppResources.StringRes2.memberzone_member_level_description);
        // A null tier leaves the notice blank; otherwise the tier's end time, taken as a long,
        // decides whether the important notice is shown.
        CrmMemberTier tier = item.getTier();
        if (tier != null) {
            long endTime = tier.EndDateTime.getTimeLong();
            // The end time is checked by DateUtils2.isBeforeDaysFromNow against a 60-day window;
            // when that returns true the notice shows the important text with the announcement
            // icon.
            if (DateUtils2.isBeforeDaysFromNow(endTime, 60)) {

                noticeView.setText(AppResources.StringRes2.memberzone_important);
                noticeView.setTextColor(Color.parseColor("#ff5533"));
                noticeView.setCompoundDrawablesWithIntrinsicBounds(AppResources.DrawableRes2.icon_member_annouce, 0, 0, 0);

            } else {
                noticeView.setText("");
                noticeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        } else {
            noticeView.setText("");
            noticeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }
}
