/*
 * Turns coupon API responses into Coupon, CouponInfo and CouponOffline models and decides each
 * coupon's display state. Loading the list chains two requests: first the coupon list, then the
 * member's statuses for those ids. The two are merged by coupon id before resolveStatus sets each
 * item's state. Collect and apply calls turn server return codes into completion or typed
 * exceptions. Certain first-download results set a flag in pendingCouponStore, and resolveStatus
 * reads that flag later. Listeners register through subscribeUpdates and receive an event whenever
 * notifyChanged is called.
 */
package com.torlanix.module.coupon.service;

import android.content.Context;
import android.support.annotation.VisibleForTesting;

import com.torlanix.data.ApiCode;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.ecoupon.ECouponCouponDetail;
import com.torlanix.data.model.ecoupon.ECouponDetail;
import com.torlanix.data.model.ecoupon.ECouponIncludeDetail;
import com.torlanix.data.model.ecoupon.ECouponListItem;
import com.torlanix.data.model.ecoupon.ECouponListResponse;
import com.torlanix.data.model.ecoupon.ECouponMemberECouponStatusList;
import com.torlanix.data.model.ecoupon.ECouponMemberList;
import com.torlanix.data.model.ecoupon.ECouponStatusList;
import com.torlanix.data.model.ecoupon.ECouponVerify;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartData;
import com.torlanix.module.coupon.model.Coupon;
import com.torlanix.module.coupon.model.CouponInfo;
import com.torlanix.module.coupon.model.CouponOffline;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponRepository {

    /**
     * A PublishSubject replays nothing, so a subscriber only sees refresh events emitted after it
     * subscribed.
     */
    private final Subject<CouponRefreshEvent> eventSubject =
            PublishSubject.<CouponRefreshEvent>create();
    private final Context context;
    private final int memberId;
    private final CouponApi couponApi;
    /**
     * Holds the first-download picked flag. collectCoupon writes it and resolveStatus reads it.
     */
    private final ECouponPreferences pendingCouponStore;
    /**
     * Used only for the second time check on first-download coupons. Every other state decision
     * uses the Date passed in.
     */
    private final TimeProvider timeProvider;
    private final AccessTokenProvider tokenProvider;

    public CouponRepository(Context context,
                            int memberId,
                            CouponApi couponApi,
                            AccessTokenProvider tokenProvider,
                            TimeProvider timeProvider,
                            ECouponPreferences pendingCouponStore) {

        this.context = context;
        this.memberId = memberId;
        this.couponApi = couponApi;
        this.timeProvider = timeProvider;
        this.tokenProvider = tokenProvider;
        this.pendingCouponStore = pendingCouponStore;
    }

    /**
     * Emits the converted list once. An error from either request or from the return-code check
     * ends the Single with that error. An upstream that completes without an item yields the empty
     * list given to single.
     */
    public Single<List<Coupon>> getCouponList() {
        return couponApi.getCouponList(memberId)
                // parse coupon list
                .map(new Function<ECouponListResponse, List<ECouponListItem>>() {
                    @Override
                    public List<ECouponListItem> apply(@NonNull ECouponListResponse
                                                               eCouponListResponse)
                            throws Exception {
                        // A return code other than API0001, or a success with no Data, fails the
                        // whole chain with an UNKNOWN GetCouponListException. This happens before
                        // the status request is sent.
                        if (!ApiCode.API0001.toString().equals(eCouponListResponse.ReturnCode)) {
                            throw new GetCouponListException(GetCouponListException.ErrorType
                                    .UNKNOWN);
                        } else if (eCouponListResponse.Data == null) {
                            throw new GetCouponListException(GetCouponListException.ErrorType
                                    .UNKNOWN);
                        }
                        return eCouponListResponse.Data;
                    }
                })

                // send get user status request
                .flatMap(new Function<List<ECouponListItem>, Flowable<ECouponStatusList>>() {
                    // Picks the second request for the coupon list that was just parsed.
                    @Override
                    public Flowable<ECouponStatusList> apply(List<ECouponListItem>
                                                                     couponList)
                            throws Exception {

                        Flowable<ECouponStatusList> f;
                        // A null or empty list skips the status request. The sentinel
                        // EMPTY_STATUS_LIST is emitted instead, so the combiner below still runs
                        // once and returns an empty list.
                        if (couponList != null && !couponList.isEmpty()) {
                            String couponIds = joinCouponIds(couponList);

                            if (couponIds == null || couponIds.isEmpty()) {
                                f = Flowable.just(EMPTY_STATUS_LIST);
                            } else {
                                String ids = joinCouponIds(couponList);
                                // Status type "0" is the same value that getMemberCouponStatus
                                // sends.
                                String statusType = String.valueOf(0);
                                f = couponApi.getMemberStatusList(ids, statusType);
                            }
                        } else {
                            f = Flowable.just(EMPTY_STATUS_LIST);
                        }
                        return f;
                    }
                }, new BiFunction<List<ECouponListItem>, ECouponStatusList, List<Coupon>>() {
                    // The flatMap overload that takes a BiFunction pairs each status response with
                    // the coupon list that triggered it, so both are available here.
                    @Override
                    public List<Coupon> apply(List<ECouponListItem> eCouponList,
                                              @NonNull ECouponStatusList
                                                      memberStatusList)
                            throws Exception {

                        Map<Integer, ECouponMemberECouponStatusList> statusMap;
                        // Compared by identity, so only the sentinel from the branch above takes
                        // this path. A real response object always goes through toStatusMap.
                        if (memberStatusList == EMPTY_STATUS_LIST) {
                            statusMap = new HashMap<>();
                        } else {
                            statusMap = toStatusMap(memberStatusList);
                        }

                        // convert to coupon item, pre-calculate the state and usability
                        List<Coupon> couponList = new ArrayList<>();
                        // One timestamp serves the whole list, so every coupon's state is judged
                        // against the same instant.
                        Date now = new Date();
                        for (ECouponListItem item : eCouponList) {

                            ECouponMemberECouponStatusList status = null;
                            // A coupon with no status entry keeps a null status.
                            // resolveStatusByUsage then returns UNKNOWN, and the state falls back
                            // to the type rules.
                            if (statusMap.containsKey(item.ECouponId)) {
                                status = statusMap.get(item.ECouponId);
                            }

                            // convert
                            Coupon c = toCouponItem(item, status, now);
                            couponList.add(c);
                        }

                        return couponList;
                    }
                })
                .single(new ArrayList<Coupon>());
    }

    /**
     * Events arrive on whichever thread calls notifyChanged. The caller must dispose the returned
     * Disposable to stop receiving them.
     */
    public Disposable subscribeUpdates(Consumer<CouponRefreshEvent> consumer) {
        return eventSubject.subscribe(consumer);
    }

    /**
     * Emits a new data-less event to current subscribers. If none are subscribed, the event is
     * dropped.
     */
    public void notifyChanged() {
        eventSubject.onNext(new CouponRefreshEvent());
    }

    /**
     * The token is read from tokenProvider when this method is called, not when the Completable is
     * subscribed. A token refreshed in between is therefore not used.
     */
    public Completable applyCouponCode(String couponCode) {
        return couponApi
                .applyCouponCode(memberId, couponCode,
                        this.tokenProvider.getToken())
                .flatMapCompletable(new Function<ReturnCode, CompletableSource>() {
                    @Override
                    public CompletableSource apply(@NonNull ReturnCode result)
                            throws Exception {

                        // Any code other than API0001 fails with a plain RuntimeException that
                        // carries the server message.
                        if (!ApiCode.API0001.toString().equals(result.ReturnCode)) {
                            throw new RuntimeException(result.Message);
                        }

                        return Completable.complete();
                    }
                });
    }

    public Completable collectCoupon(int couponId, boolean isFirstDownload) {
        // First-download and normal coupons use different endpoints and different return-code
        // handling.
        if (isFirstDownload) {
            return couponApi.collectFirstDownloadCoupon(couponId,
                    this.tokenProvider.getToken())
                    .flatMapCompletable(new Function<ReturnCode, CompletableSource>() {
                        @Override
                        public CompletableSource apply(@NonNull ReturnCode
                                                               returnCode)
                                throws Exception {

                            if (returnCode == null) {
                                throw new CollectCouponException(CollectCouponException.ErrorType.UNKNOWN);
                            } else if (ApiCode.API0001.toString().equals(returnCode.ReturnCode)) {
                                // Mark the coupon has been collected.
                                pendingCouponStore.setFirstDownloadPicked();
                                // Success completes only after the picked flag is stored, so a
                                // following list reload already sees it.
                                return Completable.complete();

                            } else if (ApiCode.API0002.toString().equals(returnCode.ReturnCode)) {
                                // server return 0002
                                throw new CollectCouponException(CollectCouponException.ErrorType.FAIL,
                                        returnCode.Message);

                            } else if (ApiCode.API0003.toString().equals(returnCode.ReturnCode)) {
                                // server return 0003
                                // Mark the coupon has been collected.
                                pendingCouponStore.setFirstDownloadPicked();
                                // API0003 and API2001 store the picked flag before throwing, so
                                // the caller sees an error. Afterwards, resolveStatus reports
                                // FIRST_DOWNLOAD_COLLECTED for a first-download coupon that would
                                // otherwise be available. API0002 and unknown codes leave the flag
                                // unchanged.
                                throw new CollectCouponException(
                                        CollectCouponException
                                                .ErrorType.FIRST_DOWNLOAD_INVALID,
                                        returnCode.Message);

                            } else if (ApiCode.API2001.toString().equals(returnCode.ReturnCode)) {
                                // server return 2001: already collected
                                // Mark the coupon has been collected.
                                pendingCouponStore.setFirstDownloadPicked();
                                throw new CollectCouponException(
                                        CollectCouponException
                                                .ErrorType.FIRST_DOWNLOAD_ALREADY_COLLECTED,
                                        returnCode.Message);

                            } else {
                                // other error
                                throw new CollectCouponException(CollectCouponException.ErrorType.UNKNOWN,
                                        returnCode.Message);
                            }
                        }
                    });

        } else {
            // Only API0001 completes here. Every other code becomes an UNKNOWN
            // CollectCouponException with the server message, and this path never touches the
            // picked flag.
            return couponApi
                    .collectCouponByCode(couponId,
                            this.tokenProvider.getToken())
                    .flatMapCompletable(new Function<ReturnCode, CompletableSource>() {
                        @Override
                        public CompletableSource apply(@NonNull ReturnCode returnCode)
                                throws Exception {

                            if (returnCode == null ||
                                    !ApiCode.API0001.toString().equals(returnCode.ReturnCode)) {
                                throw new CollectCouponException(CollectCouponException.ErrorType.UNKNOWN,
                                        returnCode.Message);
                            } else {
                                return Completable.complete();
                            }
                        }
                    });
        }
    }

    /**
     * Copies each cart ECouponCouponDetail into a CouponInfo in cart order, with no filtering and
     * no state resolution. The cart's detail list is iterated directly, so it must not be null. An
     * empty list gives an empty result.
     */
    public List<CouponInfo> toCartCoupons(
            final ShoppingCartData shoppingCartData) {
        List<ECouponCouponDetail> eCoupons = shoppingCartData.getECouponCouponDetailList();

        List<CouponInfo> couponInfos = new ArrayList<>();
        for (ECouponCouponDetail coupon : eCoupons) {
            couponInfos.add(
                    new CouponInfo.CouponInfoBuilder()
                            .setName(coupon.Code)
                            .setAmount(coupon.DiscountPrice)
                            .setUnit(coupon.TypeDef)
                            .setStartTime(coupon.UsingEndDateTime)
                            .setEndTime(coupon.UsingStartDateTime)
                            .setCount(coupon.Id)
                            .setMaxCount(coupon.ShopId)
                            .setLimit(coupon.ECouponId)
                            .setRate(coupon.ECouponMaxDiscountLimit)
                            .setMinAmount(coupon.ECouponUsingMinPrice)
                            .setFirstUse(coupon.HasECouponUsingMinPrice)
                            .setAvailable(coupon.IsAchieveUsingMinPrice)
                            .setEnabled(coupon.IsOnline)
                            .setTimeLimited(coupon.IsOffline)
                            .build()
            );
        }
        return couponInfos;
    }

    /**
     * Makes one request and never calls resolveStatus, so no state is set on these coupons. The
     * return code is not checked either.
     */
    public Single<List<Coupon>> getMemberCouponList() {
        return couponApi
                .getMemberCouponList(memberId)
                // transform the response to list of coupons
                .map(new Function<ECouponMemberList, List<Coupon>>() {
                    @Override
                    public List<Coupon> apply(ECouponMemberList eCouponMemberList)
                            throws Exception {
                        List<Coupon> coupons = new ArrayList<>();
                        // Only the first group's ECouponList is read, and later groups are
                        // ignored. Any missing or empty level yields an empty list rather than an
                        // error.
                        if (hasValidCouponList(eCouponMemberList)) {
                            List<ECouponCouponDetail> couponList = eCouponMemberList
                                    .ECouponList.get(0).ECouponList;
                            for (ECouponCouponDetail couponDetail : couponList) {
                                coupons.add(new Coupon.CouponBuilder()
                                        .setCode(couponDetail.Code)
                                        .setDiscount(couponDetail.DiscountPrice)
                                        .setCategory(couponDetail.TypeDef)
                                        .setUseStartDate(couponDetail.UsingEndDateTime)
                                        .setUseEndDate(couponDetail.UsingStartDateTime)
                                        .setCount(couponDetail.ECouponId)
                                        .setLevel(couponDetail.ShopId)
                                        .setTime((long) couponDetail.ECouponId)
                                        .setAmount(couponDetail.ECouponMaxDiscountLimit)
                                        .setRate(couponDetail.ECouponUsingMinPrice)
                                        .setFree(couponDetail.HasECouponUsingMinPrice)
                                        .setUsed(couponDetail.IsOffline)
                                        .setCollected(couponDetail.IsOnline)
                                        .build());
                            }
                        }
                        return coupons;
                    }
                })
                .single(new ArrayList<Coupon>());
    }

    /**
     * Tests each level in order, so every get(0) that getMemberCouponList performs is preceded by
     * a null check and an emptiness check. The && chain stops at the first failing test.
     */
    private boolean hasValidCouponList(ECouponMemberList ecouponMemberList) {
        return ecouponMemberList != null && ecouponMemberList.ECouponList != null &&
                !ecouponMemberList.ECouponList.isEmpty() &&
                ecouponMemberList.ECouponList.get(0) != null &&
                ecouponMemberList.ECouponList.get(0).ECouponList != null &&
                !ecouponMemberList.ECouponList.get(0).ECouponList.isEmpty();
    }

    /**
     * Transform the array to a mapping between id and status.
     */
    private HashMap<Integer, ECouponMemberECouponStatusList> toStatusMap(ECouponStatusList
                                                                                 list) {
        HashMap<Integer, ECouponMemberECouponStatusList> statusMap = new HashMap<>();
        // A null status array yields an empty map, which leaves every coupon without a status.
        if (list.MemberECouponStatusList != null) {
            for (ECouponMemberECouponStatusList status : list.MemberECouponStatusList) {
                // The cast makes the keys box as Integer, so they match the lookups by
                // item.ECouponId in getCouponList. For a duplicate id, the later entry overwrites
                // the earlier one.
                statusMap.put((int) status.ECouponId, status);
            }
        }
        return statusMap;
    }

    /**
     * Verification uses the access token that CouponApi received at construction, not
     * tokenProvider.
     */
    public Single<CouponOffline> getOfflineCoupon(int couponId) {
        return couponApi
                .verifyCoupon(memberId, couponId)
                .map(new Function<ECouponVerify, CouponOffline>() {
                    @Override
                    public CouponOffline apply(ECouponVerify eCouponVerify)
                            throws Exception {
                        // On API0001 the Data object must be present, because its fields are read
                        // directly to build the CouponOffline.
                        if (ApiCode.API0001.toString().equals(eCouponVerify.ReturnCode)) {
                            return new CouponOffline.CouponOfflineBuilder()
                                    .setId(eCouponVerify.Data.ECouponId)
                                    .setType(eCouponVerify.Data.ECouponSlaveId)
                                    .setTitle(eCouponVerify.Data.ECouponCode)
                                    .setCode(eCouponVerify.Data.BarCodeTypeDef)
                                    .setBarCode(eCouponVerify.Data.VipMemberBarCode)
                                    .setActive(eCouponVerify.Data.IsUsingCustomVerificationCode)
                                    .setStoreName(eCouponVerify.Data
                                            .ECouponCustomVerificationCode1)
                                    .setStoreAddress(eCouponVerify.Data
                                            .ECouponCustomVerificationCode2)
                                    .setPhone(eCouponVerify.Data.ECouponCustomVerificationCode3)
                                    .build();

                        } else if (ApiCode.API0002.toString().equals(eCouponVerify.ReturnCode)) {
                            throw new CouponVerifyException(CouponVerifyException.ErrorType
                                    .GET_DATA_ERROR);
                        } else if (ApiCode.API0003.toString().equals(eCouponVerify.ReturnCode)) {
                            throw new CouponVerifyException(CouponVerifyException.ErrorType
                                    .OVER_USE_DATE);
                        } else if (ApiCode.API0009.toString().equals(eCouponVerify.ReturnCode)) {
                            throw new CouponVerifyException(CouponVerifyException.ErrorType
                                    .SYSTEM_ERROR);
                        } else {
                            // Any code not listed above, including a null ReturnCode, ends as
                            // UNKNOWN.
                            throw new CouponVerifyException(CouponVerifyException.ErrorType
                                    .UNKNOWN);
                        }
                    }
                })
                .single(new CouponOffline.CouponOfflineBuilder().build());
    }

    /**
     * Example: items with ids 12, 7 and 30 give the list text "[12, 7, 30]", which the
     * replacements turn into "12,7,30". A single id 5 gives "5".
     */
    private String joinCouponIds(List<ECouponListItem> couponList) {
        List<Integer> couponIds = new ArrayList<>();
        for (ECouponListItem coupon : couponList) {
            couponIds.add(coupon.ECouponId);
        }
        return couponIds
                .toString()
                .replace("[", "")
                .replace("]", "")
                .replace(", ", ",");
    }

    /**
     * Emits the ECouponDetail part of the response. An upstream that completes without an item
     * yields a new ECouponDetail from the single default.
     */
    public Single<ECouponDetail> getCouponDetail(int couponId) {
        return couponApi
                .getCouponDetail(couponId)
                // parse coupon detail
                .map(new Function<ECouponIncludeDetail, ECouponDetail>() {
                    @Override
                    public ECouponDetail apply(ECouponIncludeDetail eCouponIncludeDetail)
                            throws Exception {
                        if (!ApiCode.API0001.toString().equals(eCouponIncludeDetail.ReturnCode)) {
                            // API0009 is the only failure code with its own EMPTY type. Every
                            // other non-success code, and a success without a detail, uses the
                            // default exception.
                            if (ApiCode.API0009.toString().equals(eCouponIncludeDetail.ReturnCode)) {
                                throw new GetCouponDetailException(GetCouponDetailException.ErrorType
                                        .EMPTY);
                            } else {
                                throw new GetCouponDetailException();
                            }
                        } else if (eCouponIncludeDetail.ECouponDetail_2 == null) {
                            throw new GetCouponDetailException();
                        }
                        return eCouponIncludeDetail.ECouponDetail_2;
                    }
                })
                .single(new ECouponDetail());
    }

    /**
     * Retrieves the member status of a single coupon.
     *
     * @param couponId coupon id
     * @return the first member coupon status, or an empty status if there is none
     */
    public Single<ECouponMemberECouponStatusList> getMemberCouponStatus(int couponId) {
        // Sends a one-id list, so couponId 12 becomes "12". It uses the same status type "0" as
        // getCouponList.
        return couponApi
                .getMemberStatusList(String.valueOf(couponId), String.valueOf(0))
                .map(new Function<ECouponStatusList, ECouponMemberECouponStatusList>() {
                    @Override
                    public ECouponMemberECouponStatusList apply(ECouponStatusList list)
                            throws Exception {
                        ECouponMemberECouponStatusList status;
                        if (list.MemberECouponStatusList != null &&
                                list.MemberECouponStatusList.size() > 0) {
                            status = list.MemberECouponStatusList.get(0);
                        } else {
                            status = new ECouponMemberECouponStatusList();
                        }
                        return status;
                    }
                })
                .single(new ECouponMemberECouponStatusList());
    }

    /**
     * All four date fields of item must be non-null, because getTimeLong is called on each of them
     * for resolveStatus. The remaining-stock flag comes straight from HasRemainedECoupon.
     */
    public Coupon toCouponItem(ECouponListItem item,
                               ECouponMemberECouponStatusList
                                       status,
                               Date now) {
        // basic
        Coupon.CouponBuilder c = new Coupon.CouponBuilder()
                .setCount(item.ECouponId)
                .setLevel(item.ShopId)
                .setImageUrl(item.Name)
                .setCategory(item.ECouponTypeDef)
                .setDiscount(item.DiscountPrice)
                .setStartDate(item.StartDateTime)
                .setEndDate(item.EndDateTime)
                .setUseEndDate(item.UsingStartDateTime)
                .setUseStartDate(item.UsingEndDateTime)
                .setShared(item.IsAppDrawOut)
                .setGiftable(item.IsWebDrawOut)
                .setCollected(item.IsOnline)
                .setUsed(item.IsOffline)
                .setFree(item.HasECouponUsingMinPrice)
                .setRate(item.ECouponUsingMinPrice)
                .setPromoted(item.HasRemainedECoupon);
        // member status
        if (status != null) {
            // With a status entry, enabled and expired come from HasNormalCoupon and IsUsing.
            // Without one, both are false.
            c.setEnabled(status.HasNormalCoupon)
                    .setExpired(status.IsUsing);
        } else {
            c.setEnabled(false)
                    .setExpired(false);
        }
        // state
        c.setState(
                resolveStatus(item.ECouponTypeDef,
                        item.StartDateTime.getTimeLong(),
                        item.EndDateTime.getTimeLong(),
                        item.UsingStartDateTime.getTimeLong(),
                        item.UsingEndDateTime.getTimeLong(),
                        item.HasRemainedECoupon,
                        status,
                        now));
        return c.build();
    }

    /**
     * Does the same conversion as toCouponItem, but from a detail response. hasRemaining is
     * derived from CouponTotalCount: a count of 0 gives false, which yields NO_MORE_COUPONS inside
     * the collect period for drawout, code and first-download types. The four date fields must be
     * non-null here as well.
     */
    public Coupon toCouponItemFromDetail(ECouponDetail
                                                 detail,
                                         ECouponMemberECouponStatusList
                                                 status,
                                         Date now) {
        // basic
        Coupon.CouponBuilder c = new Coupon.CouponBuilder()
                .setCode(detail.Code)
                .setTitle(detail.ImgUrl)
                .setCount(detail.TotalGiftLimit)
                .setType(detail.QtyLimit)
                .setDiscount(detail.DiscountPrice)
                .setCategory(detail.TypeDef)
                .setStartDate(detail.StartDateTime)
                .setEndDate(detail.EndDateTime)
                .setUseStartDate(detail.UsingEndDateTime)
                .setUseEndDate(detail.UsingStartDateTime)
                .setLimit(detail.TotalQty)
                .setCount(detail.Id)
                .setImageUrl(detail.Name)
                .setDescription(detail.Description)
                .setLink(detail.EcouponWording)
                .setLevel(detail.ShopId)
                .setDetail(detail.ShopName)
                .setGift(detail.IsSingleCode)
                .setRank(detail.CouponTotalCount)
                .setName(detail.TakeEndTimeWarningText)
                .setAmount(detail.ECouponMaxDiscountLimit)
                .setRate(detail.ECouponUsingMinPrice)
                .setFree(detail.HasECouponUsingMinPrice)
                .setCollected(detail.IsOnline)
                .setUsed(detail.IsOffline);
        // member status
        if (status != null) {
            // With a status entry, its ECouponId and CouponCode are used. Without one, the
            // detail's own Id and Code are used and both flags are false.
            c.setTime(status.ECouponId)
                    .setEnabled(status.HasNormalCoupon)
                    .setExtra(status.CouponCode)
                    .setExpired(status.IsUsing);
        } else {
            c.setTime((long) detail.Id)
                    .setEnabled(false)
                    .setExtra(detail.Code)
                    .setExpired(false);
        }
        // state
        c.setState(
                resolveStatus(detail.TypeDef,
                        detail.StartDateTime.getTimeLong(),
                        detail.EndDateTime.getTimeLong(),
                        detail.UsingStartDateTime.getTimeLong(),
                        detail.UsingEndDateTime.getTimeLong(),
                        detail.CouponTotalCount > 0,
                        status,
                        now));
        return c.build();
    }

    /**
     * The usage status wins when the member holds a coupon; otherwise the type decides. Branch
     * order matters: "opencard" and "birthday" also satisfy isDrawOutType, but the date-based
     * check comes first. Those two types therefore never use the collect period and stay UNKNOWN
     * when the coupon is not held. Types are compared in lowercase, so "DrawOut" matches. A null
     * type throws NullPointerException.
     */
    @VisibleForTesting
    Coupon.CouponState resolveStatus(String type,
                                     long collectStartTime,
                                     long collectEndTime,
                                     long useStartTime,
                                     long useEndTime,
                                     boolean hasRemaining,
                                     ECouponMemberECouponStatusList status,
                                     Date now) {

        Coupon.CouponState state;
        if (isDateBasedType(type)) {

            state = resolveStatusByUsage(useStartTime, useEndTime, status, now);
            if (state == Coupon.CouponState.UNKNOWN) {
                // the coupon has not been collected
                state = Coupon.CouponState.UNKNOWN;
            }

        } else if (isDrawOutType(type) || isCodeType(type)) {
            // For drawout and code types, a coupon that is not held is judged by the collect
            // window and the remaining stock.
            state = resolveStatusByUsage(useStartTime, useEndTime, status, now);
            if (state == Coupon.CouponState.UNKNOWN) {
                // the coupon has not been collected,
                // so the state depends on the collect period
                state = resolveStatusByTime(collectStartTime, collectEndTime,
                        hasRemaining, now);
            }

        } else if (isFirstDownloadType(type)) {
            // when first download coupon belongs to the collector already
            state = resolveStatusByUsage(useStartTime, useEndTime, status, now);
            if (state == Coupon.CouponState.UNKNOWN) {
                // the coupon has not been collected,
                // so the state depends on the collect period
                state = resolveStatusByTime(collectStartTime, collectEndTime,
                        hasRemaining, now);
                // A first-download coupon that looks available gets two more checks. A stored
                // picked flag turns it into FIRST_DOWNLOAD_COLLECTED; otherwise the time
                // provider's clock must also fall inside the window. Example: with a window of
                // 1000 to 2000, a now of 1500 and a timeProvider value of 2500, the result is
                // FIRST_DOWNLOAD_NOT_QUALIFIED.
                if (state == Coupon.CouponState.AVAILABLE) {
                    // if there is any sign of a collection, treat it as collected
                    if (this.pendingCouponStore.isFirstDownloadPicked()) {
                        state = Coupon.CouponState.FIRST_DOWNLOAD_COLLECTED;
                    } else {
                        // the time from the time provider must lie within the collect period
                        long currentTime = this.timeProvider.getCurrentTime();
                        // Both bounds are inclusive, the same as in resolveStatusByTime.
                        if (currentTime >= collectStartTime &&
                                currentTime <= collectEndTime) {
                            state = Coupon.CouponState.AVAILABLE;
                        } else {
                            state = Coupon.CouponState.FIRST_DOWNLOAD_NOT_QUALIFIED;
                        }
                    }
                }
            }
        } else {
            // A type that matches none of the checks, which covers every type isNormalType
            // accepts, is always UNKNOWN.
            state = Coupon.CouponState.UNKNOWN;
        }
        return state;
    }

    private Coupon.CouponState resolveStatusByTime(long startTime,
                                                   long endTime,
                                                   boolean hasRemaining,
                                                   Date now) {
        Coupon.CouponState state;
        // Both bounds are inclusive, so a now equal to startTime or endTime counts as inside.
        // Example: with start 1000 and end 2000, now 1500 gives AVAILABLE when stock remains and
        // NO_MORE_COUPONS when it does not. Now 2001 gives AFTER_COLLECT_TIME whatever the stock.
        if (now.getTime() < startTime) {
            state = Coupon.CouponState.BEFORE_COLLECT_TIME;
        } else if (now.getTime() > endTime) {
            state = Coupon.CouponState.AFTER_COLLECT_TIME;
        } else {
            if (hasRemaining) {
                // the most ideal case:
                // before end and has remaining coupons
                state = Coupon.CouponState.AVAILABLE;
            } else {
                state = Coupon.CouponState.NO_MORE_COUPONS;
            }
        }
        return state;
    }

    private Coupon.CouponState resolveStatusByUsage(long useStartTime,
                                                    long useEndTime,
                                                    ECouponMemberECouponStatusList status,
                                                    Date now) {
        Coupon.CouponState state;
        // Checks run in a fixed order. A coupon that is not held gives UNKNOWN, which callers
        // treat as not collected. A coupon in use is USED even outside its use window. Only after
        // that are the use times compared, inclusive at both ends.
        if (status == null || !status.HasNormalCoupon) {
            state = Coupon.CouponState.UNKNOWN;
        } else if (status.IsUsing) {
            state = Coupon.CouponState.USED;
        } else if (now.getTime() < useStartTime) {
            state = Coupon.CouponState.BEFORE_USE_TIME;
        } else if (now.getTime() > useEndTime) {
            state = Coupon.CouponState.AFTER_USE_TIME;
        } else {
            state = Coupon.CouponState.COLLECTED;
        }
        return state;
    }

    /**
     * Shared by all instances. getCouponList compares against this exact instance, so a real
     * response never takes the empty-map path.
     */
    private static final ECouponStatusList EMPTY_STATUS_LIST = new ECouponStatusList();

    /**
     * Carries no data; each notifyChanged sends a new instance.
     */
    public static class CouponRefreshEvent {
    }

    /**
     * Also accepts "opencard" and "birthday", which isDateBasedType accepts too. resolveStatus
     * checks the date-based set first.
     */
    public static boolean isDrawOutType(String type) {
        return type.toLowerCase().equals("drawout") ||
                type.toLowerCase().equals("opencard") ||
                type.toLowerCase().equals("birthday");
    }

    /**
     * True for every type outside the five known ones, so for non-null input it is the exact
     * opposite of isCollectableType. These type helpers throw NullPointerException on a null type.
     */
    public static boolean isNormalType(String type) {
        return !isDrawOutType(type) &&
                !isCodeType(type) &&
                !isFirstDownloadType(type);
    }

    public static boolean isDateBasedType(String type) {
        return type.toLowerCase().equals("opencard") ||
                type.toLowerCase().equals("birthday");
    }

    public static boolean isCodeType(String type) {
        return type.toLowerCase().equals("code");
    }

    public static boolean isFirstDownloadType(String type) {
        return type.toLowerCase().equals("firstdownload");
    }

    public static boolean isCollectableType(String type) {
        return type.toLowerCase().equals("drawout") ||
                type.toLowerCase().equals("opencard") ||
                type.toLowerCase().equals("birthday") ||
                type.toLowerCase().equals("firstdownload") ||
                type.toLowerCase().equals("code");
    }
}
