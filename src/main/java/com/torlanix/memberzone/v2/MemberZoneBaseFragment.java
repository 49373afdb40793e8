/*
 * Loads the member-zone data for a subclass, either over the network through one chained RxJava
 * pipeline or from the cache in MemberZoneDataStore, and hands a filled MemberWrapper to
 * onMemberDataLoaded. Each loadMemberData call makes a fresh wrapper, and the chain fills it in
 * stages: member data, tier and benefits together, then promotion discount, third-party trade
 * order configuration, three present statuses, shop member card and shipping status. Each stage
 * also saves its result to the store so a later offline load can rebuild the wrapper. onCreate
 * must run before any load because it creates the store.
 */
package com.torlanix.memberzone.v2;

import android.os.Bundle;
import android.widget.Toast;

import com.torlanix.ad.AppUtils;
import com.torlanix.FeatureFlags;
import com.torlanix.data.ApiCode;
import com.torlanix.data.model.login.VipMemberBenefitsModel;
import com.torlanix.data.model.memberzone.CrmMemberTierData;
import com.torlanix.data.model.memberzone.CrmShopMemberCard;
import com.torlanix.data.model.memberzone.PresentStatus;
import com.torlanix.data.model.memberzone.ShippingStatus;
import com.torlanix.data.model.memberzone.ThirdPartyTradeOrderRoot;
import com.torlanix.data.model.memberzone.VipMemberData;
import com.torlanix.data.model.memberzone.VipMemberDataRoot;
import com.torlanix.data.model.promotion.discount.PromotionDiscount;
import com.torlanix.memberzone.MemberLevel;
import com.torlanix.memberzone.v2.viewholder.PresentStatusWrapper;
import com.torlanix.module.base.utils.NetworkUtils;
import com.torlanix.module.base.retrofit.DisposableActivity;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.shopapp.CrmSettings;
import com.torlanix.sidebar.member.MemberPreferenceStore;

import io.reactivex.Flowable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;

public abstract class MemberZoneBaseFragment extends DisposableActivity {

    /**
     * Created in onCreate and written by every stage of the fetch chain; restoreMemberData reads
     * it back to build a wrapper without the network.
     */
    private MemberZoneDataStore memberDataStore;
    /**
     * Replaced on every loadMemberData call; the fetch chain compares its own wrapper with this
     * field to tell whether a newer load has started.
     */
    private MemberWrapper memberWrapper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        memberDataStore = new MemberZoneDataStore();
    }

    /**
     * Goes to the network when it is available. When offline it restores from the store only if
     * every piece is cached, and otherwise still tries the fetch rather than delivering partial
     * data.
     */
    protected void loadMemberData() {
        // A new instance per load lets an older in-flight chain see that it is stale, because its
        // captured wrapper no longer equals this field.
        memberWrapper = new MemberWrapper();

        if (NetworkUtils.isNetworkAvailable(getContext())) {
            fetchMemberData();
        } else if (memberDataStore.hasAllMemberData()) {
            restoreMemberData();
        } else {
            fetchMemberData();
        }
    }

    private void fetchMemberData() {
        // Captured once so every stage below writes into this load's wrapper even if memberWrapper
        // is replaced while the requests are still running.
        final MemberWrapper wrapper = memberWrapper;
        Flowable<VipMemberDataRoot> memberDataRoot = TorlaNixApiClient.fetchVipInfo(24096, FeatureFlags.hasLocationMember());
        Flowable<VipMemberBenefitsModel> vipMemberBennefitsData = TorlaNixApiClient.fetchVipMemberBenefits(24096);

        // With CRM off, an empty tier object is emitted instead, because combineLatest emits
        // nothing until each of its three sources has emitted at least once.
        Flowable<CrmMemberTierData> crmMemberTierData = CrmSettings.isCrmEnabled() ? TorlaNixApiClient.fetchCrmMemberTier(24096) : Flowable.just(new CrmMemberTierData());

        // 1.1. fetch member data, crm member tier and vip member benefits
        addDisposable(Flowable.combineLatest(memberDataRoot, crmMemberTierData, vipMemberBennefitsData, new Function3<VipMemberDataRoot, CrmMemberTierData, VipMemberBenefitsModel, MemberWrapper>() {
            // Runs again whenever any of the three sources emits, overwriting the wrapper fields
            // and the stored copies each time and driving the rest of the chain again.
            @Override
            public MemberWrapper apply(@NonNull VipMemberDataRoot vipMemberData,
                                       @NonNull CrmMemberTierData memberData,
                                       @NonNull VipMemberBenefitsModel benefitData) throws Exception {

                wrapper.vipMemberData = vipMemberData;
                wrapper.memberTier = memberData;
                wrapper.vipMemberBenefits = benefitData;

                // Store
                memberDataStore.saveVipMemberData(vipMemberData);
                memberDataStore.saveMemberTier(memberData);
                memberDataStore.saveVipMemberBenefits(benefitData);

                // Save barcode and barcode type
                MemberPreferenceStore store = new MemberPreferenceStore(getContext());
                // The barcode and its type both come from the member card inside the member
                // response's datum.
                store.saveBarcode(vipMemberData.getDatum().getVipShopMemberCard());
                store.saveBarcodeType(vipMemberData.getDatum().getVipShopMemberCard());

                return wrapper;
            }
        }).flatMap(new Function<MemberWrapper, Flowable<PromotionDiscount>>() {
            // The lambda parameter shadows the field and holds the wrapper of this load.
            // The parameter is used so a later load's wrapper is never read here.
            @Override
            public Flowable<PromotionDiscount> apply(@NonNull MemberWrapper memberWrapper) throws Exception {
                // 2. promotion discount
                return hasValidMemberCard(memberWrapper) ? TorlaNixApiClient.fetchListForCrmMemberTier(24096, memberWrapper.memberTier.Data.MemberCardId)
                        : Flowable.just(new PromotionDiscount());
            }
        }).map(new Function<PromotionDiscount, MemberWrapper>() {
            @Override
            public MemberWrapper apply(@NonNull PromotionDiscount memberPromotion) throws Exception {
                // The promotion is kept and stored only when it has data and return code API0001;
                // otherwise the wrapper's field keeps its earlier value, null for a new wrapper,
                // and the stored copy is left as it was.
                if (memberPromotion.getData() != null && ApiCode.API0001.toString().equals(memberPromotion.getReturnCode())) {
                    wrapper.memberPromotion = memberPromotion;

                    // Store member promotion
                    memberDataStore.saveMemberPromotion(memberPromotion);
                }
                return wrapper;
            }
        }).flatMap(new Function<MemberWrapper, Flowable<ThirdPartyTradeOrderRoot>>() {
            @Override
            public Flowable<ThirdPartyTradeOrderRoot> apply(@NonNull MemberWrapper memberWrapper) throws Exception {
                // The trade configuration is fetched only for a location VIP whose member response
                // returned API0001 or API0003; every other case gets an empty root so the chain
                // keeps going.
                VipMemberDataRoot member = memberWrapper.vipMemberData;
                Flowable<ThirdPartyTradeOrderRoot> tradesOrder;
                // 3. 地区会员 & 第三方购买
                if (ApiCode.API0001.toString().equals(member.getReturnCode())
                        && isLocationVip(member.getDatum())) {
                    tradesOrder = TorlaNixApiClient.fetchThirdPartyTradesOrderConfiguration(24096);
                }
                // API0003: show the message, then fetch only for location vip
                else if (ApiCode.API0003.toString().equals(member.getReturnCode())) {
                    // On API0003 the server's message is shown to the user before deciding whether
                    // to fetch.
                    Toast.makeText(getActivity(), member.getMessage(), Toast.LENGTH_LONG).show();

                    if (isLocationVip(member.getDatum())) {
                        tradesOrder = TorlaNixApiClient.fetchThirdPartyTradesOrderConfiguration(24096);
                    } else {
                        tradesOrder = Flowable.just(new ThirdPartyTradeOrderRoot());
                    }

                } else {
                    tradesOrder = Flowable.just(new ThirdPartyTradeOrderRoot());
                }

                return tradesOrder;
            }
        }).flatMap(new Function<ThirdPartyTradeOrderRoot, Flowable<PresentStatusWrapper>>() {
            @Override
            public Flowable<PresentStatusWrapper> apply(@NonNull ThirdPartyTradeOrderRoot orderConfiguration) throws Exception {
                // The saved configuration may be the empty placeholder when no fetch was made.
                wrapper.thirdPartyTradeOrder = orderConfiguration;
                memberDataStore.saveThirdPartyTradeOrder(orderConfiguration);

                // 4. open card present & birthday present or non vip present
                Flowable<PresentStatus> nonVipStatus;
                Flowable<PresentStatus> openCardStatus;
                Flowable<PresentStatus> birthdayStatus;

                // If either flag is on, a normal-level member gets only the non-VIP open-card
                // status, and any other level gets the open-card and birthday statuses. Unfetched
                // slots get an empty PresentStatus so the combine below can emit; with both flags
                // off all three are empty.
                if (FeatureFlags.hasLocationMember() || FeatureFlags.hasMemberModule()) {
                    if (MemberTierUtils.isNormalLevel(wrapper.getVipMemberData().getVipMember().getStatusTypeDef())) {
                        nonVipStatus = TorlaNixApiClient.fetchNonVipOpenCardPresentStatus(24096, AppUtils.getVersionName());
                        openCardStatus = Flowable.just(new PresentStatus());
                        birthdayStatus = Flowable.just(new PresentStatus());

                    } else {
                        nonVipStatus = Flowable.just(new PresentStatus());
                        openCardStatus = TorlaNixApiClient.fetchOpenCardPresentStatus(24096, AppUtils.getVersionName());
                        birthdayStatus = TorlaNixApiClient.fetchBirthdayPresentStatus(24096, AppUtils.getVersionName());
                    }

                } else {
                    nonVipStatus = Flowable.just(new PresentStatus());
                    openCardStatus = Flowable.just(new PresentStatus());
                    birthdayStatus = Flowable.just(new PresentStatus());
                }

                // The statuses are packed by position (first is non-VIP, second is open-card,
                // third is birthday), and the next stage unpacks them in that same order.
                return Flowable.combineLatest(nonVipStatus, openCardStatus, birthdayStatus, new Function3<PresentStatus, PresentStatus, PresentStatus, PresentStatusWrapper>() {
                    @Override
                    public PresentStatusWrapper apply(@NonNull PresentStatus firstStatus,
                                                      @NonNull PresentStatus secondStatus,
                                                      @NonNull PresentStatus thirdStatus) throws Exception {
                        PresentStatusWrapper presentStatus = new PresentStatusWrapper();
                        presentStatus.firstStatus = firstStatus;
                        presentStatus.secondStatus = secondStatus;
                        presentStatus.thirdStatus = thirdStatus;

                        return presentStatus;
                    }
                });
            }
        }).flatMap(new Function<PresentStatusWrapper, Flowable<CrmShopMemberCard>>() {
            @Override
            public Flowable<CrmShopMemberCard> apply(@NonNull PresentStatusWrapper presentStatusWrapper) throws Exception {
                // The slot order must match the packing above, or the statuses land in the wrong
                // fields.
                wrapper.nonVipOpenCardPresentStatus = presentStatusWrapper.firstStatus;
                wrapper.openCardPresentStatus = presentStatusWrapper.secondStatus;
                wrapper.birthdayPresentStatus = presentStatusWrapper.thirdStatus;

                memberDataStore.saveNonVipOpenCardPresentStatus(presentStatusWrapper.firstStatus);
                memberDataStore.saveOpenCardPresentStatus(presentStatusWrapper.secondStatus);
                memberDataStore.saveBirthdayPresentStatus(presentStatusWrapper.thirdStatus);

                // 5. shopMemberCard
                return CrmSettings.isCrmEnabled()
                        ? TorlaNixApiClient.fetchCrmShopMemberCard(24096)
                        : Flowable.just(new CrmShopMemberCard());
            }
        }).flatMap(new Function<CrmShopMemberCard, Flowable<ShippingStatus>>() {
            @Override
            public Flowable<ShippingStatus> apply(@NonNull CrmShopMemberCard shopMemberCardData) throws Exception {
                wrapper.shopMemberCard = shopMemberCardData;

                memberDataStore.saveShopMemberCard(shopMemberCardData);

                // 6. Shipping status
                return TorlaNixApiClient.fetchShippingStatus(24096);
            }
        }).subscribeWith(new SafeSubscriber<ShippingStatus>() {
            // Only this step calls back the subclass, so onMemberDataLoaded runs once per emitted
            // shipping status of the latest load.
            @Override
            public void onNext(ShippingStatus shippingStatus) {
                wrapper.shippingStatus = shippingStatus;

                memberDataStore.saveShippingStatus(shippingStatus);

                // Note: Callback the member data after all loading is finished.
                if (wrapper == memberWrapper) {
                    // An older chain that finishes after a newer load began still saves to the
                    // store, but it skips the callback because the field now holds the newer
                    // wrapper.
                    onMemberDataLoaded(wrapper);
                }
            }
        }));
    }

    /**
     * Checks the wrapper of the most recent load, not one held by a running chain.
     */
    protected boolean hasValidMemberCard() {
        return hasValidMemberCard(memberWrapper);
    }

    private boolean hasValidMemberCard(MemberWrapper wrapper) {
        // True only when CRM is on, the tier has Data, and its ReturnCode is not API0003. For
        // example, CRM on with Data present but code API0003 gives false, so no promotion request
        // is made. With CRM off the check stops before memberTier is read.
        return CrmSettings.isCrmEnabled() && wrapper.memberTier.Data != null && !(ApiCode.API0003.toString().equals(wrapper.memberTier.ReturnCode));
    }

    /**
     * Fills every wrapper field from the cache and calls back at once, inside loadMemberData.
     * There is no staleness check here because the call is synchronous.
     */
    private void restoreMemberData() {
        memberWrapper.vipMemberData = memberDataStore.getVipMemberData();
        memberWrapper.vipMemberBenefits = memberDataStore.getVipMemberBenefits();
        memberWrapper.memberTier = memberDataStore.getMemberTier();
        memberWrapper.thirdPartyTradeOrder = memberDataStore.getThirdPartyTradeOrder();
        memberWrapper.nonVipOpenCardPresentStatus = memberDataStore.getNonVipOpenCardPresentStatus();
        memberWrapper.openCardPresentStatus = memberDataStore.getOpenCardPresentStatus();
        memberWrapper.birthdayPresentStatus = memberDataStore.getBirthdayPresentStatus();
        memberWrapper.shopMemberCard = memberDataStore.getShopMemberCard();
        memberWrapper.memberPromotion = memberDataStore.getMemberPromotion();
        memberWrapper.shippingStatus = memberDataStore.getShippingStatus();

        onMemberDataLoaded(memberWrapper);
    }

    private boolean isLocationVip(VipMemberData data) {
        // With the location-member flag off this is false without reading the member; otherwise
        // the status type must match the LocationVip label, ignoring case.
        return FeatureFlags.hasLocationMember()
                && MemberLevel.LocationVip.getLabel().equalsIgnoreCase(data.getVipMember().getStatusTypeDef());
    }

    /**
     * Called with the latest load's wrapper, once from the cache path or once per shipping status
     * emitted on the network path.
     */
    public abstract void onMemberDataLoaded(MemberWrapper memberWrapper);
}
