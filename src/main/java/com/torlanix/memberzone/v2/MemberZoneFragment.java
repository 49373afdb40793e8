/*
 * Shows the member zone screen. onResume shows a spinner and calls loadMemberData.
 * onMemberDataLoaded receives a MemberWrapper, keeps it in a field, and rebuilds the list as one
 * member card, one dashboard, then menu rows chosen by tier, present status and feature flags. The
 * MemberDataHolder binder branches on each row's state to log analytics and open pages or dialogs,
 * reading the stored wrapper as it goes. The adapter gives the card's view to a
 * ParallaxScrollListener, which shifts it by a third of the scroll offset. Loaded data is also
 * written to the stored member preferences that showAdIfNeeded reads.
 */
package com.torlanix.memberzone.v2;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.torlanix.FeatureFlags;
import com.torlanix.R;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.data.ApiUrls;
import com.torlanix.data.ApiCode;
import com.torlanix.data.model.memberzone.PresentStatus;
import com.torlanix.data.model.memberzone.ThirdPartyTradeOrderRoot;
import com.torlanix.data.model.memberzone.VipMemberDataRoot;
import com.torlanix.data.model.promotion.discount.PromotionDiscountList;
import com.torlanix.event.SideBarMemberZoneBadgeEvent;
import com.torlanix.memberzone.MemberLevel;
import com.torlanix.memberzone.v2.data.MemberDataHolder;
import com.torlanix.memberzone.v2.data.MemberDataStore;
import com.torlanix.memberzone.v2.data.MemberState;
import com.torlanix.memberzone.v2.viewholder.DashboardViewHolder;
import com.torlanix.memberzone.v2.viewholder.MemberCardViewHolder;
import com.torlanix.memberzone.v2.viewholder.MemberZoneItemViewHolder;
import com.torlanix.module.base.dialog.ConfirmDialogFragment;
import com.torlanix.module.base.dialog.ErrorDialogFragment;
import com.torlanix.module.base.navigation.SchemeNavigator;
import com.torlanix.module.base.ui.ElevationLevel;
import com.torlanix.module.base.utils.DateUtils2;
import com.torlanix.module.base.utils.DeviceUtils2;
import com.torlanix.module.base.utils.NetworkUtils;
import com.torlanix.module.base.views.adapter.ItemBinder;
import com.torlanix.module.login.storage.LoginPreferences;
import com.torlanix.session.UserSessionManager;
import com.torlanix.sidebar.member.MemberPreferenceStore;
import com.torlanix.ad.AppNavigator;
import com.torlanix.ad.AppUtils;

import java.util.ArrayList;

public class MemberZoneFragment extends MemberZoneBaseFragment {
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    /**
     * Null until onMemberDataLoaded first runs; it is set before the list is built, so every row
     * is created after it exists.
     */
    private MemberWrapper memberWrapper;
    private LoginPreferences loginHelper;
    /**
     * Stored member fields: showAdIfNeeded reads the member type, and updateSidebarMemberCard
     * writes type, name and gender.
     */
    private MemberPreferenceStore memberCardUtil;
    /**
     * Starts as the bundle given to onCreate and is replaced by the one from onSaveInstanceState;
     * showAdIfNeeded treats any non-null value as restored or saved state and skips the launch.
     */
    private Bundle savedBundle;
    private MemberZoneAdapter<Object> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
        loginHelper = new LoginPreferences(getActivity());
        this.savedBundle = savedInstanceState;
        memberCardUtil = new MemberPreferenceStore(getContext());
    }

    /**
     * Opens the member page only when the network is up and no saved state exists, so a recreated
     * or previously saved fragment does not open it again.
     */
    private void showAdIfNeeded(Bundle savedInstanceState) {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            return;
        }

        if (savedInstanceState != null) {
            return;
        }

        // The first clause matches a member-module build with an empty stored type, and the second
        // a member-module build whose type equals Normal's label ignoring case. The third matches
        // a location-member build whose type is anything but LocationVip's label. Example:
        // location-member on and stored type equal to the LocationVip label gives false for the
        // third clause, so no page opens unless a member-module clause holds.
        if ((FeatureFlags.hasMemberModule() && memberCardUtil.getMemberType().isEmpty())
                || (FeatureFlags.hasMemberModule() && memberCardUtil.getMemberType().equalsIgnoreCase(MemberLevel.Normal.getLabel()))
                || (FeatureFlags.hasLocationMember() && !memberCardUtil.getMemberType().equalsIgnoreCase(MemberLevel.LocationVip.getLabel()))) {
            AppNavigator.startMemberPage(getActivity());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsFacade.trackScreenName(getString(R.string.ga_member_page));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not resolved against the
        // fragment's container.
        View rootView = inflater.inflate(R.layout.memberzone_layout_v2, null, false);
        progressBar = (ProgressBar) rootView.findViewById(R.id.memberzone_progressbar);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.memberzone_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new MemberZoneAdapter<>();
        // Each list item's class selects its holder and layout; the card is registered with a null
        // binder.
        adapter.registerViewHolder(MemberState.class, MemberCardViewHolder.class, R.layout.memberzone_membercard_viewholder, null);
        // The dashboard binder has an empty body.
        adapter.registerViewHolder(MemberDataStore.class, DashboardViewHolder.class, R.layout.memberzone_dashboard_viewholder, new ItemBinder<MemberDataStore>() {
            @Override
            public void bind(MemberDataStore item, int position) {
            }
        });
        // Branches on the row's MenuItem2 state; most branches log an analytics event, then open a
        // page or show a dialog.
        adapter.registerViewHolder(MemberDataHolder.class, MemberZoneItemViewHolder.class, R.layout.memberzone_item_viewholder, new ItemBinder<MemberDataHolder>() {
            @Override
            public void bind(MemberDataHolder item, int position) {
                // Shows a notice; confirming opens the member page only if vipMemberData is
                // present.
                if (item.getState() == MemberDataHolder.MenuItem2.NonVIPOpenCard) {
                    AnalyticsFacade.trackPageEvent(getString(R.string.ga_category_ui_action), getString(R.string.ga_action_member), getString(R.string.ga_label_open_card_button_missing_data));
                    new ErrorDialogFragment.Builder2(getActivity())
                            .setTitle("")
                            .setMessage(R.string.membercard_opencard_notice)
                            .setPositiveListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (memberWrapper.vipMemberData != null) {
                                        AppNavigator.startMemberPage(getActivity());
                                    }
                                }
                            }).show();
                } else if (item.getState() == MemberDataHolder.MenuItem2.OpenCard) {
                    AnalyticsFacade.trackPageEvent(getString(R.string.ga_category_ui_action), getString(R.string.ga_action_member), getString(R.string.ga_label_open_card_button_information_already));
                    // sourceId stays 0 when SourceId is not a number, and a null SourceId also
                    // throws NumberFormatException here; the failure is only logged and navigation
                    // still proceeds with 0.
                    int sourceId = 0;
                    try {
                        sourceId = Integer.valueOf(memberWrapper.getOpenCardPresentStatusData().SourceId);
                    } catch (NumberFormatException e) {
                        Log.d("MemberZoneFragmentV2", "NumberFormatException " + e);
                    }
                    // Matches the type string against the enum's string form: Coupon opens the
                    // coupon page, ECoupon goes through SchemeNavigator, and any other value, null
                    // included, falls to the update prompt.
                    if (SourceType.Coupon.toString().equals(memberWrapper.getOpenCardPresentStatusData().SourceType)) {
                        AppNavigator.startCouponDetailPage(getActivity(), sourceId);
                    } else if (SourceType.ECoupon.toString().equals(memberWrapper.getOpenCardPresentStatusData().SourceType)) {
                        SchemeNavigator.navigateToCouponDetail(getActivity(), sourceId, "arg_from_other");
                    } else {
                        // Unknown present type: suggest updating the app
                        ConfirmDialogFragment.Builder2 builder = new ConfirmDialogFragment.Builder2(getActivity());
                        builder.setMessage(R.string.alert_suggest_update_to_download);
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton(R.string.infomodule_update, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The market URI opens the store listing for this app's own
                                // package; if no app can handle it, the ActivityNotFoundException
                                // is logged and the tap has no other effect.
                                Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                try {
                                    getActivity().startActivity(goToMarket);
                                } catch (ActivityNotFoundException e) {
                                    Log.d("Error", "Could not launch the market application.");
                                }
                            }
                        });
                        builder.setCancelable(false);
                        builder.show();
                    }
                } else if (item.getState() == MemberDataHolder.MenuItem2.Birthday) {
                    // Same flow as OpenCard, but it reads the birthday present's source id and
                    // type.
                    AnalyticsFacade.trackPageEvent(getString(R.string.ga_category_ui_action), getString(R.string.ga_action_member),  getString(R.string.ga_label_birthday_present_has_data));
                    int sourceId = 0;
                    try {
                        sourceId = Integer.valueOf(memberWrapper.getBirthdayPresentStatusData().SourceId);
                    } catch (NumberFormatException e) {
                        Log.d("MemberZoneFragmentV2", "NumberFormatException " + e);
                    }
                    if (SourceType.Coupon.toString().equals(memberWrapper.getBirthdayPresentStatusData().SourceType)) {
                        AppNavigator.startCouponDetailPage(getActivity(), sourceId);
                    } else if (SourceType.ECoupon.toString().equals(memberWrapper.getBirthdayPresentStatusData().SourceType)) {
                        SchemeNavigator.navigateToCouponDetail(getActivity(), sourceId, "arg_from_other");
                    } else {
                        // Unknown present type: suggest updating the app
                        ConfirmDialogFragment.Builder2 builder = new ConfirmDialogFragment.Builder2(getActivity());
                        builder.setMessage(R.string.alert_suggest_update_to_download);
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton(R.string.infomodule_update, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                try {
                                    getActivity().startActivity(goToMarket);
                                } catch (ActivityNotFoundException e) {
                                    Log.d("Error", "Could not launch the market application.");
                                }
                            }
                        });
                        builder.setCancelable(false);
                        builder.show();
                    }
                } else if (item.getState() == MemberDataHolder.MenuItem2.RewardPoint) {
                    AnalyticsFacade.trackPageEvent(getString(R.string.ga_category_ui_action), getString(R.string.ga_action_member), getString(R.string.ga_label_reward_point));
                    // Opens the reward page with no data check.
                    AppNavigator.startRewardPage(getActivity());
                } else if (item.getState() == MemberDataHolder.MenuItem2.MemberInfo) {
                    // Does nothing while vipMemberData is null. Otherwise it logs the missing-data
                    // label for the Normal tier and the already-filled label for other tiers, then
                    // opens the member page in both cases.
                    if (memberWrapper.vipMemberData != null) {
                        if (MemberTierUtils.isNormalLevel(memberWrapper.getVipMemberData().getVipMember().getStatusTypeDef())) {
                            AnalyticsFacade.trackPageEvent(getString(R.string.ga_category_ui_action), getString(R.string.ga_action_member), getString(R.string.ga_label_member_button_missing_data));
                        } else {
                            AnalyticsFacade.trackPageEvent(getString(R.string.ga_category_ui_action), getString(R.string.ga_action_member), getString(R.string.ga_label_member_button_information_already));
                        }
                        AppNavigator.startMemberPage(getActivity());
                    }
                } else if (item.getState() == MemberDataHolder.MenuItem2.LevelDescription) {
                    // Passes the wrapper's tier and shop member card data to the level page.
                    AppNavigator.startMemberLevelPage(getActivity(), memberWrapper.getMemberTier(), memberWrapper.getShopMemberCardData());
                } else if (item.getState() == MemberDataHolder.MenuItem2.ShopQA) {
                    AppNavigator.startSpecialWebPage(getActivity());
                } else if (item.getState() == MemberDataHolder.MenuItem2.LocationBook) {
                    AppNavigator.openMemberWebPage(getActivity());
                } else if (item.getState() == MemberDataHolder.MenuItem2.Invoice) {
                    AppNavigator.startDefaultWebPage(getActivity());
                } else if (item.getState() == MemberDataHolder.MenuItem2.ChangePassword) {
                    // Checked in order: a Torlanix login opens the password page, while Facebook
                    // and third-party logins get a dialog explaining why they cannot change it.
                    // Any other login type does nothing.
                    if (loginHelper.isTorlanixLogin()) {
                        AppNavigator.startMemberZonePage(getActivity());
                    } else if (loginHelper.isFacebookLogin()) {
                        new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.memberzone_cant_change_password))
                                .setMessage(getString(R.string.memberzone_change_password_fb_alert))
                                .setPositiveButton(getString(R.string.login_process_confirm), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    } else if (loginHelper.isThirdPartyLogin()) {
                        new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.memberzone_cant_change_password))
                                .setMessage(getString(R.string.memberzone_change_password_thirdparty_alert))
                                .setPositiveButton(getString(R.string.login_process_confirm), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }
                } else if (item.getState() == MemberDataHolder.MenuItem2.ThirdpartyTrade) {
                    // The target URL comes from ApiUrls rather than from the row's stored trade
                    // order.
                    AppNavigator.startWebPageByUrl(getActivity(), ApiUrls.getThirdPartyTradesOrderRelayUrl());
                }
            }
        });
        // The same listener instance goes to the adapter, which sets its header view, and to the
        // RecyclerView, which sends it scroll events. It is set on the adapter before setAdapter
        // so it is in place before any card holder is created.
        ParallaxScrollListener scrollListener = new ParallaxScrollListener();
        adapter.setHeaderListener(scrollListener);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Member builds (location-member or member module) use the member zone title resource;
        // other builds use the generic action bar title.
        setCustomTitle(FeatureFlags.hasLocationMember() || FeatureFlags.hasMemberModule() ? getActivity().getString(R.string.memberzone_actionbar_title) : getActivity().getString(R.string.actionbar_title_memberzone));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menuHelper.setItemsVisible(false, false);
        inflater.inflate(R.menu.memberzone_menu, menu);
        // The member-rights item is made visible only for member builds; otherwise it keeps the
        // visibility the menu resource gives it.
        if (FeatureFlags.hasLocationMember() || FeatureFlags.hasMemberModule()) {
            MenuItem memberRightMenuItem = menu.findItem(R.id.action_memberright);
            memberRightMenuItem.setVisible(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_memberright) {
            // Tapped before data loads, memberWrapper is still null and the tap does nothing.
            if (this.memberWrapper != null && this.memberWrapper.vipMemberData != null && this.memberWrapper.getVipMemberBenefitsData() != null) {
                AppNavigator.startHtmlPage(getActivity(), memberWrapper.getVipMemberBenefitsData());
            }
        } else if (id == R.id.action_logout) {
            // On confirm it logs, ends the session, opens the main activity and posts a
            // SideBarMemberZoneBadgeEvent on the default EventBus; cancel just closes.
            ConfirmDialogFragment.Builder2 builder = new ConfirmDialogFragment.Builder2(getActivity());
            builder.setMessage(R.string.user_confirm_logout);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AnalyticsFacade.trackPageEvent(getString(R.string.ga_category_ui_action), getString(R.string.ga_action_member), getString(R.string.ga_label_logout));
                    UserSessionManager.getInstance(getActivity()).logout();
                    AppNavigator.startMainActivity(getActivity());
                    de.greenrobot.event.EventBus.getDefault().post(new SideBarMemberZoneBadgeEvent());

                }
            });
            builder.setNegativeButton(R.string.cancel, null);
            builder.setCancelable(false);
            builder.show();
        }

        // Every item is reported as consumed, whether or not it was handled above.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, not only the first, so the list is rebuilt after returning from
        // any page this screen opens; onMemberDataLoaded hides the spinner again.
        this.progressBar.setVisibility(View.VISIBLE);
        loadMemberData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the outgoing bundle, so a later data load sees non-null saved state and
        // showAdIfNeeded does not launch the member page.
        this.savedBundle = outState;
    }

    @Override
    public void onMemberDataLoaded(MemberWrapper memberWrapper) {
        // Runs before memberWrapper is replaced; it reads only the stored member type and the
        // saved bundle.
        showAdIfNeeded(this.savedBundle);
        this.memberWrapper = memberWrapper;
        // The list is rebuilt from scratch on each load: the card first, the dashboard second,
        // then the menu rows.
        ArrayList<Object> list = new ArrayList<>();
        addMemberCardItem(list);
        addDashboardItem(list);
        addMenuItems(list);
        adapter.setItems(list);
        adapter.notifyDataSetChanged();

        // Preferences are updated after the list is set, and the spinner is hidden last.
        updateSidebarMemberCard();
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected ElevationLevel getActionBarLevel() {
        return ElevationLevel.LevelZero;
    }

    /**
     * Member info and VIP card are always set. Tier, card data and a promotion are added only when
     * hasValidMemberCard holds, and the loaded flag mirrors that same check.
     */
    private void addMemberCardItem(ArrayList<Object> list) {
        MemberState state = new MemberState();
        state.setMemberInfo(this.memberWrapper.getVipMemberData().getVipMemberInfo());
        state.setVipCard(this.memberWrapper.getVipMemberData().getVipShopMemberCard());
        if (hasValidMemberCard()) {
            state.setTier(this.memberWrapper.getMemberTier());
            state.setShopMemberCardData(this.memberWrapper.getShopMemberCardData());
            if (this.memberWrapper.getMemberPromotion() != null && this.memberWrapper.getMemberPromotion().getData() != null) {
                // Use the first promotion that is currently running
                for (PromotionDiscountList item : this.memberWrapper.getMemberPromotion().getData().getPromotionList()) {
                    // Start and end times are compared as longs; if no promotion is in range, the
                    // state is left without one.
                    if (DateUtils2.isInRange(item.getStartDateTime().getTimeLong(), item.getEndDateTime().getTimeLong())) {
                        state.setPromotionDiscountList(item);
                        break;
                    }
                }
            }
            state.setLoaded(true);
        } else {
            state.setLoaded(false);
        }
        list.add(state);
    }

    private void addDashboardItem(ArrayList<Object> list) {
        MemberDataStore store = new MemberDataStore();
        // Trades and VIP data are set whether or not the card is valid; only the loaded flag
        // depends on hasValidMemberCard.
        store.setTrades(this.memberWrapper.getVipMemberData().getTradesInfo());
        store.setVipMemberData(this.memberWrapper.getVipMemberData());
        store.setShippingStatus(this.memberWrapper.getShippingStatusData());
        store.setTier(this.memberWrapper.getMemberTier());
        store.setLoaded(hasValidMemberCard());
        list.add(store);
    }

    /**
     * Fixed order: present rows, reward point, member info, level description when the card is
     * valid, third-party trade, then the four rows that are always added.
     */
    private void addMenuItems(ArrayList<Object> list) {
        addOpenCardItems(list);
        addRewardPointItem(list);
        addMemberInfoItem(list);
        if (hasValidMemberCard()) {
            MemberDataHolder holder = new MemberDataHolder(MemberDataHolder.MenuItem2.LevelDescription);
            holder.setTier(this.memberWrapper.getMemberTier());
            list.add(holder);
        }

        addThirdPartyTradeItem(this.memberWrapper.getVipMemberData().getVipMember().getStatusTypeDef(), this.memberWrapper.thirdPartyTradeOrder, list);
        list.add(new MemberDataHolder(MemberDataHolder.MenuItem2.ShopQA));
        list.add(new MemberDataHolder(MemberDataHolder.MenuItem2.LocationBook));
        list.add(new MemberDataHolder(MemberDataHolder.MenuItem2.Invoice));
        list.add(new MemberDataHolder(MemberDataHolder.MenuItem2.ChangePassword));
    }

    /**
     * Adds the row only when all of these hold: location VIP status, a return code equal to
     * API0001's name, a non-null datum, and a datum marked as a third-party trade. The tier is
     * checked first, so for other tiers the order object is never read.
     */
    private void addThirdPartyTradeItem(String vipMemberStatusTypeDef, ThirdPartyTradeOrderRoot thirdPartyTradeOrder, ArrayList<Object> list) {
        if (!MemberTierUtils.isLocationVip(vipMemberStatusTypeDef)
                || !ApiCode.API0001.name().toString().equals(thirdPartyTradeOrder.getReturnCode())
                || thirdPartyTradeOrder.getDatum() == null
                || !thirdPartyTradeOrder.getDatum().isThirdPartyTrade()) {
            return;
        }

        MemberDataHolder holderThirdPartyTrade = new MemberDataHolder(MemberDataHolder.MenuItem2.ThirdpartyTrade);
        holderThirdPartyTrade.setTradeOrder(thirdPartyTradeOrder);
        list.add(holderThirdPartyTrade);
    }

    private void addOpenCardItems(ArrayList<Object> list) {
        // Normal-tier members can get NonVIPOpenCard, driven by nonVipOpenCardPresentStatus; other
        // tiers can get OpenCard, driven by openCardPresentStatus.
        if (MemberTierUtils.isNormalLevel(this.memberWrapper.getVipMemberData().getVipMember().getStatusTypeDef())) {
            if (isPresentEnabled(this.memberWrapper.nonVipOpenCardPresentStatus)) {
                MemberDataHolder holder = new MemberDataHolder(MemberDataHolder.MenuItem2.NonVIPOpenCard);
                holder.setMemberDataRoot(this.memberWrapper.vipMemberData);
                list.add(holder);
            }
        } else {
            if (isPresentEnabled(this.memberWrapper.openCardPresentStatus)) {
                list.add(new MemberDataHolder(MemberDataHolder.MenuItem2.OpenCard));
            }
        }

        // The birthday row is checked independently of the tier, so this method adds zero, one or
        // two rows.
        if (isPresentEnabled(this.memberWrapper.birthdayPresentStatus)) {
            list.add(new MemberDataHolder(MemberDataHolder.MenuItem2.Birthday));

        }
    }

    private void addRewardPointItem(ArrayList<Object> list) {
        // Added only when the location-wizard flag is on; the row carries no data.
        if (FeatureFlags.hasLocationWizard()) {
            list.add(new MemberDataHolder(MemberDataHolder.MenuItem2.RewardPoint));
        }
    }

    private void addMemberInfoItem(ArrayList<Object> list) {
        // Carries vipMemberData even when it is null; the MemberInfo branch checks it on the
        // wrapper before acting.
        if (FeatureFlags.hasLocationMember() || FeatureFlags.hasMemberModule()) {
            MemberDataHolder holder = new MemberDataHolder(MemberDataHolder.MenuItem2.MemberInfo);
            holder.setMemberDataRoot(this.memberWrapper.vipMemberData);
            list.add(holder);
        }
    }

    /**
     * True only when status, its Message and its Data are non-null, Message is exactly "Success",
     * and EnablePresentBtn is set. Example: Message "success" fails the case-sensitive equals and
     * gives false.
     */
    private boolean isPresentEnabled(PresentStatus status) {
        return status != null && status.Message != null && status.Message.equals("Success") && status.Data != null && status.Data.EnablePresentBtn;
    }

    /**
     * Only member builds with a non-Normal tier are saved: the member type always, and full name
     * and gender only when the status type is non-null. showAdIfNeeded reads this stored type on
     * the next load.
     */
    private void updateSidebarMemberCard() {
        if (FeatureFlags.hasLocationMember() || FeatureFlags.hasMemberModule()) {
            VipMemberDataRoot memberDataRoot = this.memberWrapper.vipMemberData;
            if (!MemberTierUtils.isNormalLevel(memberDataRoot.getDatum().getVipMember().getStatusTypeDef())) {
                memberCardUtil.saveMemberType(memberDataRoot);
                if (memberDataRoot.getDatum().getVipMember().getStatusTypeDef() != null) {
                    memberCardUtil.saveFullName(memberDataRoot);
                    memberCardUtil.saveGender(memberDataRoot.getDatum().getVipMemberInfo().getGender());
                }
            }
        }
    }

    /**
     * Moves the header view by one third of the list's vertical scroll offset, so the card moves
     * more slowly than the rows around it.
     */
    public static class ParallaxScrollListener extends RecyclerView.OnScrollListener {
        private View headerView;
        private RecyclerView.OnScrollListener scrollListener;

        public void setHeaderView(View headerView) {
            this.headerView = headerView;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Uses the absolute offset rather than dy, so the translation follows the list's
            // position instead of summing deltas.
            int scrollY = recyclerView.computeVerticalScrollOffset();
            AppUtils.logCaller("---> scrollY: " + scrollY);
            if (this.headerView != null) {
                // Translation is applied only when the device check passes; otherwise the header
                // is left untranslated.
                if (DeviceUtils2.isParallaxSupported()) {
                    // Example: a scroll offset of 300 px gives translationY 100 px.
                    this.headerView.setTranslationY(scrollY / 3f);
                    AppUtils.logCaller("---> parallax translationY: " + dy);
                }
            } else {
                AppUtils.logCaller("---> mPagerHeader is null , translationY: " + dy);
            }

            if (this.scrollListener != null) {
                this.scrollListener.onScrolled(recyclerView, dx, dy);
            }
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (this.scrollListener != null) {
                this.scrollListener.onScrollStateChanged(recyclerView, newState);
            }
        }
    }
}
