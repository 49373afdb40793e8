/*
 * Turns a shared item into the four fields a builder share needs: title, description, link and
 * image URL. Each nested subclass reads one model type and fills these from its data, formatted
 * app string resources and a referral link keyed by the item kind. A field with nothing to offer
 * returns null. The abstract base declares no members, so callers hold the concrete subclass and
 * call its getters directly.
 */
package com.torlanix.share;

import com.torlanix.AppResources;
import com.torlanix.FeatureFlags;
import com.torlanix.TorlaNixApp;
import com.torlanix.ServerHosts;
import com.torlanix.ad.ShareIntents;
import com.torlanix.coupon.CouponChecker;
import com.torlanix.data.ApiUrls;
import com.torlanix.data.model.activity.ActivityDetailData;
import com.torlanix.data.model.php.PhpCouponItem;
import com.torlanix.data.model.salepagev2info.SalePageWrapper;
import com.torlanix.infomodule.detail2.InfoModuleItem;
import com.torlanix.data.type.InfoModuleType;
import com.torlanix.module.base.utils.StringUtils;
import com.torlanix.module.base.util.YoutubeUrlParser;

public abstract class ShareContent {

    static class SalePageShareContent extends ShareContent {

        private SalePageWrapper salePage;

        SalePageShareContent(SalePageWrapper salePage) {
            this.salePage = salePage;
        }

        public String getUrl() {
            // The referral key is the fixed word SalePage together with the sale page id.
            return ShareUrls.getReferralUrl("SalePage", salePage.getSalePageId());

        }

        public String getImageUrl() {
            // Builds the image link by putting https: before the stored picture path and .png
            // after it.
            return "https:" + salePage.getPicURL() + ".png";
        }

        public String getDescription() {
            return null;
        }

        public String getTitle() {
            // Format arguments go in the order shop name, price, title, and must match the
            // placeholder order of the resource string.
            return String.format(TorlaNixApp.getAppContext().getString(AppResources.StringRes.share_fb_name_content_with_format)
                    , salePage.getShopName(), salePage.getPrice(), salePage.getTitle());
        }

    }

    static class ArticleShareContent extends ShareContent {

        private InfoModuleItem shareItem;
        /**
         * Taken from the item at construction; it picks the image rule, and its enum name becomes
         * the referral key, such as Article for an Article source.
         */
        private InfoModuleType type;
        private YoutubeUrlParser videoUrlParser = new YoutubeUrlParser();

        ArticleShareContent(InfoModuleItem item) {
            this.shareItem = item;
            this.type = item.getSource();
        }

        public String getUrl() {
            return ShareUrls.getReferralUrl(type.name(), shareItem.getItemId());
        }

        public String getImageUrl() {
            // Article and Video give no image when their image or clip link is blank; Album
            // returns its thumbnail even when blank.
            switch (type) {
                case Article:

                    if (!StringUtils.isBlank(shareItem.getImageUrl())) {
                        return shareItem.getImageUrl();
                    }

                    break;
                case Album:
                    return shareItem.getThumbnailUrl();

                case Video:

                    if (!StringUtils.isBlank(shareItem.getClipLink())) {
                        return videoUrlParser.getThumbnailUrl(shareItem.getClipLink());
                    }

                    break;
            }
            // Reached by a blank Article image, a blank Video clip link and any other source type.
            return null;
        }

        public String getDescription() {
            return shareItem.getSubtitle();
        }

        public String getTitle() {
            // Builds the bracketed shop name, a separator and then the title; a null shop name or
            // title is written as the text null by string concatenation.
            return StringUtils.nullToEmpty("[ " + shareItem.getShopName() + " ] \uff0d " + shareItem.getTitle());
        }
    }

    static class CouponShareContent extends ShareContent {
        private PhpCouponItem coupon;

        CouponShareContent(PhpCouponItem coupon) {
            this.coupon = coupon;
        }

        public String getUrl() {
            // Unlike the other types, this link comes from ShareIntents.buildRefUrl rather than
            // from ShareUrls.
            return ShareIntents.buildRefUrl("Coupon", coupon.content.id);
        }

        public String getImageUrl() {
            return null;
        }

        public String getDescription() {
            //Per coupon type
            CouponChecker checker = new CouponChecker();
            // Coupons the checker marks as first-download get a generic text naming the shop; all
            // others use their own description.
            if (checker.isAppFirstDownloadCoupon(coupon)) {
                return String.format(TorlaNixApp.getAppContext().getString(AppResources.StringRes.coupon_share_description), coupon.shop.title);
            } else {
                return coupon.getCoupon().description;
            }
        }

        public String getTitle() {
            return String.format(TorlaNixApp.getAppContext().getString(AppResources.StringRes.coupon_share_facebook), coupon.shop.title);
        }
    }

    static class ActivityShareContent extends ShareContent {

        private ActivityDetailData activityData;
        private String text;

        ActivityShareContent(ActivityDetailData data, String text) {
            this.activityData = data;
            this.text = text;
        }

        public String getUrl() {
            // The one-argument referral base ends before the id, which is appended directly, so id
            // 42 makes the link end in 42.
            return ShareUrls.getReferralUrl("activity") + activityData.getActivityId();
        }

        public String getImageUrl() {
            return null;
        }

        public String getDescription() {
            return null;
        }

        public String getTitle() {
            // The title is the text the launcher passed in, not a value taken from the activity
            // data.
            return text;
        }

    }

    static class AppShareContent extends ShareContent {

        public String getUrl() {
        	// The official shop host is used only when the flag is on and its value is non-empty;
        	// otherwise the app service host is used, and both get the same ref path.
        	if (FeatureFlags.hasOfficialShopUrl()) {
            	if (!FeatureFlags.getOfficialShopUrl().isEmpty()) {
                	return "http://" + FeatureFlags.getOfficialShopUrl() + ApiUrls.getRefPath();
            	}
        	}
        	
            return "http://" + ServerHosts.getAppServiceHost() + ApiUrls.getRefPath();
        }

        public String getImageUrl() {
            return null;
        }

        public String getDescription() {
            return String.format(TorlaNixApp.getAppContext().getString(AppResources.StringRes.share_app_facebook_content), TorlaNixApp.getAppContext().getString(AppResources.StringRes.app_name));
        }

        public String getTitle() {
            return String.format(TorlaNixApp.getAppContext().getString(AppResources.StringRes.share_app_facebook_title), TorlaNixApp.getAppContext().getString(AppResources.StringRes.app_name));
        }

    }

}
