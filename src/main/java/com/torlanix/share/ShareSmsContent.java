/*
 * Builds the single text string sent by the text-only shares for each model. Each variant fills an
 * app string resource, or in the activity case plain concatenation, with the item's fields and a
 * referral link. The app-level variant links to the official shop or the app service host instead.
 */
package com.torlanix.share;

import com.torlanix.AppResources;
import com.torlanix.FeatureFlags;
import com.torlanix.TorlaNixApp;
import com.torlanix.ServerHosts;
import com.torlanix.data.ApiUrls;
import com.torlanix.data.type.InfoModuleType;
import com.torlanix.data.model.activity.ActivityDetailData;
import com.torlanix.data.model.php.PhpCouponItem;
import com.torlanix.data.model.salepagev2info.SalePageWrapper;
import com.torlanix.infomodule.detail2.InfoModuleItem;

public abstract class ShareSmsContent {
    
    static class SalePageSmsContent extends ShareSmsContent {

        private SalePageWrapper salePage;

        SalePageSmsContent(SalePageWrapper salePage) {
            this.salePage = salePage;
        }

        public String getText() {
            // Arguments go in the order title, price, referral link; unlike the builder title, no
            // shop name is passed.
            return String.format(TorlaNixApp.getAppContext().getString(AppResources.StringRes.share_line_content_with_format),
                    salePage.getTitle(),
                    salePage.getPrice(),
                    ShareUrls.getReferralUrl("SalePage", salePage.getSalePageId()));
        }
    }

    static class ArticleSmsContent extends ShareSmsContent {

        private InfoModuleItem shareItem;
        private InfoModuleType type;

        /**
         * The Object argument is cast at once, so a wrong type fails at construction.
         */
        ArticleSmsContent(Object data) {
            shareItem = (InfoModuleItem) data;
            type = shareItem.getSource();
        }

        public String getText() {
        	// Shares its resource with the ArticleEmailContent body, so the two texts match.
        	return String.format(TorlaNixApp.getAppContext().getString(AppResources.StringRes.infomodule_share_email_sms_content),
                    shareItem.getShopName(),
                    shareItem.getTitle(),
                    ShareUrls.getReferralUrl(type.name(), shareItem.getItemId()));
        }
    }

    static class CouponSmsContent extends ShareSmsContent {

        private PhpCouponItem coupon;

        CouponSmsContent(Object data) {
            // Must be given a PhpCouponItem, or the cast fails.
            coupon = (PhpCouponItem) data;
        }

        public String getText() {
            // Fills in the shop title, the coupon name and the Coupon referral link, the same
            // values as the coupon email body but through a different resource.
            return String.format(TorlaNixApp.getAppContext().getString(AppResources.StringRes.coupon_shop_share_sms),
                    coupon.shop.title,
                    coupon.coupon.name,
                    ShareUrls.getReferralUrl("Coupon", coupon.content.id));
        }
    }

    static class ActivitySmsContent extends ShareSmsContent {

        private ActivityDetailData activityData;

        ActivitySmsContent(Object data) {
            activityData = (ActivityDetailData) data;
        }

        public String getText() {
            // The activity id is appended straight after the one-argument referral base, as in the
            // builder share, so both give the same link.
            String shareUrl = ShareUrls.getReferralUrl("activity") + activityData.getActivityId();
            // A space separates the name from the URL.
            return activityData.getActivityName() + " " + shareUrl;

        }
    }

    static class AppSmsContent extends ShareSmsContent {

        public String getText() {
        	// Chooses the host the same way as the app builder and email shares, so all three
        	// app-level links agree.
        	if (FeatureFlags.hasOfficialShopUrl()) {
            	if (!FeatureFlags.getOfficialShopUrl().isEmpty()) {
                	return String.format(TorlaNixApp.getAppContext().getString(AppResources.StringRes.share_app_line_title),
                            TorlaNixApp.getAppContext().getString(AppResources.StringRes.app_name),
                            "http://" + FeatureFlags.getOfficialShopUrl() + ApiUrls.getRefPath());
            	}
        	}
        	
            return String.format(TorlaNixApp.getAppContext().getString(AppResources.StringRes.share_app_line_title),
                    TorlaNixApp.getAppContext().getString(AppResources.StringRes.app_name),
                    "http://" + ServerHosts.getAppServiceHost() + ApiUrls.getRefPath());
        }

    }
    
}
