/*
 * Shares the app itself rather than any one item, so it holds no state and is visible only inside
 * this package. Each of its four methods builds an app-level content object and passes it to
 * ShareIntents. The strings in that object come from app resources, and its link points to the
 * official shop URL or the app service host.
 */
package com.torlanix.share;

import android.app.Activity;

import com.torlanix.ad.ShareIntents;

class GeneralShareLauncher {


    public void shareDefault(Activity activity) {
        ShareContent.AppShareContent shareContent = new ShareContent.AppShareContent();
        ShareIntents.shareWithBuilder(activity, shareContent.getTitle(), shareContent.getDescription(),
                shareContent.getUrl(), shareContent.getImageUrl());
    }


    public void shareBySms(Activity activity) {
        ShareSmsContent.AppSmsContent smsContent = new ShareSmsContent.AppSmsContent();
        ShareIntents.shareToSms(activity, smsContent.getText());
    }

    public void shareByLink(Activity activity) {
    	ShareContent2.AppSmsShare content2 = new ShareContent2.AppSmsShare();
        ShareIntents.shareToLine(activity, content2.getShareText());
    }

    public void shareByEmail(Activity activity) {
        ShareEmailContent.AppEmailContent emailContent = new ShareEmailContent.AppEmailContent();
        ShareIntents.shareByEmail(activity, emailContent.getSubject(), emailContent.getBody(), emailContent.getChooserTitle());
    }





}
