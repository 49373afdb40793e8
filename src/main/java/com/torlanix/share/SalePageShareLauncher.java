/*
 * Wraps one sale page and shares it through four ShareIntents paths, building the matching content
 * object on every call. The builder share gets a formatted title, a link, an image URL and a null
 * description. The SMS and email texts embed the same referral link built from the sale page id,
 * and shareByLink sends text from ShareContent2.SalePageSmsShare to shareToLine.
 */
package com.torlanix.share;

import android.app.Activity;

import com.torlanix.ad.ShareIntents;
import com.torlanix.data.model.salepagev2info.SalePageWrapper;

public class SalePageShareLauncher {

    private SalePageWrapper salePage;

    public SalePageShareLauncher(SalePageWrapper salePageWrapper) {
        this.salePage = salePageWrapper;
    }




    public void shareDefault(Activity activity) {
        ShareContent.SalePageShareContent shareContent = new ShareContent.SalePageShareContent(salePage);
        ShareIntents.shareWithBuilder(activity, shareContent.getTitle(), shareContent.getDescription(),
        		shareContent.getUrl(), shareContent.getImageUrl());
    }

    public void shareBySms(Activity activity) {
        ShareSmsContent.SalePageSmsContent smsContent = new ShareSmsContent.SalePageSmsContent(salePage);
        ShareIntents.shareToSms(activity, smsContent.getText());
    }

    public void shareByLink(Activity activity) {
        ShareContent2.SalePageSmsShare smsContent = new ShareContent2.SalePageSmsShare(salePage);
        ShareIntents.shareToLine(activity, smsContent.getShareText());
    }

    public void shareByEmail(Activity activity) {
        ShareEmailContent.SalePageEmailContent emailContent = new ShareEmailContent.SalePageEmailContent(salePage);
        ShareIntents.shareByEmail(activity, emailContent.getSubject(), emailContent.getBody(), emailContent.getChooserTitle());
    }

}
