/*
 * Builds email shares: for each shared model, a subject, a body and the title of the app chooser.
 * Subjects and bodies come from app string resources filled with the model's fields. Most bodies
 * end with a referral link for the item, or for the app in the app-level case. Every variant
 * returns the same chooser title resource.
 */
package com.torlanix.share;

import com.torlanix.AppResources;
import com.torlanix.FeatureFlags;
import com.torlanix.TorlaNixApp;
import com.torlanix.ServerHosts;
import com.torlanix.data.ApiUrls;
import com.torlanix.data.type.InfoModuleType;
import com.torlanix.data.model.php.PhpCouponItem;
import com.torlanix.data.model.salepagev2info.SalePageWrapper;
import com.torlanix.infomodule.detail2.InfoModuleItem;

public abstract class ShareEmailContent {

    static class SalePageEmailContent extends ShareEmailContent {
        private SalePageWrapper salePage;

        SalePageEmailContent(SalePageWrapper salePage) {
            this.salePage = salePage;
        }

        public String getSubject(){
            // Passing arguments to getString formats the title into the subject resource, just as
            // String.format does elsewhere in this class.
            return TorlaNixApp.getAppContext().getString(AppResources.StringRes.share_email_title_with_format,salePage.getTitle());
        }

        public String getBody() {
            // Body arguments go in the order shop name, title, suggested price, price, referral
            // link; the link is the same one the sale page builder share uses.
            return String.format(TorlaNixApp.getAppContext().getString(AppResources.StringRes.share_email_content_with_format)
                    , salePage.getShopName(), salePage.getTitle(),salePage.getSuggestPrice(),salePage.getPrice(), ShareUrls.getReferralUrl("SalePage", salePage.getSalePageId()));

        }

        public String getChooserTitle() {
            return TorlaNixApp.getAppContext().getString(AppResources.StringRes.share_choose_e_mail_app);
        }

    }

    static class ArticleEmailContent extends ShareEmailContent {
        private InfoModuleItem shareItem;
        private InfoModuleType type;
        
        /**
         * Takes an Object and casts it, so passing anything other than an InfoModuleItem fails
         * here with a ClassCastException rather than at compile time.
         */
        ArticleEmailContent(Object data) {
            shareItem = (InfoModuleItem) data;
            type = shareItem.getSource();
        }
        
        public String getSubject() {
            return TorlaNixApp.getAppContext().getString(AppResources.StringRes.infomodule_share_email_subject, shareItem.getTitle());
        }
        
        public String getBody() {
        	// Uses the same string resource and arguments as ArticleSmsContent, so the email body
        	// and the SMS text are identical.
        	return String.format(TorlaNixApp.getAppContext().getString(AppResources.StringRes.infomodule_share_email_sms_content),
        			shareItem.getShopName(),
        			shareItem.getTitle(),
                    ShareUrls.getReferralUrl(type.name(), shareItem.getItemId()));
        }
        
        public String getChooserTitle() {
            return TorlaNixApp.getAppContext().getString(AppResources.StringRes.share_choose_e_mail_app);
        }
    }
    
    static class CouponEmailContent extends ShareEmailContent {
        private PhpCouponItem coupon;

        CouponEmailContent(Object data) {
            // The same cast rule applies as above: the argument must be a PhpCouponItem.
            coupon = (PhpCouponItem) data;
        }

        public String getSubject() {
            // The subject takes no arguments, so it is the same for every coupon.
            return TorlaNixApp.getAppContext().getString(AppResources.StringRes.coupon_shop_share_email_subject);
        }

        public String getBody() {
            return String.format(TorlaNixApp.getAppContext().getString(AppResources.StringRes.coupon_shop_share_email_content),
                    coupon.shop.title,
                    coupon.coupon.name,
                    ShareUrls.getReferralUrl("Coupon", coupon.content.id));
        }

        public String getChooserTitle() {
            return TorlaNixApp.getAppContext().getString(AppResources.StringRes.share_choose_e_mail_app);
        }
    }
    
    
    static class AppEmailContent extends ShareEmailContent {

        public String getSubject(){
            return TorlaNixApp.getAppContext().getString(AppResources.StringRes.share_app_mail_title, TorlaNixApp.getAppContext().getString(AppResources.StringRes.app_name));
        }

        public String getBody() {
        	// Chooses the host the same way as the app builder share: the official shop host only
        	// when it is flagged and non-empty, else the app service host.
        	if (FeatureFlags.hasOfficialShopUrl()) {
            	if (!FeatureFlags.getOfficialShopUrl().isEmpty()) {
                	return TorlaNixApp.getAppContext().getString(AppResources.StringRes.share_app_mail_content, TorlaNixApp.getAppContext().getString(AppResources.StringRes.app_name),
                                                               "http://" + FeatureFlags.getOfficialShopUrl() + ApiUrls.getRefPath());
            	}
        	}
        	
            return TorlaNixApp.getAppContext().getString(AppResources.StringRes.share_app_mail_content, TorlaNixApp.getAppContext().getString(AppResources.StringRes.app_name),
                                                       "http://" + ServerHosts.getAppServiceHost() + ApiUrls.getRefPath());
        }

        public String getChooserTitle() {
            return TorlaNixApp.getAppContext().getString(AppResources.StringRes.share_choose_e_mail_app);
        }
        

    }

}
