/*
 * Shows a member's current level card and the levels above it. The tier and the shop's card data
 * come from the arguments in onCreate, and onResume calls updateViews, which finds the card whose
 * level equals the tier's level. It then fills the card header (image, name, trades total, expiry
 * and renew rule). Unless the tier is already the highest level, it also loads the pager with the
 * next level and every level above it, and each page is drawn by MemberLevelUpgradeView. When no
 * card matches the tier, the scroll content is hidden and the upgrade empty view is shown. The
 * menu help item and the card detail link both open the description page through AppNavigator,
 * passing HTML text and a DescType name.
 */
package com.torlanix.memberzone.v2.level;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.data.model.gson.TorlanixDate;
import com.torlanix.data.model.memberzone.CrmMemberTier;
import com.torlanix.data.model.memberzone.CrmShopMemberCardData;
import com.torlanix.data.model.memberzone.MemberCardInfo;
import com.torlanix.memberzone.v2.MemberTierUtils;
import com.torlanix.module.base.ImageLoader;
import com.torlanix.module.base.retrofit.DisposableActivity;
import com.torlanix.module.base.toolbartab.SlidingTabLayout;
import com.torlanix.module.base.ui.DimensionUtils;
import com.torlanix.module.base.ui.ElevationLevel;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.module.base.utils.DateUtils2;
import com.torlanix.module.base.utils.StringUtils;
import com.torlanix.ad.AppNavigator;
import com.torlanix.theme.ViewTintUtils;
import com.torlanix.views.TorlanixEmptyView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.TimeZone;

public class MemberLevelDescFragment extends DisposableActivity {

    private SlidingTabLayout tabLayout;
    private MemberLevelViewPager viewPager;
    private MemberLevelPagerAdapter adapter;
    private ScrollView scrollView;
    private CrmMemberTier tier;
    private CrmShopMemberCardData cardData;
    /**
     * Card whose Level equals the tier's level. It is set only as a side effect of isTierMissing
     * and is read later by the detail click listener.
     */
    private MemberCardInfo cardInfo;

    private TextView cardName;
    private TextView updateTime;
    private TextView trades;
    private TextView tradesTitle;
    private TextView expiration;
    private TextView renewRule;
    private TextView upgradeTitle;
    private LinearLayout highestLayout;
    private LinearLayout cardLayout;
    private TorlanixEmptyView upgradeView;
    private ImageView cardImage;
    private TextView detail;
    private RelativeLayout cardTopSide;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These keys must match the ones the launching code puts in the Bundle. Both values are
        // dereferenced later in updateViews and bindCardInfo.
        tier = getArguments().getParcelable("CrmMemberTier");
        cardData = getArguments().getParcelable("CrmShopMemberCardData");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(
            AppResources.LayoutRes.member_level_desc_layout,
            container,
            false);

        tabLayout = (SlidingTabLayout) view.findViewById(
            AppResources.IdRes2.member_level_desc_tab);

        // The 16dp tab padding is converted to pixels for the current screen density.
        tabLayout.setTabPadding(0, DimensionUtils.dpToPx(16.0F, getResources().getDisplayMetrics()));

        viewPager = (MemberLevelViewPager) view.findViewById(
            AppResources.IdRes2.member_level_desc_pager);

        scrollView = (ScrollView) view.findViewById(
            AppResources.IdRes2.member_level_desc_scrollview);

        upgradeView = (TorlanixEmptyView) view.findViewById(AppResources.IdRes2.member_level_upgrade_view);

        highestLayout = (LinearLayout) view.findViewById(AppResources.IdRes2.member_level_highest_layout);

        cardTopSide = (RelativeLayout) view.findViewById(AppResources.IdRes2.member_level_card_top_side);

        cardLayout = (LinearLayout) view.findViewById(AppResources.IdRes2.member_level_desc_card_layout);

        cardImage = (ImageView) view.findViewById(AppResources.IdRes2.member_level_desc_card_card_img);

        upgradeTitle = (TextView) view.findViewById(AppResources.IdRes2.member_level_desc_upgrade_title);

        updateTime = (TextView) view.findViewById(AppResources.IdRes2.member_level_desc_card_updatetime);

        cardName = (TextView) view.findViewById(AppResources.IdRes2.member_level_desc_card_cardname);

        expiration = (TextView) view.findViewById(
            AppResources.IdRes2.member_level_desc_card_expiration);

        tradesTitle = (TextView) view.findViewById(AppResources.IdRes2.member_level_desc_card_trades_title);

        trades = (TextView) view.findViewById(
            AppResources.IdRes2.member_level_desc_card_trades);

        renewRule = (TextView) view.findViewById(
            AppResources.IdRes2.member_level_desc_card_renew_rule);

        detail = (TextView) view.findViewById(AppResources.IdRes2.member_level_desc_card_detail);

        cardLayout.setBackgroundColor(ThemeColors.getGlobalHeaderBackgroundColor());
        updateTime.setTextColor(ThemeColors.getGlobalLightBGFontColor());
        trades.setTextColor(ThemeColors.getGlobalStyleColor());
        ViewTintUtils.tintBackground(cardTopSide, ThemeColors.getGlobalMemberLevelCard(),
                ThemeColors.getGlobalMemberLevelCard());

        // The adapter starts empty, and onResume relies on its zero count to tell that the pages
        // have not been filled yet.
        adapter = new MemberLevelPagerAdapter();
        viewPager.setAdapter(adapter);

        // The bundled default card art is shown at once, rounded the same way as the remote image
        // that picassoTarget may later put in its place.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), AppResources.DrawableRes.bg_member_defaultcard);
        cardImage.setImageDrawable(toRoundedDrawable(bitmap));

        return view;
    }

    @Override
    protected ElevationLevel getActionBarLevel() {
        return ElevationLevel.LevelZero;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setCustomTitleRes(AppResources.StringRes2.memberzone_member_level_description);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The base menu helper's items are hidden before this screen's own menu is inflated.
        menuHelper.setItemsVisible(false, false);

        inflater.inflate(AppResources.MenuRes.member_level_menu, menu);

        menu.findItem(AppResources.IdRes2.action_member_level_desc)
            .setIcon(ViewTintUtils.tintDrawableResource(
                AppResources.DrawableRes2.icon_member_question,
                ThemeColors.getNaviCardQaButtonColor(),
                ThemeColors.getNaviCardQaButtonColor()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == AppResources.IdRes2.action_member_level_desc) {
            // Opens the shop-wide description (MemberCardSetting.Description) as the
            // MemberLevelDesc type, not the description of the matched card.
            AppNavigator.startMemberLevelDescPage(
                getActivity(), cardData.MemberCardSetting.Description, MemberLevelDescTextFragment.DescType.MemberLevelDesc
               .toString());
        }

        // Returns true for every item, so the selection counts as handled even when the id is not
        // the help action.
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();

        AnalyticsFacade.trackScreenName(getString(AppResources.StringRes2.ga_member_level_page));
    }

    @Override
    public void onResume() {
        super.onResume();

        // setData appends to the item list, so filling on every resume would add duplicate pages.
        // The zero count stops that. When the tier is missing or highest, setData is never called,
        // so the count stays zero and updateViews runs again on each resume.
        if (adapter.getCount() == 0) {
            updateViews(cardData, tier);
        }
    }

    private void updateViews(CrmShopMemberCardData cardData, CrmMemberTier tier) {
        // 如果客戶端沒有該等級的資料, 不顯示資訊
        boolean tierMissing = isTierMissing(cardData, tier);

        // isTierMissing has to run before bindCardInfo because it is what sets cardInfo for the
        // detail click listener.
        if (tierMissing) {
            scrollView.setVisibility(View.GONE);
            upgradeView.show();
        } else {
            bindCardInfo(cardData, tier);
            scrollView.setVisibility(View.VISIBLE);

            // 如果是最高等級 就不顯示升等資訊 顯示文案
            boolean highest = isHighestLevel(cardData, tier);
            if (highest) {
                highestLayout.setVisibility(View.VISIBLE);
                upgradeTitle.setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
            } else {
                viewPager.setVisibility(View.VISIBLE);
                // For levels 1, 2 and 3 and a tier at level 1, the pager gets two pages: level 2
                // (marked current) and level 3.
                adapter.setData(cardData.MemberCardList, tier);
                // The tab strip is attached after setData because tab titles come from
                // getPageTitle on the filled adapter.
                tabLayout.setViewPager(viewPager);
            }
        }
    }

    private boolean isHighestLevel(CrmShopMemberCardData cardData, CrmMemberTier tier) {
        // Takes the largest Level in the list. For levels 1, 2 and 3, max is 3, so only a tier at
        // level 3 counts as highest. An empty list leaves max at 0.
        int max = 0;
        for (MemberCardInfo info : cardData.MemberCardList) {
            max = info.Level > max ? info.Level : max;
        }
        return tier.MemberCardLevel == max;
    }

    private boolean isTierMissing(CrmShopMemberCardData cardData, CrmMemberTier tier) {
        // Linear search where the first card with a matching level wins, so a duplicate level
        // later in the list is ignored.
        for (MemberCardInfo info : cardData.MemberCardList) {
            if (info.Level == tier.MemberCardLevel) {
                cardInfo = info;
                return false;
            }
        }
        return true;
    }

    private void bindCardInfo(CrmShopMemberCardData data, CrmMemberTier tier) {
        // The image URL is formed by putting the https: scheme in front of the tier's image path.
        // The result arrives asynchronously through picassoTarget.
        String imgUrl = "https:" + tier.MemberCardImagePath;
        ImageLoader.getInstance(getContext()).loadWithCallback(imgUrl, picassoTarget);

        updateTime.setText(getString(AppResources.StringRes2.member_level_updatetime, tier.DailySummary.UpdatedDate));

        cardName.setText(tier.MemberCardName);

        tradesTitle.setText(getContext().getString(AppResources.StringRes2.member_level_trades_sum_title, tier.MemberCardName));

        // The trades total from the daily summary goes through the dollar-sign price format
        // string.
        trades.setText(String.format(getString(AppResources.StringRes2.price_format_with_dollar_sign), tier.DailySummary.TradesSum));

        // For a permanent tier, both the expiry line and the renew rule show the permanent text,
        // and no date is computed.
        if (MemberTierUtils.isTierPermanentOrLevelMatch(tier, cardData)) {
            expiration.setText(getString(AppResources.StringRes2.member_level_expirydate,
                    getString(AppResources.StringRes2.member_level_permanent)));
            renewRule.setText(AppResources.StringRes2.member_level_permanent);
        } else {
            TorlanixDate torlanixDate = tier.EndDateTime;
            // The end date is formatted in the time zone named by "GMT" followed by the date's own
            // timezone value, so it matches the zone the server sent.
            String time = DateUtils2.formatMillisInZone(torlanixDate.getTimeLong(), DateUtils2.getDatePattern(),
                    TimeZone.getTimeZone("GMT" + torlanixDate.getTimezone()));

            expiration.setText(getString(AppResources.StringRes2.member_level_expirydate, time));

            // The renew amount is the value of the first renew condition of the matching card, or
            // 0.0 when there is none. It is formatted with the plain price format.
            Double renewValue = getRenewValue(data, tier);
            renewRule.setText(
                    getString(AppResources.StringRes2.member_level_renew_rule, time,
                            String.format(getString(AppResources.StringRes2.price_format),
                                    renewValue)));
        }

        // Whether the detail link shows depends on the shop-wide setting description, but a click
        // opens the matched card's own description.
        if (!StringUtils.isBlank(data.MemberCardSetting.Description)) {
            detail.setVisibility(View.VISIBLE);
            detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppNavigator.startMemberLevelDescPage(getActivity(), cardInfo.Description,
                            MemberLevelDescTextFragment.DescType.CardDesc.toString());
                }
            });
        } else {
            detail.setVisibility(View.GONE);
        }
    }

    /**
     * The target is kept in a field so it stays referenced while the load is pending. Failure and
     * prepare do nothing, so the default rounded card art stays in place.
     */
    private Target picassoTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            cardImage.setImageDrawable(toRoundedDrawable(bitmap));
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }

    };

    private RoundedBitmapDrawable toRoundedDrawable(Bitmap bitmap) {
        RoundedBitmapDrawable roundedImg = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        // A 10dp corner radius, converted to pixels, is used for both the default art and the
        // loaded image.
        roundedImg.setCornerRadius(DimensionUtils.dpToPx(10.0F, getResources().getDisplayMetrics()));
        return roundedImg;
    }

    /**
     * Returns the first renew condition of the member's level, or 0.0 when no card matches or its
     * list is null or empty.
     */
    private Double getRenewValue(CrmShopMemberCardData cardData, CrmMemberTier tier) {
        for (MemberCardInfo userCard : cardData.MemberCardList) {
            if (userCard.Level == tier.MemberCardLevel) {
                if (userCard.RenewConditionList != null && !userCard.RenewConditionList.isEmpty()) {
                    return userCard.RenewConditionList.get(0).Value;
                }
            }
        }
        return 0.0;
    }

    public class MemberLevelPagerAdapter extends PagerAdapter {

        public ArrayList<PagerItem> items = new ArrayList<>();
        public CrmMemberTier tier;

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page object is the page view itself, as returned by instantiateItem.
            return view == o;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return items.get(position).getCardInfo().Name;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new upgrade view is built for each page request and removed in destroyItem, so
            // bind runs once per view.
            final MemberLevelUpgradeView itemView = new MemberLevelUpgradeView(getContext());
            itemView.bind(items.get(position), tier);
            container.addView(itemView);
            return itemView;
        }

        public void setData(ArrayList<MemberCardInfo> memberCardInfo, CrmMemberTier tier) {
            this.tier = tier;

            // Despite its name, currentLevel holds the next level above the tier, found by
            // findNextLevel.
            int currentLevel = findNextLevel(memberCardInfo, tier.MemberCardLevel);

            for (MemberCardInfo info : memberCardInfo) {
                // Keeps the next level and every higher one. Only the card whose level equals the
                // next level is flagged current.
                if (info.Level >= currentLevel) {
                    PagerItem item = new PagerItem(info, info.Level == currentLevel);
                    items.add(item);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Returns the first level in list order that is greater than the given one, not
         * necessarily the smallest. Integer.MAX_VALUE means none was found, and then setData adds
         * no items.
         */
        private int findNextLevel(ArrayList<MemberCardInfo> list, int currentLevel) {
            for (MemberCardInfo info : list) {
                if (info.Level > currentLevel) {
                    return info.Level;
                }
            }
            return Integer.MAX_VALUE;
        }
    }

    static class PagerItem {

        private MemberCardInfo cardInfo;
        /**
         * True only for the next-level page. MemberLevelUpgradeView uses it to decide whether
         * tier-by-tier progress bars are shown.
         */
        private boolean isCurrent;

        public PagerItem (MemberCardInfo cardInfo, boolean isCurrent) {
            this.cardInfo = cardInfo;
            this.isCurrent = isCurrent;
        }

        public MemberCardInfo getCardInfo() {
            return this.cardInfo;
        }

        public boolean isCurrent() {
            return isCurrent;
        }
    }
}
