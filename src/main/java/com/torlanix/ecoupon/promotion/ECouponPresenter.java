/*
 * Decides which of three coupon promotion dialogs to show on the shop home screen. fetchCoupons
 * starts two independent API requests, one for e-coupons and one for regular coupons. Each success
 * callback stores its result, sets its loaded flag and calls showDialogIfReady, so the decision is
 * made only once both responses are in, whichever arrives last. The choice then goes in priority
 * order: first-download e-coupon, then first-download coupon, then a newly drawn e-coupon.
 * ECouponPreferences carries the state shared across loads: the day and mention gates, the shown
 * and picked flags, the saved list and the last trigger time. release clears any pending
 * subscriptions.
 */
package com.torlanix.ecoupon.promotion;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.torlanix.AppInstallInfo;
import com.torlanix.R;
import com.torlanix.ad.AppNavigator;
import com.torlanix.coupon.CouponChecker;
import com.torlanix.data.model.ecoupon.ECouponDetail;
import com.torlanix.data.model.ecoupon.ECouponShopECoupon;
import com.torlanix.data.model.ecoupon.ECouponShopECouponList;
import com.torlanix.data.model.php.PhpCouponItem;
import com.torlanix.data.model.php.PhpCouponList;
import com.torlanix.module.base.navigation.SchemeNavigator;
import com.torlanix.module.base.retrofit.DisposableContainer;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.module.coupon.service.CouponRepository;
import com.torlanix.module.coupon.service.ECouponPreferences;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.views.ShopHomeFirstDownloadDialog;
import com.torlanix.textstyle.BoldSpanDecorator;
import com.torlanix.textstyle.ColoredText;
import com.torlanix.textstyle.PlainText;
import com.torlanix.textstyle.SizedText;

import java.util.ArrayList;

public class ECouponPresenter {

    /**
     * Tells showDialog which dialog to build, and also picks the navigation target in the
     * right-button handler.
     */
    public enum DialogType {FirstDownLoadECoupon, FirstDownLoadCoupon, ECouponDrawOut}

    private FragmentActivity activity;

    private ECouponPreferences couponManager;

    /**
     * Cleared by the first fetchCoupons call that passes the feature check and never set back in
     * this class, so each presenter starts its requests at most once.
     */
    private boolean canRequest = true;
    /**
     * Set by the e-coupon callback, while couponLoaded is set by the coupon callback; isDataReady
     * needs both, so the decision waits for the slower response.
     */
    private boolean eCouponLoaded = false;
    private boolean couponLoaded = false;

    private ECouponShopECouponList shopECouponList;
    private ArrayList<PhpCouponItem> phpCoupons;

    /**
     * Filled by hasFirstDownloadCoupon as a side effect and read by the FirstDownLoadCoupon case
     * of showDialog, so that check must run before the dialog is built.
     */
    private PhpCouponItem firstDownloadCoupon;
    /**
     * The e-coupon picked for the draw-out dialog; it supplies both the price in the title and the
     * id of the detail page.
     */
    private ECouponDetail selectedECoupon;

    /**
     * Holds both request subscriptions so release can clear them together.
     */
    private DisposableContainer subscriptions = new DisposableContainer();

    public ECouponPresenter(FragmentActivity activity) {
        this.activity = activity;
        this.couponManager = new ECouponPreferences(getActivity());
    }

    private FragmentActivity getActivity() {
        return activity;
    }

    public void restoreState(Bundle savedInstanceState) {

    }

    /**
     * Returns without requesting when the e-coupon feature check fails or a request was already
     * started.
     */
    public void fetchCoupons() {
        if (!ECouponUtils.isLoggedIn() || !canRequest) {
            return;
        }
        // Cleared before the preference checks, so a call that ends up sending nothing still
        // blocks later calls.
        canRequest = false;

        // Requests go out only when isNewDay is true and both isNeverMentioned and
        // isBroadcastEnabled are false.
        if (couponManager.isNewDay() && !couponManager.isNeverMentioned() && !couponManager.isBroadcastEnabled()) {
            // Both requests pass the same constant; their responses are handled independently and
            // may arrive in either order.
            subscriptions.add(TorlaNixApiClient.fetchECouponListWithoutCode(24096)
                    .subscribeWith(new SafeSubscriber<ECouponShopECouponList>() {

                        @Override
                        public void onNext(ECouponShopECouponList shopEcouponList) {
                            this.handleCouponList(shopEcouponList);
                        }

                        public void handleCouponList(ECouponShopECouponList shopEcouponList) {
                            ECouponPresenter.this.shopECouponList = shopEcouponList;
                            ECouponPresenter.this.eCouponLoaded = true;
                            showDialogIfReady();
                        }
                    }));

            subscriptions.add(TorlaNixApiClient.fetchCouponList(24096)
                    .subscribeWith(new SafeSubscriber<PhpCouponList>() {
                        @Override
                        public void onNext(PhpCouponList phpCouponList) {
                            handlePhpCouponList(phpCouponList);
                        }

                        public void handlePhpCouponList(PhpCouponList phpCouponList) {
                            // The feed is kept as returned, and hasFirstDownloadCoupon searches it
                            // later.
                            ECouponPresenter.this.phpCoupons = phpCouponList.feed;
                            couponLoaded = true;
                            showDialogIfReady();
                        }
                    }));
        }
    }

    public void release() {
        subscriptions.clear();
    }

    /**
     * Both callbacks call this, but only the call that finds both flags set gets past the check;
     * the first matching branch wins, so a first-download e-coupon suppresses the other two
     * dialogs.
     */
    private void showDialogIfReady() {
        if (!isDataReady()) {
            return;
        }

        if (hasFirstDownloadECoupon()) {
            showDialog(DialogType.FirstDownLoadECoupon);
        } else if (hasFirstDownloadCoupon()) {
            showDialog(DialogType.FirstDownLoadCoupon);
        } else if (couponManager.hasNewCoupon(shopECouponList)) {
            // A negative index means there is no usable coupon, and then no dialog is shown.
            int index = couponManager.findFirstUsableIndex(shopECouponList);
            if (index >= 0) {
                // The index applies to the first shop entry only: for example, index 2 selects the
                // third e-coupon of ShopECouponList element 0.
                selectedECoupon = shopECouponList.ShopECouponList
                        .get(0)
                        .ECouponList
                        .get(index);
                showDialog(DialogType.ECouponDrawOut);
            }
        }
    }

    /**
     * Builds the title, subtitle and target id for the given type, marks that dialog as seen in
     * the preferences and shows it; an id of -1 makes the right button do nothing.
     */
    private void showDialog(final DialogType dialogType) {
        CharSequence title = "";
        String subTitle = "";
        int dialogId = -1;

        // The trigger time is stored for every dialog type, before the dialog is built.
        recordTime();

        ShopHomeFirstDownloadDialog dialog = new ShopHomeFirstDownloadDialog(getActivity());

        switch (dialogType) {
            case FirstDownLoadECoupon:
                // With this flag set, later checks by hasFirstDownloadECoupon return false and
                // skip this dialog.
                couponManager.setFirstDownloadDialogShowed();

                ECouponDetail ecoupon = findFirstDownloadECoupon();
                // Falls back to a zero price and an id of -1 when no first-download e-coupon is
                // found, and the right button then does nothing.
                double discountPrice = 0;
                dialogId = -1;

                if (ecoupon != null) {
                    discountPrice = ecoupon.DiscountPrice;
                    dialogId = ecoupon.Id;
                }

                title = getActivity().getString(R.string.shop_home_ecoupon_first_download_dialog_title);
                subTitle = formatPrice(R.string.shop_home_ecoupon_first_download_dialog_sub_title, discountPrice);

                break;

            case FirstDownLoadCoupon:
                couponManager.setCouponFirstDownloadDialogShowed();

                title = getActivity().getString(R.string.shop_home_coupon_first_download_dialog_title);
                subTitle = getActivity().getString(R.string.shop_home_coupon_first_download_dialog_sub_title);

                // firstDownloadCoupon was set by hasFirstDownloadCoupon just before this type was
                // chosen.
                dialogId = firstDownloadCoupon.id;

                break;

            case ECouponDrawOut:
                // Stores in the preferences the same list that hasNewCoupon was given.
                couponManager.savePromotionList(shopECouponList);

                title = buildDrawOutTitle(selectedECoupon);
                subTitle = getActivity().getString(R.string.shop_home_ecoupon_draw_out_dialog_sub_title);

                if (selectedECoupon != null) {
                    dialogId = selectedECoupon.Id;
                } else {
                    dialogId = -1;
                }

                break;

            default:
                dialogId = -1;
        }

        // Copied to a final local because the anonymous listener below captures it.
        final int targetId = dialogId;

        dialog
                .setTitle(title)
                .setSubTitle(subTitle)
                .setListener(new ShopHomeFirstDownloadDialog.DownloadDialogListener() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick() {
                        // Both e-coupon dialog types open the detail page through the scheme
                        // navigator, while the regular coupon type passes its id to a different
                        // navigator.
                        if (targetId != -1) {
                            switch (dialogType) {
                                case FirstDownLoadECoupon:
                                case ECouponDrawOut:
                                    SchemeNavigator.navigateToCouponDetail(
                                            getActivity(), targetId, "arg_from_other");
                                    break;

                                case FirstDownLoadCoupon:
                                    AppNavigator.startCouponDetailPage(activity, targetId);
                                    break;

                                default:
                                    break;
                            }
                        }
                    }
                });

        dialog.show();
    }

    /**
     * Uses the string resource as a String.format pattern, with the double price as its only
     * argument, in the default locale.
     */
    private String formatPrice(int id, double price) {
        return String.format(getActivity().getString(id), price);
    }

    /**
     * Joins two styled parts: the formatted discount price, bold at size 24, then the unit text at
     * size 18, both in color #333333. A null coupon leaves the price part empty, so only the unit
     * text appears.
     */
    private CharSequence buildDrawOutTitle(ECouponDetail shopEcouponDetail) {
        String sysLocal = "";
        String unitDotYuan = getActivity().getString(R.string.shop_home_ecoupon_draw_out_dialog_title);

        if (shopEcouponDetail != null) {
            sysLocal = String.format(getActivity().getString(R.string.shop_home_dialog_dollar_price), shopEcouponDetail.DiscountPrice);
        }

        ColoredText clsStrBold = buildStyledText(sysLocal, true, 24, "#333333");
        ColoredText clsStrDotYuan = buildStyledText(unitDotYuan, false, 18, "#333333");

        return TextUtils.concat(
                clsStrBold.toCharSequence(),
                clsStrDotYuan.toCharSequence()
        );
    }

    /**
     * Wraps the text in layers, from plain to sized, optionally bold, and colored outermost;
     * Color.parseColor throws IllegalArgumentException on a malformed color string.
     */
    private ColoredText buildStyledText(String text, boolean isBold, int textSize, String color) {
        PlainText plain = new PlainText(text);
        SizedText sized = new SizedText(plain, textSize);
        if (isBold) {
            BoldSpanDecorator bolded = new BoldSpanDecorator(sized);
            return new ColoredText(bolded, Color.parseColor(color));
        } else {
            return new ColoredText(sized, Color.parseColor(color));
        }
    }

    private boolean isDataReady() {
        return this.eCouponLoaded && this.couponLoaded;
    }

    /**
     * True only when a first-download e-coupon exists, neither its shown flag nor its picked flag
     * is set, and the app's register date lies inside the coupon's start and end times.
     */
    private boolean hasFirstDownloadECoupon() {
        ECouponDetail ecoupon = findFirstDownloadECoupon();

        if (ecoupon == null) {
            return false;
        }
        if (couponManager.isFirstDownloadDialogShowed() || couponManager.isFirstDownloadPicked()) {
            return false;
        }

        return ECouponUtils.isInPeriod(AppInstallInfo.getInstance().getRegisterDate(), ecoupon);
    }

    /**
     * Scans shops in order and each shop's coupons in order, and returns the first coupon whose
     * TypeDef counts as first-download, or null when none does; shopECouponList must already be
     * loaded.
     */
    private ECouponDetail findFirstDownloadECoupon() {
        for (ECouponShopECoupon ecoupon : shopECouponList.ShopECouponList) {
            for (ECouponDetail item : ecoupon.ECouponList) {
                if (CouponRepository.isFirstDownloadType(item.TypeDef)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Checks that a coupon exists, then the shown and picked flags, then the validity period; the
     * coupon is remembered only when all three pass.
     */
    private boolean hasFirstDownloadCoupon() {
        CouponChecker checker = new CouponChecker();
        PhpCouponItem coupon = checker.findFirstAppFirstDownloadCoupon(phpCoupons);

        if (coupon == null) {
            return false;
        }

        if (couponManager.isCouponFirstDownloadDialogShowed() || couponManager.isCouponFirstDownloadPicked()) {
            return false;
        }

        if (!checker.isWithinValidPeriod(coupon)) {
            return false;
        }

        firstDownloadCoupon = coupon;

        return true;
    }

    /**
     * Saves the current wall-clock time, in milliseconds, as the last trigger time.
     */
    private void recordTime() {
        long currentTime = System.currentTimeMillis();
        couponManager.setLastTrigger(currentTime);
    }
}
