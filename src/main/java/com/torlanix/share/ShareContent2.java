/*
 * Builds the text for SMS sharing, with one nested subclass for each kind of content: a sale page,
 * a coupon, an info-module item, or the app itself. Each getShareText fills a string resource's
 * format placeholders with item fields plus a link. The link is a ShareUrls referral URL, or, for
 * the app, the shop or service host followed by the ref path.
 */
package com.torlanix.share;

import com.torlanix.TorlaNixApp;
import com.torlanix.R;
import com.torlanix.data.ApiUrls;
import com.torlanix.data.type.InfoModuleType;
import com.torlanix.data.model.php.PhpCouponItem;
import com.torlanix.data.model.salepagev2info.SalePageWrapper;
import com.torlanix.FeatureFlags;
import com.torlanix.ServerHosts;
import com.torlanix.infomodule.detail2.InfoModuleItem;

public abstract class ShareContent2 {

	static class SalePageSmsShare extends ShareContent2 {

		private SalePageWrapper salePage;

		SalePageSmsShare(SalePageWrapper salePage) {
			this.salePage = salePage;
		}

		public String getShareText() {
			// The arguments must follow the placeholder order of the format resource: title,
			// price, then the referral link tagged "SalePage" with the sale page id.
			return String.format(TorlaNixApp.getAppContext().getString(
					R.string.share_sms_content_with_format), salePage
					.getTitle(), salePage.getPrice(), ShareUrls.getReferralUrl(
					"SalePage", salePage.getSalePageId()));
		}
	}

	static class CouponSmsShare extends ShareContent2 {

		private PhpCouponItem coupon;

		CouponSmsShare(Object shareContent) {
			// The untyped argument is cast here, so a wrong type fails at construction with
			// ClassCastException rather than when the text is built.
			this.coupon = (PhpCouponItem) shareContent;
		}

		public String getShareText() {
			return String.format(TorlaNixApp.getAppContext().getString(
					R.string.coupon_shop_share_sms), coupon.shop.title,
					coupon.coupon.name, ShareUrls.getReferralUrl("Coupon",
							coupon.content.id));
		}
	}

	static class InfoModuleSmsShare extends ShareContent2 {
		private InfoModuleItem infoModule;
		private InfoModuleType infoItem;

		InfoModuleSmsShare(Object shareContent) {
			this.infoModule = (InfoModuleItem) shareContent;
			// The source type is read once at construction; its name() becomes the content-type
			// segment of the referral link.
			this.infoItem = infoModule.getSource();
		}

		public String getShareText() {
			return String.format(TorlaNixApp.getAppContext().getString(
					R.string.infomodule_share_email_sms_content), infoModule
					.getShopName(), infoModule.getTitle(), ShareUrls
					.getReferralUrl(infoItem.name(), infoModule.getItemId()));
		}

	}

	static class AppSmsShare extends ShareContent2 {

		public String getShareText() {
			// Uses the same host choice as ShareAppDialog.getShareUrl: the official shop URL only
			// when it is enabled and non-empty, otherwise the app service host.
			if (FeatureFlags.hasOfficialShopUrl() && !FeatureFlags.getOfficialShopUrl().isEmpty()) {
				return String.format(TorlaNixApp.getAppContext().getString(R.string.share_app_sms_title), TorlaNixApp.getAppContext().getString(R.string.app_name), "http://"+ FeatureFlags.getOfficialShopUrl()+ApiUrls.getRefPath());
			}
			else {
				return String.format(TorlaNixApp.getAppContext().getString(R.string.share_app_sms_title), TorlaNixApp.getAppContext().getString(R.string.app_name), "http://"+ ServerHosts.getAppServiceHost()+ApiUrls.getRefPath());
			}
		}

	}
}
