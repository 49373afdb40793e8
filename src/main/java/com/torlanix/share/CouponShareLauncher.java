/*
 * Wraps one coupon and offers four share paths, each building content from it when called and
 * passing the result to ShareIntents. They are a builder share with title, description and URL, an
 * SMS text, text from ShareContent2.CouponSmsShare sent to shareToLine, and an email with subject,
 * body and chooser title.
 */
package com.torlanix.share;

import android.app.Activity;

import com.torlanix.ad.ShareIntents;
import com.torlanix.data.model.php.PhpCouponItem;

public class CouponShareLauncher {

    private PhpCouponItem coupon;

    public CouponShareLauncher(PhpCouponItem coupon) {
        this.coupon = coupon;
    }

    /**
     * The image URL passed here is always null for coupons.
     */
    public void shareDefault(Activity activity) {
        ShareContent.CouponShareContent shareContent = new ShareContent.CouponShareContent(coupon);
        ShareIntents.shareWithBuilder(activity, shareContent.getTitle(), shareContent.getDescription(),
                shareContent.getUrl(), shareContent.getImageUrl());
    }

    public void shareBySms(Activity activity) {
        ShareSmsContent.CouponSmsContent smsContent = new ShareSmsContent.CouponSmsContent(coupon);
        ShareIntents.shareToSms(activity, smsContent.getText());
    }

    public void shareByLink(Activity activity) {
    	ShareContent2.CouponSmsShare smsContent = new ShareContent2.CouponSmsShare(coupon);
        ShareIntents.shareToLine(activity, smsContent.getShareText());
    }

    public void shareByEmail(Activity activity) {
        ShareEmailContent.CouponEmailContent emailContent = new ShareEmailContent.CouponEmailContent(coupon);
        ShareIntents.shareByEmail(activity, emailContent.getSubject(), emailContent.getBody(), emailContent.getChooserTitle());
    }



}
