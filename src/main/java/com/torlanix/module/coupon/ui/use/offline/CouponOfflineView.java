/*
 * Screen body that shows an offline coupon as barcodes and reports load errors in dialogs. The
 * activity must call setPresenter, setActivity and setBrightnessManager before resume. resume asks
 * the presenter for the coupon, cached if possible, and maximizes brightness; pause restores
 * brightness. showCoupon starts one barcode load for each available value, tagged with a slot
 * index, and a shared callback routes each result to showBarcode, which fills and reveals that
 * slot. Each error method hides the progress bar and opens an AlertDialog whose button finishes
 * the activity, and the data-error dialog also offers a retry that fetches again.
 */
package com.torlanix.module.coupon.ui.use.offline;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.data.model.ecoupon.VipMemberBarCode;
import com.torlanix.module.coupon.CouponResources;
import com.torlanix.module.coupon.model.CouponOffline;
import com.torlanix.module.coupon.ui.util.BarcodeLoader;
import com.torlanix.module.coupon.ui.util.BarcodeTask;

public class CouponOfflineView extends RelativeLayout implements CouponOfflineContract.View2 {

    /**
     * Hidden by any barcode result or any error.
     */
    ProgressBar progressBar;

    LinearLayout memberBarcodeLayout;

    ImageView memberBarcodeImage;

    TextView memberCodeText;

    LinearLayout couponBarcodeLayout;

    TextView couponBarcodeTitle;

    ImageView couponBarcodeImage1;

    ImageView couponBarcodeImage2;

    ImageView couponBarcodeImage3;

    TextView couponCodeText1;

    TextView couponCodeText2;

    TextView couponCodeText3;

    /**
     * Set by the activity; resume and pause call it without a null check.
     */
    BrightnessController brightnessController;

    /**
     * Used only to finish the screen from dialog buttons.
     */
    Activity activity;

    private CouponOfflineContract.Presenter presenter;

    public CouponOfflineView(Context c) {
        super(c);
        initView(c);
    }

    private void initView(Context context) {

        inflate(context, CouponResources.Layout2.coupon_offline_view, this);

        this.progressBar = (ProgressBar) this.findViewById(CouponResources.Id.coupon_offline_progressbar);

        this.memberBarcodeLayout = (LinearLayout) this.findViewById(CouponResources.Id.coupon_offline_member_barcode_layout);

        this.memberBarcodeImage = (ImageView) this.findViewById(CouponResources.Id.coupon_offline_member_barcode);

        this.memberCodeText = (TextView) this.findViewById(CouponResources.Id.coupon_offline_member_code);

        this.couponBarcodeLayout = (LinearLayout) this.findViewById(CouponResources.Id.coupon_offline_coupon_barcode_layout);

        this.couponBarcodeTitle = (TextView) this.findViewById(CouponResources.Id.coupon_offline_coupon_barcode_title);

        this.couponBarcodeImage1 = (ImageView) this.findViewById(CouponResources.Id.coupon_offline_coupon_barcode_barcode1);

        this.couponBarcodeImage2 = (ImageView) this.findViewById(CouponResources.Id.coupon_offline_coupon_barcode_barcode2);

        this.couponBarcodeImage3 = (ImageView) this.findViewById(CouponResources.Id.coupon_offline_coupon_barcode_barcode3);

        this.couponCodeText1 = (TextView) this.findViewById(CouponResources.Id.coupon_offline_coupon_barcode_code1);

        this.couponCodeText2 = (TextView) this.findViewById(CouponResources.Id.coupon_offline_coupon_barcode_code2);

        this.couponCodeText3 = (TextView) this.findViewById(CouponResources.Id.coupon_offline_coupon_barcode_code3);
    }

    /**
     * 綁定presenter
     */
    @Override
    public void setPresenter(CouponOfflineContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 綁定activity
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setBrightnessManager(BrightnessController brightnessManager) {
        this.brightnessController = brightnessManager;
    }

    /**
     * 優惠卷詳細資訊條碼
     */
    @Override
    public void showCoupon(CouponOffline coupon) {
        // A new loader and callback are made on each call, so each showCoupon, which can follow
        // every resume, starts all barcode loads again.
        final BarcodeLoader barcodeLoader = new BarcodeLoader();

        // Both outcomes end in showBarcode; a failure passes a null bitmap, so only the text is
        // shown for that slot.
        BarcodeTask.Callback callback = new BarcodeTask.Callback() {
            @Override
            public void onBarcodeReady(Bitmap bitmap, String text, int index) {
                showBarcode(bitmap, text, index);
            }

            @Override
            public void onBarcodeFailed(String text, int index) {
                showBarcodeText(text, index);
            }
        };

        // zero index: vip member code barcode
        VipMemberBarCode vipMemberBarCode = coupon.getBarCode();
        // Slot 0 loads only when the member barcode object exists and both its value and its type
        // are non-empty; otherwise nothing reveals slot 0.
        if (vipMemberBarCode != null && this.hasText(vipMemberBarCode.BarCode) && this.hasText(vipMemberBarCode.BarCodeTypeDef)) {
            barcodeLoader.loadBarcode(this.getContext(), vipMemberBarCode.BarCode, vipMemberBarCode.BarCodeTypeDef, 0, callback);
        }

        String code = coupon.getCode();

        // Active coupons get up to three slots, one each for a non-empty store name, address and
        // phone, all paired with the coupon code. Inactive coupons get a single slot 1 from the
        // title. For example, an active coupon with a name and a phone but an empty address loads
        // slots 1 and 3 and never reveals slot 2.
        if (coupon.isActive()) {
            String storeName = coupon.getStoreName();
            String address = coupon.getStoreAddress();
            String phone = coupon.getPhone();

            // coupon barcodes at index 1 to 3
            if (storeName != null && this.hasText(storeName)) {
                barcodeLoader.loadBarcode(this.getContext(), storeName, code, 1, callback);
            }

            if (address != null && this.hasText(address)) {
                barcodeLoader.loadBarcode(this.getContext(), address, code, 2, callback);
            }

            if (phone != null && this.hasText(phone)) {
                barcodeLoader.loadBarcode(this.getContext(), phone, code, 3, callback);
            }

        } else {
            // only one barcode, at first index
            String title = coupon.getTitle();
            if (title != null && this.hasText(title)) {
                barcodeLoader.loadBarcode(this.getContext(), title, code, 1, callback);
            }
        }
    }

    /**
     * Null and the empty string count as no text; a string of only whitespace counts as text.
     */
    private boolean hasText(String text) {
        return (text != null && !"".equals(text));
    }

    /**
     * Called once for each finished load through the callback. Each index touches only its own
     * image and text views plus the shared coupon title and layout, so results for different slots
     * do not depend on each other.
     */
    private void showBarcode(Bitmap bitmap, String text, int index) {

        this.progressBar.setVisibility(View.GONE);

        switch (index) {
            case 0:
                // A null bitmap leaves the image view unchanged while the text is still set and
                // revealed.
                if (bitmap != null) {
                    this.memberBarcodeImage.setImageBitmap(bitmap);
                }
                this.memberCodeText.setText(text);
                this.memberBarcodeLayout.setVisibility(View.VISIBLE);
                break;

            case 1:
                if (bitmap != null) {
                    this.couponBarcodeImage1.setImageBitmap(bitmap);
                }
                this.couponCodeText1.setText(text);

                this.couponBarcodeTitle.setVisibility(View.VISIBLE);
                this.couponBarcodeLayout.setVisibility(View.VISIBLE);

                this.couponBarcodeImage1.setVisibility(View.VISIBLE);
                this.couponCodeText1.setVisibility(View.VISIBLE);
                break;
            case 2:
                if (bitmap != null) {
                    this.couponBarcodeImage2.setImageBitmap(bitmap);
                }
                this.couponCodeText2.setText(text);

                this.couponBarcodeTitle.setVisibility(View.VISIBLE);
                this.couponBarcodeLayout.setVisibility(View.VISIBLE);
                this.couponBarcodeImage2.setVisibility(View.VISIBLE);

                this.couponCodeText2.setVisibility(View.VISIBLE);
                break;
            case 3:
                if (bitmap != null) {
                    this.couponBarcodeImage3.setImageBitmap(bitmap);
                }
                this.couponCodeText3.setText(text);

                this.couponBarcodeTitle.setVisibility(View.VISIBLE);
                this.couponBarcodeLayout.setVisibility(View.VISIBLE);

                this.couponBarcodeImage3.setVisibility(View.VISIBLE);
                this.couponCodeText3.setVisibility(View.VISIBLE);
                break;
            // An index outside 0 to 3 changes nothing apart from the progress bar hidden above.
            default:
                break;
        }
    }

    private void showBarcodeText(String text, int index) {
        this.showBarcode(null, text, index);
    }

    /**
     * Show systemError
     */
    @Override
    public void showSystemError() {
        this.progressBar.setVisibility(View.GONE);
        this.showErrorDialog(this.getContext().getString(CouponResources.String.coupon_offline_error_system_error_msg));
    }

    /**
     * 資料有誤, 可重試
     */
    @Override
    public void showDataError() {
        this.progressBar.setVisibility(View.GONE);

        // Unlike the other errors, this dialog allows a retry: the positive button calls
        // loadCoupon, which skips the cached coupon and fetches again, and cancel finishes the
        // activity.
        new AlertDialog.Builder(this.getContext())
            .setMessage(CouponResources.String.coupon_offline_error_data_error_msg)
            .setNegativeButton(CouponResources.String.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                }
            })
            .setPositiveButton(CouponResources.String.coupon_common_error_retry, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    presenter.loadCoupon();
                }
            })
            .show();
    }

    /**
     * 已超過線下使用期限
     */
    @Override
    public void showOverUseDate() {
        this.progressBar.setVisibility(View.GONE);
        this.showErrorDialog(this.getContext().getString(CouponResources.String.coupon_offline_error_over_use_date_msg));
    }

    /**
     * 優惠券其他錯誤
     * 和系統錯誤一樣
     */
    @Override
    public void showUnknownError() {
        this.progressBar.setVisibility(View.GONE);
        this.showErrorDialog(this.getContext().getString(CouponResources.String.coupon_offline_error_system_error_msg));
    }

    /**
     * Shared by the system, over-date and unknown errors. Its only button finishes the activity,
     * so setActivity must have been called first.
     */
    private void showErrorDialog(String message) {
        new AlertDialog.Builder(this.getContext())
            .setMessage(message)
            .setPositiveButton(CouponResources.String.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                }
            })
            .show();
    }

    /**
     * 由 activity onResume 呼叫: 載入優惠券並將螢幕亮度調到最大
     */
    public void resume() {
        // Prefers the cache, so returning to the screen shows a coupon that is already loaded
        // instead of requesting it again.
        this.presenter.loadCouponPreferCache(true);
        this.brightnessController.maximizeBrightness();
    }

    /**
     * 由 activity onPause 呼叫: 還原螢幕亮度
     */
    public void pause() {
        // Writes back the level and mode saved by the last maximizeBrightness call.
        this.brightnessController.restoreBrightness();
    }
}
