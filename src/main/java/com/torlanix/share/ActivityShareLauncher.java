/*
 * Keeps an activity's details and a title supplied by the caller, and on each share call builds a
 * fresh content object and passes its fields to ShareIntents. The default share takes its title
 * and link from ShareContent.ActivityShareContent. SMS and shareByLink both send the same
 * ShareSmsContent text, only through different ShareIntents targets.
 */
package com.torlanix.share;

import android.app.Activity;

import com.torlanix.ad.ShareIntents;
import com.torlanix.data.model.activity.ActivityDetailData;

/**
 * Builds share content for an activity and hands it to Facebook, LINE or SMS.
 */
public class ActivityShareLauncher {

    private ActivityDetailData activityData;
    private String text;

    public ActivityShareLauncher(ActivityDetailData data, String text) {
        this.activityData = data;
        this.text = text;
    }


    public void shareDefault(Activity activity) {
    	// The activity content returns null for description and image, so only the title and the
    	// link carry data.
    	ShareContent.ActivityShareContent shareContent = new ShareContent.ActivityShareContent(activityData, text);
        ShareIntents.shareWithBuilder(activity, shareContent.getTitle(), shareContent.getDescription(),
        		shareContent.getUrl(), shareContent.getImageUrl());
    }

    public void shareBySms(Activity activity) {
        ShareSmsContent.ActivitySmsContent smsContent = new ShareSmsContent.ActivitySmsContent(activityData);
        ShareIntents.shareToSms(activity, smsContent.getText());
    }

    public void shareByLink(Activity activity) {
        ShareSmsContent.ActivitySmsContent smsContent = new ShareSmsContent.ActivitySmsContent(activityData);
        ShareIntents.shareToLine(activity, smsContent.getText());
    }
}
