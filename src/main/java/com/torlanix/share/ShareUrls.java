/*
 * Builds referral links on the official shop host when that is enabled and non-empty, and
 * otherwise on the app service host.
 */
package com.torlanix.share;

import com.torlanix.FeatureFlags;
import com.torlanix.ServerHosts;

public class ShareUrls {

	public static String getReferralUrl(String contentType, int contentId) {
		if (FeatureFlags.hasOfficialShopUrl() && !FeatureFlags.getOfficialShopUrl().isEmpty()) {
			// For contentType "Coupon" and id 12, the path ends in /ref/24096/Coupon/12.
			return String.format("http://"+ FeatureFlags.getOfficialShopUrl()+"/ref/24096/%s/%d", contentType, contentId);
		}
		else {
			return String.format("http://"+ ServerHosts.getAppServiceHost()+"/ref/24096/%s/%d", contentType, contentId);
		}
	}
	
	public static String getReferralUrl(String contentType) {
		if (FeatureFlags.hasOfficialShopUrl() && !FeatureFlags.getOfficialShopUrl().isEmpty()) {
			// This overload leaves out the id and ends the link with a slash after the content
			// type.
			return String.format("http://"+ FeatureFlags.getOfficialShopUrl()+ "/ref/24096/%s/", contentType);
		}
		else {
			return String.format("http://"+ ServerHosts.getAppServiceHost()+ "/ref/24096/%s/", contentType);
		}
	}

	/**
	 * 
	 * @param contentType type of content
	 * @param id An Id number to distinguish reference target
	 * 
	 */
	public static String buildReferralUrl(String contentType, int id) {
		// For the same inputs, this returns the same string as the two-argument getReferralUrl.
		if (FeatureFlags.hasOfficialShopUrl() && !FeatureFlags.getOfficialShopUrl().isEmpty()) {
			return String.format("http://" + FeatureFlags.getOfficialShopUrl() + "/ref/24096/%s/%d", contentType, id);
		}
		else {
			return String.format(
				"http://" + ServerHosts.getAppServiceHost() + "/ref/24096/%s/%d", contentType,
				id);
		}
	}
}
