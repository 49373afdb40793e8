/*
 * Wraps one InfoModuleItem and offers four share paths, each building its content object on demand
 * and handing the strings to ShareIntents. The default path sends the title, description, URL and
 * image from ShareContent.ArticleShareContent, and SMS sends ShareSmsContent text. shareByLink
 * sends text from ShareContent2.InfoModuleSmsShare to shareToLine, and email sends a subject, body
 * and chooser title.
 */
package com.torlanix.share;

import android.app.Activity;

import com.torlanix.ad.ShareIntents;
import com.torlanix.infomodule.detail2.InfoModuleItem;

public class ArticleShareLauncher {

    private InfoModuleItem shareItem;

    public ArticleShareLauncher(InfoModuleItem shareItem) {
        this.shareItem = shareItem;
    }

    public void shareDefault(Activity activity) {
        ShareContent.ArticleShareContent shareContent = new ShareContent.ArticleShareContent(shareItem);
        ShareIntents.shareWithBuilder(activity, shareContent.getTitle(), shareContent.getDescription(),
                shareContent.getUrl(), shareContent.getImageUrl());
    }

    public void shareBySms(Activity activity) {
        ShareSmsContent.ArticleSmsContent smsContent = new ShareSmsContent.ArticleSmsContent(shareItem);
        ShareIntents.shareToSms(activity, smsContent.getText());

    }
    
    public void shareByLink(Activity activity) {
		ShareContent2.InfoModuleSmsShare content2 = new ShareContent2.InfoModuleSmsShare(
				shareItem);
		ShareIntents.shareToLine(activity, content2.getShareText());
	}

    public void shareByEmail(Activity activity) {
        ShareEmailContent.ArticleEmailContent emailContent = new ShareEmailContent.ArticleEmailContent(shareItem);
        ShareIntents.shareByEmail(activity, emailContent.getSubject(), emailContent.getBody(), emailContent.getChooserTitle());
    }

}
