/*
 * Loads a coupon's detail together with the member's status for it, decides which action the
 * detail view should offer, and runs the collect flow. Each load zips two repository Singles into
 * a CouponDetailData. DetailObserver then stores the result in detailData and calls renderCoupon,
 * which maps the coupon state to an action or a reason and sets share visibility. collectCoupon
 * needs detailData from an earlier load; when the user is not logged in, it sets isCollecting and
 * prompts for login, and the next loadDetail after login resumes the collection.
 */
package com.torlanix.module.coupon.ui.detail;

import android.support.annotation.VisibleForTesting;

import com.torlanix.data.model.ecoupon.ECouponDetail;
import com.torlanix.data.model.ecoupon.ECouponMemberECouponStatusList;
import com.torlanix.module.base.callback.Reloadable;
import com.torlanix.module.base.retrofit.DisposableContainer;
import com.torlanix.module.coupon.CouponResources;
import com.torlanix.module.coupon.model.Coupon;
import com.torlanix.module.coupon.service.CollectCouponException;
import com.torlanix.module.coupon.service.CouponRepository;
import com.torlanix.module.coupon.service.GetCouponDetailException;

import io.reactivex.Single;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.Date;

public class CouponDetailPresenter implements CouponDetailContract.Presenter {

    private final DisposableContainer disposables;
    final CouponDetailContract.DetailView view;
    final CouponRepository couponService;
    private final int couponId;
    private final String from;
    private final Reloadable loginManager;

    /**
     * True from a collect attempt made while logged out until a collect request succeeds or fails.
     * loadDetail reads it to decide whether to resume collecting.
     */
    boolean isCollecting;
    /**
     * Latest zipped result. It is null until the first successful load, and collectCoupon returns
     * early while it is null.
     */
    private CouponDetailData detailData;

    public CouponDetailPresenter(CouponDetailContract.DetailView view,
                                 DisposableContainer disposables,
                                 CouponRepository couponService,
                                 int couponId,
                                 String from,
                                 Reloadable loginManager) {
        this.view = view;
        this.disposables = disposables;
        this.couponService = couponService;
        this.couponId = couponId;
        this.from = from;
        this.loginManager = loginManager;
    }

    @Override
    public void loadDetail() {
        if (isCollecting && loginManager.isReady()) {
            // prepare to collect, but failed because not login at the time collect called.
            // we should call collect again, and continue appended.

            disposables.add(fetchDetailData().subscribeWith(new DetailObserver() {
                @Override
                public void onSuccess(CouponDetailData data) {
                    onDataLoaded(data);
                }

                @Override
                public void onDataLoaded(CouponDetailData data) {
                    // super stores and renders the new data before the state is checked, so any
                    // collectCoupon call below sees the fresh detailData.
                    super.onDataLoaded(data);
                    // The state comes from the fresh data evaluated at the current time. AVAILABLE
                    // and the two FIRST_DOWNLOAD states retry the collect, while collected,
                    // used-time and used states only change the title. Any other state gets no
                    // extra step.
                    Coupon coupon = couponService.toCouponItemFromDetail(data.detail, data.statusList, new Date());

                    switch (coupon.getState()) {
                        case AVAILABLE:
                        case FIRST_DOWNLOAD_NOT_QUALIFIED:
                            collectCoupon();
                            break;
                        case FIRST_DOWNLOAD_COLLECTED:
                            collectCoupon();
                            break;
                        case BEFORE_USE_TIME:
                        case AFTER_USE_TIME:
                            view.showTitle(CouponResources.String.coupon_detail_has_collected);
                            break;
                        case COLLECTED:
                            view.showTitle(CouponResources.String.coupon_detail_has_collected);
                            break;
                        case USED:
                            view.showTitle(CouponResources.String.coupon_detail_has_collected_and_used);
                            break;
                    }
                }
            }));
        } else {
            // Progress is shown only on this path; the resume-collect path keeps the current
            // screen while it reloads.
            view.showProgress();
            disposables.add(fetchDetailData().subscribeWith(new DetailObserver()));
        }
    }

    /**
     * Both requests use the same couponId. zip waits for both, and if either fails the error goes
     * to the observer's onError.
     */
    private Single<CouponDetailData> fetchDetailData() {
        return zipDetail(couponService.getCouponDetail(couponId),
                couponService.getMemberCouponStatus(couponId));
    }

    private Single<CouponDetailData> zipDetail(Single<ECouponDetail> couponDetail,
                                               Single<ECouponMemberECouponStatusList> memberCouponStatus) {
        return Single.zip(couponDetail,
                memberCouponStatus,
                new BiFunction<ECouponDetail, ECouponMemberECouponStatusList, CouponDetailData>() {
                    @Override
                    public CouponDetailData apply(@NonNull ECouponDetail detail,
                                                  @NonNull ECouponMemberECouponStatusList statuses) throws Exception {
                        return new CouponDetailData(detail, statuses);
                    }
                });
    }

    /**
     * Returns false for referral, promotion or special coupons and for any coupon opened from the
     * shopping cart. A plain coupon with any other from value, including null, returns true.
     */
    @VisibleForTesting
    boolean isCollectable(Coupon coupon) {
        if (coupon.isReferral()
                || coupon.isPromotion()
                || coupon.isSpecial()
                || "arg_from_shopping_cart".equals(from)) {
            return false;
        }
        return true;
    }

    private void renderCoupon() {
        Coupon coupon = couponService.toCouponItemFromDetail(detailData.detail, detailData.statusList, new Date());
        // A null state is treated as UNKNOWN so that the switch below falls to showUnknownState
        // instead of failing.
        Coupon.CouponState state = coupon.getState() == null ? Coupon.CouponState.UNKNOWN : coupon.getState();

        view.showCoupon(coupon);

        // When opened from the cart, no action is offered in any state.
        if (isNotFromCart()) {
            switch (state) {
                case AVAILABLE:
                    view.showAction(CouponDetailContract.CouponAction.COLLECT);
                    break;
                case FIRST_DOWNLOAD_NOT_QUALIFIED:
                case FIRST_DOWNLOAD_COLLECTED:
                    view.showActionWithReason(CouponDetailContract.CouponAction.NONE, CouponResources.String.coupon_list_item_status_invalidate);
                    break;
                case BEFORE_USE_TIME:
                case BEFORE_COLLECT_TIME:
                    view.showActionWithReason(CouponDetailContract.CouponAction.NONE, CouponResources.String.coupon_detail_no_action_reason_before_time);
                    break;
                case AFTER_USE_TIME:
                case AFTER_COLLECT_TIME:
                    view.showActionWithReason(CouponDetailContract.CouponAction.NONE, CouponResources.String.coupon_detail_no_action_reason_after_time);
                    break;
                case COLLECTED:
                    // isUsed is checked first and maps to USE_OFFLINE, then isCollected maps to
                    // USE_ONLINE. A coupon that is neither gets no action call.
                    if (coupon.isUsed()) {
                        view.showAction(CouponDetailContract.CouponAction.USE_OFFLINE);
                    } else if (coupon.isCollected()) {
                        view.showAction(CouponDetailContract.CouponAction.USE_ONLINE);
                    }
                    break;
                case USED:
                    view.showActionWithReason(CouponDetailContract.CouponAction.NONE, CouponResources.String.detail_action_used);
                    break;
                case NO_MORE_COUPONS:
                    view.showActionWithReason(CouponDetailContract.CouponAction.NONE, CouponResources.String.coupon_list_item_status_out_of_stock);
                    break;
                default:
                    view.showUnknownState();
            }
        } else {
            view.hideAction();
        }

        // Share visibility is set on every render, after the action.
        boolean shareVisible = isCollectable(coupon);

        view.showShareButton(shareVisible);
    }

    private boolean isNotFromCart() {
        return !"arg_from_shopping_cart".equals(from);
    }

    @Override
    public boolean isLoggedIn() {
        return loginManager.isReady();
    }

    @Override
    public void onActionClick(CouponDetailContract.CouponAction action) {
        // NONE has no case, so a press carrying it is ignored.
        switch (action) {
            case COLLECT:
                collectCoupon();
                break;
            case USE_ONLINE:
                view.onUseOnline();
                break;
            case USE_OFFLINE:
                view.onUseOffline();
                break;
        }
    }


    final void collectCoupon() {
        if (detailData == null) {
            return;
        }
        // The count and gift flag come from a coupon rebuilt from the last loaded data at the
        // current time.
        Coupon couponItem = couponService.toCouponItemFromDetail(detailData.detail, detailData.statusList, new Date());

        if (loginManager.isReady()) {
            view.showCollecting();

            view.showActionButton(CouponResources.String.ga_category_ui_action,
                    CouponResources.String.ga_action_btn_press,
                    CouponResources.String.ga_label_get_drawout);

            // Only after the collect request completes does andThen reload the detail, so the
            // success path renders data that reflects the collection. A collect failure skips the
            // reload and goes straight to onError.
            disposables.add(couponService.collectCoupon(couponItem.getCount(),
                    couponItem.isGift())
                    .andThen(fetchDetailData())
                    .subscribeWith(new DetailObserver() {
                        @Override
                        public void onSuccess(CouponDetailData data) {
                            onDataLoaded(data);
                        }

                        @Override
                        public void onDataLoaded(CouponDetailData data) {
                            // Success clears the pending flag and notifies both the view and the
                            // repository, then stores and renders the new data through super.
                            isCollecting = false;
                            view.onCollectSuccess();
                            couponService.notifyChanged();

                            super.onDataLoaded(data);
                        }

                        @Override
                        public void onError(Throwable e) {
                            isCollecting = false;
                            // First-download rejections show a fixed title with an empty message
                            // and call notifyChanged. Other CollectCouponException types show the
                            // exception's errorMessage. Any other error, including a failed
                            // reload, falls back to the empty or load-error screen.
                            if (e instanceof CollectCouponException) {
                                CollectCouponException ex = (CollectCouponException) e;

                                switch (ex.type) {
                                    case FIRST_DOWNLOAD_INVALID:
                                    case FIRST_DOWNLOAD_ALREADY_COLLECTED:
                                        view.showCollectError(CouponResources.String.coupon_collect_error_first_download_invalid, "");
                                        couponService.notifyChanged();
                                        break;
                                    default:
                                        view.showCollectError(CouponResources.String.ecoupon_get_fail_title, ex.errorMessage);
                                }
                            } else {
                                super.onError(e);
                            }
                        }
                    }));
        } else {
            // Remembered so that loadDetail can resume the collection after login.
            isCollecting = true;
            view.promptLogin();
        }
    }

    /**
     * Holder for one zipped load; its fields are package-visible so the observers can read them.
     */
    class CouponDetailData {
        ECouponDetail detail;
        ECouponMemberECouponStatusList statusList;

        public CouponDetailData(ECouponDetail detail, ECouponMemberECouponStatusList statusList) {
            this.detail = detail;
            this.statusList = statusList;
        }
    }

    class DetailObserver extends DisposableSingleObserver<CouponDetailData> {
        @Override
        public void onSuccess(CouponDetailData data) {
            onDataLoaded(data);
        }

        public void onDataLoaded(CouponDetailData data) {

            // Stored before rendering because renderCoupon reads detailData rather than its
            // argument.
            detailData = data;

            view.showEndTime(data.detail.UsingEndDateTime.getTimeLong());

            view.showEndTime(data.detail.EndDateTime.getTimeLong());

            renderCoupon();
        }

        @Override
        public void onError(Throwable e) {
            // Any load error hides share first. Only a GetCouponDetailException of type EMPTY
            // shows the empty state; every other error shows the generic load error.
            view.showShareButton(false);
            if (e instanceof GetCouponDetailException
                    && ((GetCouponDetailException) e).type == GetCouponDetailException.ErrorType.EMPTY) {
                view.showEmpty();
            } else {
                view.showLoadError();
            }
        }
    }
}
