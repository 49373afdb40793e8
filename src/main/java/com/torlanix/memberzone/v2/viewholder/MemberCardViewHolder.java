/*
 * Binds the member card row from a MemberState. When the state is loaded, the CRM info layout
 * shows the tier's card image, level name, expiry or permanent label, a level explanation link and
 * an optional promotion row. Otherwise the non-CRM layout shows a default card image, the user's
 * name and the shop key. After either branch, the card's barcode side is enabled only for a
 * location member with a barcode value, and a flip listener hides the non-CRM texts while the back
 * is shown.
 */
package com.torlanix.memberzone.v2.viewholder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlanix.FeatureFlags;
import com.torlanix.TorlaNixApp;
import com.torlanix.R;
import com.torlanix.ad.AppNavigator;
import com.torlanix.data.model.gson.TorlanixDate;
import com.torlanix.data.model.memberzone.VipShopMemberCard;
import com.torlanix.data.model.promotion.v2.PromotionTargetMemberTierList;
import com.torlanix.memberzone.v2.MemberTierUtils;
import com.torlanix.memberzone.v2.data.MemberState;
import com.torlanix.module.base.utils.DateUtils2;
import com.torlanix.module.base.utils.StringUtils;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.module.base.views.adapter.BaseItemViewHolder;
import com.torlanix.preferences.ShopInfoPreferences;
import com.torlanix.promote.util.PromotionTypeHelper;
import com.torlanix.theme.ViewTintUtils;
import com.torlanix.ui.MemberCardView;

import java.util.List;
import java.util.TimeZone;

public class MemberCardViewHolder extends BaseItemViewHolder<MemberState> {

    private View rootView;

    private TextView usernameText;
    private TextView levelText;
    private TextView expirationText;
    private TextView levelExplanationText;

    private TextView usernameTextNonCrm;
    private TextView levelTextNonCrm;

    private LinearLayout promotionLayout;
    private TextView promotionMemberLevelText;
    private TextView promotionTitleText;

    private MemberCardView cardView;

    private View infoLayout;
    private View infoLayoutNonCrm;

    /**
     * Preferences bound to the item context; bind reads only the shop key from it, for the non-CRM
     * level text.
     */
    private ShopInfoPreferences cardHelper;

    public MemberCardViewHolder(View itemView) {
        super(itemView);

        this.rootView = itemView;

        cardView = (MemberCardView) itemView.findViewById(R.id.membercard_card_view);

        usernameText = (TextView) itemView.findViewById(R.id.membercard_username_text);
        levelText = (TextView) itemView.findViewById(R.id.membercard_level_text);
        expirationText = (TextView) itemView.findViewById(R.id.membercard_expiration_date);
        levelExplanationText = (TextView) itemView.findViewById(R.id.membercard_level_explanation);

        usernameTextNonCrm = (TextView) itemView.findViewById(R.id.membercard_username_text_non_crm);
        levelTextNonCrm = (TextView) itemView.findViewById(R.id.membercard_level_text_non_crm);

        promotionLayout = (LinearLayout) itemView.findViewById(R.id.membercard_promotion);
        promotionMemberLevelText = (TextView) itemView.findViewById(R.id.membercard_promotion_member_level);
        promotionTitleText = (TextView) itemView.findViewById(R.id.membercard_promotion_title);

        infoLayout = itemView.findViewById(R.id.membercard_info_layout);
        infoLayoutNonCrm = itemView.findViewById(R.id.membercard_info_layout_non_crm);

        // cardClickListener is a field initializer, so it is already assigned when the constructor
        // body runs after super. Both name views open the member page only when a member flag is
        // on.
        if (FeatureFlags.hasLocationMember() || FeatureFlags.hasMemberModule()) {
            usernameText.setOnClickListener(cardClickListener);
            usernameTextNonCrm.setOnClickListener(cardClickListener);
        }

        cardHelper = new ShopInfoPreferences(itemView.getContext());
    }

    @Override
    public void bind(MemberState memberState, int position) {

        // Colors and the crown icon are resolved on each bind. The crown, tinted with the card
        // font color, is used only by the non-CRM branch.
        int fontColor = TorlaNixApp.getAppResources().getColor(R.color.font_member_card);
        int fontCardTitleColor = TorlaNixApp.getAppResources().getColor(R.color.font_Title_on11Color);
        Drawable editIcon = ViewTintUtils.tintDrawableResource(R.drawable.icon_member_crown, fontColor, fontColor);

        // The two info layouts are mutually exclusive, so exactly one is visible after each bind.
        if (memberState.isLoaded()) {
            infoLayout.setVisibility(View.VISIBLE);
            infoLayoutNonCrm.setVisibility(View.GONE);

            cardView.setFrontImg(memberState.getTier().MemberCardImagePath);

            levelText.setText(memberState.getTier().MemberCardName);

            // In the CRM layout a full name is shown with no icon. A blank name shows the welcome
            // text, with the edit icon on the right only when a member flag is on.
            Drawable editIcon2 = ViewTintUtils.tintDrawableResource(R.drawable.icon_profile_edit_min, fontCardTitleColor, fontCardTitleColor);
            if (!StringUtils.isBlank(memberState.getMemberInfo().getFullName())) {
                usernameText.setText(memberState.getMemberInfo().getFullName());
                usernameText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                usernameText.setText(R.string.memberzone_hello_welcom);
                if (FeatureFlags.hasMemberModule() || FeatureFlags.hasLocationMember()) {
                    usernameText.setCompoundDrawablesWithIntrinsicBounds(null, null, editIcon2, null);
                } else {
                    usernameText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }

            TorlanixDate endDateOfMemberLevel = memberState.getTier().EndDateTime;
            String dateWithFormat;
            // Permanent tiers, or tiers the utility finds matching the shop card, show the
            // permanent label. Others format the end time in a zone built by appending the tier's
            // timezone value to GMT.
            if (MemberTierUtils.isTierPermanentOrLevelMatch(memberState.getTier(), memberState.getShopMemberCardData())) {
                dateWithFormat = TorlaNixApp.getAppResources().getString(R.string.member_level_permanent);
            } else {
                dateWithFormat = DateUtils2.formatMillisInZone(
                        endDateOfMemberLevel.getTimeLong(),
                        DateUtils2.getDatePattern(),
                        TimeZone.getTimeZone("GMT" + endDateOfMemberLevel.getTimezone()));
            }
            expirationText.setText(TorlaNixApp.getAppResources().getString(R.string.memberzone_membercard_expiration, dateWithFormat));

            // 到期前 60 天改變高亮色顯示
            if (DateUtils2.isBeforeDaysFromNow(endDateOfMemberLevel.getTimeLong(), 60)) {
                Drawable levelExplanationTextBackground = ViewTintUtils.tintDrawableById(TorlaNixApp.getAppContext(),
                        R.drawable.bg_membercard_level_explanation_highlight,
                        ThemeColors.getGlobalMemberCardAnnounceColor(),
                        ThemeColors.getGlobalMemberCardAnnounceColor());
                ViewTintUtils.setBackgroundCompat(levelExplanationText, levelExplanationTextBackground);
            }

            // The listener reads the tier and shop card data from the bound state when clicked,
            // and passes both to the member level page.
            levelExplanationText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppNavigator.startMemberLevelPage(
                            levelExplanationText.getContext(),
                            memberState.getTier(),
                            memberState.getShopMemberCardData());
                }
            });

            // A null discount list hides the promotion row. The shown branch makes it
            // visible again and reads only the first target tier, so that list must not be empty.
            if (memberState.getPromotionDiscountList() != null) {
                promotionLayout.setVisibility(View.VISIBLE);
                promotionMemberLevelText.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_star_shape, 0, 0, 0);

                ViewTintUtils.tintCompoundDrawable(
                        promotionMemberLevelText,
                        ThemeColors.getGlobalFontHighlight(),
                        ThemeColors.getGlobalFontHighlight());

                // The level line uses only the first target tier's card name, turned into a label
                // by the promotion helper and then placed into the loyalty string.
                List<PromotionTargetMemberTierList> promotionTargetMemberTierList = memberState.getPromotionDiscountList().getMemberTierList();
                String memberTierName = PromotionTypeHelper.getMemberTierLabel(
                        itemView.getContext(),
                        promotionTargetMemberTierList
                                .get(0).getCrmShopMemberCardName());
                promotionMemberLevelText.setText(itemView.getContext().getString(R.string.promotion_member_loyalty, memberTierName));

                promotionTitleText.setText(memberState.getPromotionDiscountList().getName());

                promotionLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppNavigator.startPromoteActivity(
                                promotionLayout.getContext(),
                                memberState.getPromotionDiscountList().getPromotionId(),
                                false);
                    }
                });
            } else {
                promotionLayout.setVisibility(View.GONE);
            }

        } else {
            // Non-CRM branch: the default card image replaces any tier image set by an earlier
            // bind of this holder.
            infoLayout.setVisibility(View.GONE);
            infoLayoutNonCrm.setVisibility(View.VISIBLE);

            cardView.setFrontImg(R.mipmap.bg_member_defaultcard);

            // Here the crown sits on the left in every case. A blank name also adds the larger
            // edit icon on the right when a member flag is on, so the name line can carry two
            // icons.
            Drawable editIcon2 = ViewTintUtils.tintDrawableResource(R.drawable.icon_profile_edit, fontColor, fontColor);
            if (!StringUtils.isBlank(memberState.getMemberInfo().getFullName())) {
                usernameTextNonCrm.setText(memberState.getMemberInfo().getFullName());
                usernameTextNonCrm.setCompoundDrawablesWithIntrinsicBounds(editIcon, null, null, null);
            } else {
                usernameTextNonCrm.setText(R.string.memberzone_hello_welcom);
                if (FeatureFlags.hasMemberModule() || FeatureFlags.hasLocationMember()) {
                    usernameTextNonCrm.setCompoundDrawablesWithIntrinsicBounds(editIcon, null, editIcon2, null);
                } else {
                    usernameTextNonCrm.setCompoundDrawablesWithIntrinsicBounds(editIcon, null, null, null);
                }
            }
            // The level line is a format string filled with the stored shop key.
            levelTextNonCrm.setText(TorlaNixApp.getAppResources().getString(R.string.membercard_card_name_non_crm, cardHelper.getShopKey()));

            // Both non-CRM texts take the card font color explicitly on every bind of this branch.
            ViewTintUtils.setTextColor(usernameTextNonCrm, fontColor);
            ViewTintUtils.setTextColor(levelTextNonCrm, fontColor);
        }

        // Evaluated after both branches. The barcode side needs the location member flag and a
        // non-blank barcode value on the VIP card.
        VipShopMemberCard vipShopMemberCard = memberState.getVipCard();
        final boolean hasLocationMemberBarcode = (FeatureFlags.hasLocationMember() &&
                !StringUtils.isBlank(vipShopMemberCard.getBarcodeValue()));

        if (hasLocationMemberBarcode) {
            cardView.showBarcodeIcon();
            cardView.setEnableClick(true);

            cardView.loadBarcode(vipShopMemberCard.getBarcodeValue(),
                    vipShopMemberCard.getBarcodeTypeDef(),
                    0);

            // hide the non-CRM texts while the card shows its barcode side
            cardView.setCardRotateListener(new MemberCardView.OnCardRotateListener() {
                @Override
                public void onFlipToBack(MemberCardView.CardSide cardSide) {
                    // Each callback acts only on its matching direction: the texts hide on a
                    // front-to-back flip and return on back-to-front.
                    if (cardSide == MemberCardView.CardSide.FrontToBack) {
                        usernameTextNonCrm.setVisibility(View.GONE);
                        levelTextNonCrm.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFlipToFront(MemberCardView.CardSide cardSide) {
                    if (cardSide == MemberCardView.CardSide.BackToFront) {
                        usernameTextNonCrm.setVisibility(View.VISIBLE);
                        levelTextNonCrm.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            // Without a barcode, the icon is hidden and the card's click is disabled.
            cardView.hideBarcodeIcon();
            cardView.setEnableClick(false);
        }

    }

    /**
     * Shared by both username texts; opens the member page from the clicked view's context.
     */
    View.OnClickListener cardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppNavigator.startMemberPage(v.getContext());
        }
    };

    /**
     * Returns the item view kept by the constructor.
     */
    public View getRootView() {
        return rootView;
    }
}
