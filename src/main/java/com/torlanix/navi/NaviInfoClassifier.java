/*
 * Turns three kinds of navigation requests into Navigator objects that open an in-app screen: a
 * web URL, a layout template target and a push notification message. Each returns null when
 * nothing applies. createForUrl accepts only URLs on three configured hosts. It tests the
 * lowercased path against an ordered list of fixed patterns that return at once, then against the
 * regexes from ApiUrls; numeric ids come from extractId, with -999 as the "not found" value.
 * createForLayoutTemplate and createForNotifyMessage match a target type name case-insensitively
 * to an enum and switch on it; layout Search and Custom links are fed back into createForUrl, with
 * a plain web page route as fallback. No instance state is kept; side effects are logging,
 * analytics events and rewriting data.Link in place.
 */
package com.torlanix.navi;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.torlanix.AppResources;
import com.torlanix.FeatureFlags;
import com.torlanix.TorlaNixApp;
import com.torlanix.ServerHosts;
import com.torlanix.activity.ActivityDetailActivity;
import com.torlanix.ad.AppNavigator;
import com.torlanix.ad.AppUtils;
import com.torlanix.ad.ToStringMatcher;
import com.torlanix.ad.UriParamParser;
import com.torlanix.ad.UrlMatcher;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.category.CategoryListFragment;
import com.torlanix.category.CategorySortType;
import com.torlanix.category.SearchOrder;
import com.torlanix.coupon.CouponDetailFragment;
import com.torlanix.data.ApiUrls;
import com.torlanix.data.type.AdParams;
import com.torlanix.data.type.InfoModuleType;
import com.torlanix.data.type.NotifyTargetType;
import com.torlanix.data.model.NotifyMessage;
import com.torlanix.data.model.layout.LayoutTargetInfo;
import com.torlanix.data.model.layout.LayoutTemplateData;
import com.torlanix.infomodule.detail.InfoModuleDetailFragment;
import com.torlanix.locator.ActivityNavigator;
import com.torlanix.locator.NavigationFactory;
import com.torlanix.memberzone.MemberZoneSettingFragment;
import com.torlanix.memberzone.v2.MemberZoneFragment;
import com.torlanix.module.base.MallType;
import com.torlanix.module.base.logging.CrashReporter;
import com.torlanix.module.base.utils.StringUtils;
import com.torlanix.module.base.navigation.FragmentNavigator;
import com.torlanix.module.base.navigation.Navigator;
import com.torlanix.module.base.navigation.SchemeNavigator;
import com.torlanix.module.base.navigator.argument.provider.ProductPageArgumentProvider;
import com.torlanix.module.hotsale.HotSaleRankingFragment;
import com.torlanix.notify.NotifyTabType;
import com.torlanix.o2oshop.location.LocationListFragment;
import com.torlanix.product.ProductPageActivity;
import com.torlanix.rewardpoint.RewardPointDetailFragment;
import com.torlanix.session.UserSessionManager;
import com.torlanix.web.ArgumentWebFragment;
import com.torlanix.web.InvoiceDetailAltWebFragment;
import com.torlanix.web.InvoiceDetailWebFragment;
import com.torlanix.web.QuestionWebFragment;
import com.torlanix.web.TradeDetailAltWebFragment;
import com.torlanix.web.TradeDetailWebFragment;
import com.torlanix.web.UrlArgumentWebFragment;

import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * URI分析
 */
public class NaviInfoClassifier implements NavigationFactory {

	/**
	 * Returns the number captured by group grp at the first match of regex in src, or -999 when
	 * nothing matches; callers test the result with isValidId. find() scans from the left, so
	 * "/(\\d+)/{0,1}" on "/v2/official/coupon/detail/42/" yields 42, the first slash-led digit
	 * run. A digit run too large for an int makes Integer.valueOf throw NumberFormatException,
	 * which neither this method nor createForUrl catches.
	 */
	private static int extractId(String regex, int grp, String src) {
		Matcher matcher = Pattern.compile(regex).matcher(src);
		int id = -999;
		if (matcher.find()) {
			Log.d("NyNaviInfoClassifier", "id: " + Integer.valueOf(matcher.group(grp)));
			id = Integer.valueOf(matcher.group(grp));
		}
		return id;
	}

	/**
	 * -999 can only come from extractId's no-match path, because every capture pattern it is given
	 * matches digits alone and never a minus sign.
	 */
	private static boolean isValidId(int extractId) {
		return extractId != -999;
	}

	/**
	 * Case-insensitive host test that accepts the exact host or any subdomain of it. The "." in
	 * the suffix test means host "m.X" matches expected X while "mX" does not. A null host (as for
	 * a relative URI) or a null or empty expected value always gives false.
	 */
	private static boolean hostMatches(String host, String expected) {
		if (host == null || expected == null || expected.isEmpty()) {
			return false;
		}
		String h = host.toLowerCase();
		String e = expected.toLowerCase();
		return h.equals(e) || h.endsWith("." + e);
	}

	/**
	 * Together with isAppHost and isBackupHost, this decides whether createForUrl handles a URL at
	 * all; URLs on any other host get null.
	 */
	private boolean isMainHost(URI uri) {
		return hostMatches(uri.getHost(), ServerHosts.getWebHost());
	}

	/**
	 * The official shop host counts only while FeatureFlags reports that one is configured;
	 * otherwise hostMatches is not called.
	 */
	private boolean isAppHost(URI uri) {
		return FeatureFlags.hasOfficialShopUrl() &&
				hostMatches(uri.getHost(), FeatureFlags.getOfficialShopUrl());
	}

	private boolean isBackupHost(URI uri) {
		return hostMatches(uri.getHost(), ServerHosts.getAppServiceHost());
	}

	/**
	 * The whole URL is lowercased first, so every pattern below is written in lower case. A URL
	 * that URI.create rejects returns null. The first if-chain returns as soon as a branch yields
	 * a route. The second chain assigns nav, and nav is returned at the end. Paths matching
	 * neither chain give null.
	 */
	@Override
	public Navigator createForUrl(String url) {
		Navigator nav = null;
		Log.d("NyNaviInfoClassifier", "parse " + url);
		String tmp = url;
		// Lowercasing also applies to the query, so the search term read from "q" and the parsed
		// ad and sort options come from lowercased text. Only the questioninsert branch passes the
		// caller's original url on. A null url goes to URI.create, which throws
		// NullPointerException rather than IllegalArgumentException, so it is not caught below.
		if(url != null) {
			tmp = url.toLowerCase();
		}

		URI uri = null;
		try {
			uri = URI.create(tmp);
		} catch (IllegalArgumentException exception) {
			return nav;
		}

		// getPath() is null for opaque URIs, so those are skipped along with foreign hosts,
		// leaving nav null.
		if (uri != null && uri.getPath() != null &&
				(isMainHost(uri) || isAppHost(uri) || isBackupHost(uri))) {

			String path = uri.getPath();
			Log.d("NyNaviInfoClassifier", "parse path " + path);
			// Ref paths ("/ref/..." or "/v2/official/ref/...") pass this gate only when they point
			// at 24096 (isRefProductUrl). Any other ref path skips both chains and yields null.
			if (!isRefUrl(path) || isRefProductUrl(path)) {
				int id = -999;
				// "/{0,1}" makes a trailing slash optional in every pattern. A branch that matches
				// but does not return, for example after a failed id check or an unknown
				// infomodulelist fragment, falls out of this chain into the ApiUrls chain below.
				if (path.matches("(/v2/official/|/)salepage/index/\\d+/{0,1}")) {
					// For "/salepage/index/123/" the first slash-led digit run is "/123", so id is
					// 123 and the product page opens with that sale page id.
					id = NaviInfoClassifier.extractId("/(\\d+)/{0,1}", 1, path);
					if (NaviInfoClassifier.isValidId(id)) {
						Bundle extras = new ProductPageArgumentProvider.ProductPageBuilder().setSalePageId(id).build();
						return ActivityNavigator.create()
								.setTarget(ProductPageActivity.class)
								.setArguments(extras);
					}
				} else if (path.matches("(/v2/official/\\d+/{0,1}|/\\d+/{0,1})")) {
					// A bare numeric segment, such as "/55" or "/v2/official/55", opens the main
					// route; the number is not read.
					return AppNavigator.buildMainRoute();
				} else if (path.matches("/shop/home/\\d+/{0,1}")) {
					return AppNavigator.buildMainRoute();
				} else if (path.matches("/home/salepagecategory/\\d+/{0,1}")) {
					return AppNavigator.buildMainRoute();
				} else if (path.matches("(/v2/official/|/shop/)salepagecategory/\\d+/{0,1}")) {
					id = NaviInfoClassifier.extractId("/(\\d+)/{0,1}", 1, path);
					if (NaviInfoClassifier.isValidId(id)) {
						// The ad parameters and sort are parsed from the full lowercased URL
						// string, query included, not from path alone.
						AdParams adparams = UriParamParser.parseMessageMode(tmp);
						CategorySortType sort = UriParamParser.parseCategorySort(tmp);
						return AppNavigator.buildCategoryRouteWithOrder(id, MallType.Shop, adparams, sort);
					}
				} else if (path.matches("(/v2/official/|/)coupon/detail/\\d+/{0,1}")) {
					id = NaviInfoClassifier.extractId("/(\\d+)/{0,1}", 1, path);
					if (NaviInfoClassifier.isValidId(id)) {
						return AppNavigator.buildCouponDetailRoute(id, false);
					}
				} else if (path.matches("(/v2/official/|/)coupon/list/{0,1}")) {
					return AppNavigator.buildCouponTabRoute(0);
				} else if (path.matches("(/v2/official/|/)article/detail/\\d+/{0,1}")) {
					id = NaviInfoClassifier.extractId("/(\\d+)/{0,1}", 1, path);
					if (NaviInfoClassifier.isValidId(id)) {
						return AppNavigator.buildInfoModuleDetailRoute("article", id, FeatureFlags.getArticle());
					}
				} else if (path.matches("(/v2/official/|/)video/detail/\\d+/{0,1}")) {
					id = NaviInfoClassifier.extractId("/(\\d+)/{0,1}", 1, path);
					if (NaviInfoClassifier.isValidId(id)) {
						return AppNavigator.buildInfoModuleDetailRoute("video", id, FeatureFlags.getVideo());
					}
				} else if (path.matches("(/v2/official/|/)album/detail/\\d+/{0,1}")) {
					id = NaviInfoClassifier.extractId("/(\\d+)/{0,1}", 1, path);
					if (NaviInfoClassifier.isValidId(id)) {
						return AppNavigator.buildInfoModuleDetailRoute("album", id, FeatureFlags.getAlbum());
					}
				} else if (path.matches(".*/search")) {

					Uri uriPatten = Uri.parse(tmp);
					String searchQuery = uriPatten.getQueryParameter("q");
					AdParams params = UriParamParser.parseMessageMode(tmp);
					SearchOrder order = UriParamParser.parseCategoryOrder(tmp);
					return AppNavigator.buildSearchResultRoute(searchQuery, -1, MallType.Shop, params, order, 24096);
				} else if (path.matches("(/v2/official/|/)ecoupon/list/{0,1}")) {
					return SchemeNavigator.couponListIntent();
				} else if (path.matches("(/v2/official/|/)ecoupon/detail/\\d+/{0,1}")) {
					id = NaviInfoClassifier.extractId("/(\\d+)/{0,1}", 1, path);
					if (NaviInfoClassifier.isValidId(id)) {
						return SchemeNavigator.couponDetailIntent(id, "arg_from_other");
					}
				} else if (path.matches("(/v2/official/|/)ecoupon/myecoupon/{0,1}")) {
					return SchemeNavigator.myCouponIntent();
				} else if (path.matches("/hotsaleranking/\\w+/{0,1}")) {
					return SchemeNavigator.hotsaleIntent();
				} else if (path.startsWith("/shop/hotsaleranking/")) {
					return SchemeNavigator.hotsaleIntent();
				} else if (path.matches("(/v2/|/)promotion/detail/\\d+/{0,1}")) {
					id = NaviInfoClassifier.extractId("/(\\d+)/{0,1}", 1, path);
					if (NaviInfoClassifier.isValidId(id)) {
						return AppNavigator.buildPromoteRoute(id, false);
					}
				} else if (path.matches("/shop/storelist/\\d+/{0,1}")) {
					id = NaviInfoClassifier.extractId("/(\\d+)/{0,1}", 1, path);
					if (NaviInfoClassifier.isValidId(id)) {
						return AppNavigator.buildShopListRoute(id);
					}
				} else if (path.matches("(/v2/official/{0,1}|/{0,1})")) {
					return AppNavigator.buildMainRoute();
				} else if (path.matches("/shop/articledetail/\\d+/\\d+/{0,1}")) {
					// Here the second capture group is used, so "/shop/articledetail/7/301" gives
					// id 301 and the first number is ignored.
					id = NaviInfoClassifier.extractId("/(\\d+)/(\\d+)/{0,1}", 2, path);
					if (NaviInfoClassifier.isValidId(id)) {
						return AppNavigator.buildInfoModuleDetailRoute("article", id, FeatureFlags.getArticle());
					}

				} else if (path.matches("/shop/videodetail/\\d+/\\d+/{0,1}")) {
					id = NaviInfoClassifier.extractId("/(\\d+)/(\\d+)/{0,1}", 2, path);
					if (NaviInfoClassifier.isValidId(id)) {
						return AppNavigator.buildInfoModuleDetailRoute("video", id, FeatureFlags.getVideo());
					}

				} else if (path.matches("/shop/albumdetail/\\d+/\\d+/{0,1}")) {
					id = NaviInfoClassifier.extractId("/(\\d+)/(\\d+)/{0,1}", 2, path);
					if (NaviInfoClassifier.isValidId(id)) {
						return AppNavigator.buildInfoModuleDetailRoute("album", id, FeatureFlags.getAlbum());
					}

				} else if (path.matches("/v2/shop/infomodulelist")) {
					// The part after "#" chooses the list, since uri.toString() keeps the
					// fragment. With no "#", indexOf returns -1 and the +1 makes the start 0.
					// subPath is then the whole URL, none of the three list patterns match, and
					// control drops to the ApiUrls chain.
					String subPath = uri.toString().substring(uri.toString().indexOf("#") + 1);
					if (subPath.matches("/articlelist/{0,1}")) {
						return AppNavigator.buildInfoModuleRoute(InfoModuleType.Article, FeatureFlags.getArticle());
					} else if (subPath.matches("/albumlist/{0,1}")) {
						return AppNavigator.buildInfoModuleRoute(InfoModuleType.Album, FeatureFlags.getAlbum());
					} else if (subPath.matches("/videolist/{0,1}")) {
						return AppNavigator.buildInfoModuleRoute(InfoModuleType.Video, FeatureFlags.getVideo());
					}

				} else if (path.matches("/v2/activity/\\d+/{0,1}")) {
					id = NaviInfoClassifier.extractId("/(\\d+)/{0,1}", 1, path);
					if (NaviInfoClassifier.isValidId(id)) {
						return AppNavigator.buildActivityDetailRoute(id);
					}
				} else if (path.matches("/tradesorder/tradesorderlist/{0,1}")) {
					// TradesList
					if (!UserSessionManager.getInstance(TorlaNixApp.getAppContext()).isReady()) {
						// nav is still null when the session manager reports ready, so this branch
						// then returns null; the same holds for the next two branches.
						nav = AppNavigator.buildPageRoute(ArgumentWebFragment.class.getName(), null, false);
					}
					return nav;
				} else if (path.matches("/question/customerservicecenter/{0,1}")) {
					// custom service center
					if (!UserSessionManager.getInstance(TorlaNixApp.getAppContext()).isReady()) {
						nav = AppNavigator.buildPageRoute(QuestionWebFragment.class.getName(), null, false);
					}
					return nav;

				} else if (path.matches("/question/questioninsert/0")) {
					// custom service center
					if (!UserSessionManager.getInstance(TorlaNixApp.getAppContext()).isReady()) {
						Bundle extras = new Bundle();
						// The caller's original url, not the lowercased copy, goes into the extras
						// under the web fragment's URL key.
						extras.putString("com.torlanix.extra.url", url);
						nav = AppNavigator.buildPageRoute(UrlArgumentWebFragment.class.getName(), extras, false);
					}
					return nav;

				} else if (path.matches("/v2/vipmember/profile/{0,1}")) {
					// check it is login status
					return !UserSessionManager.getInstance(TorlaNixApp.getAppContext()).isReady()
							? AppNavigator.buildPageRoute(MemberZoneSettingFragment.class.getName(), null, false)
							: AppNavigator.buildMemberCenterRoute();

				} else if (path.matches("/v2/promotion/list/{0,1}")) {
					return AppNavigator.buildPromotionListRoute();
				} else if (path.matches("/shop/\\d+/{0,1}")) {
					// The shop number is extracted only to be checked; any valid one opens the
					// main route.
					id = NaviInfoClassifier.extractId("/(\\d+)/{0,1}", 1, path);
					if (NaviInfoClassifier.isValidId(id)) {
						return AppNavigator.buildMainRoute();
					}
				}

				// Second chain: each pattern comes from ApiUrls, and each extraction regex looks
				// for a keyword before the digits, e.g. "/coupon/(\\d+)". At most one branch
				// assigns nav, and that value is returned at the end of the method.
				if (path.matches(ApiUrls.getSalepageRegex())) {
					id = NaviInfoClassifier.extractId("/salepage/(\\d+)/{0,1}", 1, path);
					if (NaviInfoClassifier.isValidId(id)) {
						Bundle extras = new ProductPageArgumentProvider.ProductPageBuilder().setSalePageId(id).build();
						nav = ActivityNavigator.create()
								.setTarget(ProductPageActivity.class)
								.setArguments(extras);
					}
				} else if (path.matches(ApiUrls.getMallSalepageCategoryRegex())) {
					id = NaviInfoClassifier.extractId("/mallsalepagecategory/(\\d+)/{0,1}", 1, path);
					if (NaviInfoClassifier.isValidId(id)) {
						nav = AppNavigator.buildCategoryRouteWithType(id, MallType.Mall, null);
					}
				} else if (path.matches(ApiUrls.getShopSalepageCategoryRegex())) {
					id = NaviInfoClassifier.extractId("/shopsalepagecategory/(\\d+)/{0,1}", 1, path);
					if (NaviInfoClassifier.isValidId(id)) {
						nav = AppNavigator.buildCategoryRouteWithType(id, MallType.Shop, null);
					}
				} else if (path.matches(ApiUrls.getLocationListRegex())) {
					// The shop list opens for the fixed id 24096, as in the LocationList
					// notification case.
					nav = AppNavigator.buildShopListRoute(24096);
				} else if (path.matches(ApiUrls.getCouponListRegex())) {
					nav = AppNavigator.buildCouponTabRoute(0);
				} else if (path.matches(ApiUrls.getCouponRegex())) {
					id = NaviInfoClassifier.extractId("/coupon/(\\d+)/{0,1}", 1, path);
					if (NaviInfoClassifier.isValidId(id)) {
						nav = AppNavigator.buildCouponDetailRoute(id, false);
					}
				} else if (path.matches(ApiUrls.getArticleRegex())) {
					id = NaviInfoClassifier.extractId("/article/(\\d+)/{0,1}", 1, path);
					if (NaviInfoClassifier.isValidId(id)) {
						nav = AppNavigator.buildInfoModuleDetailRoute("article", id, FeatureFlags.getArticle());
					}
				} else if (path.matches(ApiUrls.getVideoRegex())) {
					id = NaviInfoClassifier.extractId("/video/(\\d+)/{0,1}", 1, path);
					if (NaviInfoClassifier.isValidId(id)) {
						nav = AppNavigator.buildInfoModuleDetailRoute("video", id, FeatureFlags.getVideo());
					}
				} else if (path.matches(ApiUrls.getAlbumRegex())) {
					id = NaviInfoClassifier.extractId("/album/(\\d+)/{0,1}", 1, path);
					if (NaviInfoClassifier.isValidId(id)) {
						nav = AppNavigator.buildInfoModuleDetailRoute("album", id, FeatureFlags.getAlbum());
					}
				} else if (path.matches(ApiUrls.getEcouponRegex())) {
					id = NaviInfoClassifier.extractId("/ecoupon/(\\d+)/{0,1}", 1, path);
					if (NaviInfoClassifier.isValidId(id)) {
						nav = SchemeNavigator.couponDetailIntent(id, "arg_from_other");
					}
				} else if (path.matches(ApiUrls.getEcouponListRegex())) {
					nav = SchemeNavigator.couponListIntent();
				} else if (path.matches(ApiUrls.getMyEcouponRegex())) {
					nav = SchemeNavigator.myCouponIntent();
				} else if (path.matches(ApiUrls.getHotSaleDailyRegex())) {
					nav = SchemeNavigator.hotsaleIntent();
				} else if (path.matches(ApiUrls.getHotSaleWeeklyRegex())) {
					nav = SchemeNavigator.hotsaleIntent();
				} else if (path.matches(ApiUrls.getArticleListRegex())) {
					nav = AppNavigator.buildInfoModuleRoute(InfoModuleType.Article, FeatureFlags.getArticle());
				} else if (path.matches(ApiUrls.getVideoListRegex())) {
					nav = AppNavigator.buildInfoModuleRoute(InfoModuleType.Video, FeatureFlags.getVideo());
				} else if (path.matches(ApiUrls.getAlbumListRegex())) {
					nav = AppNavigator.buildInfoModuleRoute(InfoModuleType.Album, FeatureFlags.getAlbum());
				} else if (path.matches(ApiUrls.getPromotionRegex())) {
					id = NaviInfoClassifier.extractId("/promotion/(\\d+)/{0,1}", 1, path);
					if (NaviInfoClassifier.isValidId(id)) {
						nav = AppNavigator.buildPromoteRoute(id, false);
					}
				} else if (path.matches(ApiUrls.getLocationListAltRegex())) {
					nav = AppNavigator.buildShopListRoute(24096);
				} else if (path.matches(ApiUrls.getHotSaleWeeklyAltRegex())) {
					nav = SchemeNavigator.hotsaleIntent();
				} else if (path.matches(ApiUrls.getArticleListAltRegex())) {
					nav = AppNavigator.buildInfoModuleRoute(InfoModuleType.Article, FeatureFlags.getArticle());
				} else if (path.matches(ApiUrls.getVideoListAltRegex())) {
					nav = AppNavigator.buildInfoModuleRoute(InfoModuleType.Video, FeatureFlags.getVideo());
				} else if (path.matches(ApiUrls.getAlbumListAltRegex())) {
					nav = AppNavigator.buildInfoModuleRoute(InfoModuleType.Album, FeatureFlags.getAlbum());
				} else if (path.matches(ApiUrls.getActivityRegex())) {
					id = NaviInfoClassifier.extractId("/activity/(\\d+)/{0,1}", 1, path);
					if (NaviInfoClassifier.isValidId(id)) {
						nav = AppNavigator.buildActivityDetailRoute(id);
					}
				} else if (path.matches(ApiUrls.getTradesOrderListRegex())) {
					// Unlike the first chain, these branches also give a route when the session
					// manager reports ready: buildKWebRoute here and buildSpecialWebRoute for the
					// question list.
					if (!UserSessionManager.getInstance(TorlaNixApp.getAppContext()).isReady()) {
						nav = AppNavigator.buildPageRoute(ArgumentWebFragment.class.getName(), null, false);
					} else {
						nav = AppNavigator.buildKWebRoute();
					}
				} else if (path.matches(ApiUrls.getQuestionListRegex())) {
					if (!UserSessionManager.getInstance(TorlaNixApp.getAppContext()).isReady()) {
						nav = AppNavigator.buildPageRoute(QuestionWebFragment.class.getName(), null, false);
					} else {
						nav = AppNavigator.buildSpecialWebRoute();
					}
				} else if (path.matches(ApiUrls.getLocationRewardPointRegex())) {
					id = NaviInfoClassifier.extractId("/locationrewardpoint/(\\d+)/{0,1}", 1, path);
					if (NaviInfoClassifier.isValidId(id)) {
						// The analytics event is sent as soon as a valid id is found, before the
						// session check and whatever route is chosen.
						final String ga_category_reward_point = TorlaNixApp.getAppContext().getString(AppResources.Strings.ga_category_reward_point);
						final String ga_action_message_press = TorlaNixApp.getAppContext().getString(AppResources.Strings.ga_action_message_press);
						final String ga_label_receive_sms_link = TorlaNixApp.getAppContext().getString(AppResources.Strings.ga_label_receive_sms_link);
						AnalyticsFacade.trackPageEvent(ga_category_reward_point, ga_action_message_press, ga_label_receive_sms_link);
						if (!UserSessionManager.getInstance(TorlaNixApp.getAppContext()).isReady()) {
							Bundle extras = new Bundle();
							// Not ready passes the id in a bundle to the reward point detail page;
							// ready passes it, with 0, to buildRewardPointRoute.
							extras.putInt("rewardpoint.activity.id", id);
							nav = AppNavigator.buildPageRoute(RewardPointDetailFragment.class.getName(), extras, false);
						} else {
							nav = AppNavigator.buildRewardPointRoute(0, Integer.valueOf(id));
						}
					}
				} else if (path.matches(ApiUrls.getPromotionListRegex())) {
					nav = AppNavigator.buildPromotionListRoute();
				} else if (path.equals(ApiUrls.getRefPath()) || (ApiUrls.getRefPath() + "/").equals(path)) {
					nav = AppNavigator.buildMainRoute();
				} else if (isRefProductUrl(path)) {
					nav = AppNavigator.buildMainRoute();
				}
			}
		}

		return nav;
	}

	/**
	 * Parses most TargetId values with Integer.parseInt. A NumberFormatException, or any other
	 * IllegalArgumentException such as an unknown CategorySortType name, is logged and returns
	 * null. shopId is used only when a Custom target has no Link.
	 */
	@Override
	public Navigator createForLayoutTemplate(LayoutTemplateData data, int shopId) {
		try {
			InfoModuleType type = ToStringMatcher.findIgnoreCase(data.TargetInfo.TargetType,
					InfoModuleType.values());
			// A TargetType with no matching InfoModuleType name gives null before any parsing.
			if (type == null) {
				return null;
			}

			Navigator nav = null;
			int id;
			switch (type) {
			case SalePage:
				id = Integer.parseInt(data.TargetInfo.TargetId);
				Bundle extras = new ProductPageArgumentProvider.ProductPageBuilder().setSalePageId(id).build();
				nav = ActivityNavigator.create()
						.setTarget(ProductPageActivity.class)
						.setArguments(extras);
				break;
			case SalePageCategory:
				id = Integer.parseInt(data.TargetInfo.TargetId);
				// The category list takes its AdParams from character 7 and its CategorySortType
				// from character 3 of TargetProperty (see the two helpers at the end).
				nav = createBackStackFragment(CategoryListFragment
						.newInstance(id, MallType.Mall, getTargetSortType(data.TargetInfo),
								getTargetCategory(data.TargetInfo)));
				break;
			case ShopSalePageCategory:
				id = Integer.parseInt(data.TargetInfo.TargetId);
				nav = createBackStackFragment(CategoryListFragment
						.newInstance(id, MallType.Shop, getTargetSortType(data.TargetInfo),
								getTargetCategory(data.TargetInfo)));
				break;
			case Shop:
				nav = AppNavigator.buildMainRoute();
				break;
			case LocationList:
				nav = createBackStackFragment(LocationListFragment.newInstance(Integer.parseInt(data.TargetInfo.TargetId)));
				break;
			case Coupon:
				// Coupon alone uses createFragment, so its screen is not added to the back stack,
				// unlike the other fragment cases.
				nav = createFragment(CouponDetailFragment.newInstance(Integer.parseInt(data.TargetInfo.TargetId)));
				break;
			case Article:
				id = Integer.parseInt(data.TargetInfo.TargetId);
				// type.name().toLowerCase() yields "article", "video" or "album", the same strings
				// createForUrl passes literally.
				nav = createBackStackFragment(InfoModuleDetailFragment.newInstance(type.name().toLowerCase(), id,
						FeatureFlags.getArticle()));
				break;
			case Video:
				id = Integer.parseInt(data.TargetInfo.TargetId);
				nav = createBackStackFragment(InfoModuleDetailFragment.newInstance(type.name().toLowerCase(), id,
						FeatureFlags.getVideo()));
				break;
			case Album:
				id = Integer.parseInt(data.TargetInfo.TargetId);
				nav = createBackStackFragment(InfoModuleDetailFragment.newInstance(type.name().toLowerCase(), id,
						FeatureFlags.getAlbum()));
				break;

			case ECoupon:
				nav = SchemeNavigator.couponDetailIntent(Integer.parseInt(data.TargetInfo.TargetId),
						"arg_from_other");
				break;
			case ECouponList:
				nav = SchemeNavigator.couponListIntent();
				break;
			case Search:
				// A Search target with a null Link breaks out of the switch and returns null.
				if (data.Link != null) {
					URI uri = null;
					try {
						uri = URI.create(data.Link);
					} catch (IllegalArgumentException exception) {
						uri = null;
					}

					if (uri != null && uri.getHost() == null) {
						data.Link = "http://" + ServerHosts.getAppServiceHost() + data.Link;
					}
					nav = createForUrl(data.Link);
					// Links that createForUrl does not recognize fall back to a plain web page
					// route for the same link.
					if (nav == null) {
						nav = AppNavigator.buildWebPageByUrlRoute(data.Link);
					}
					return nav;
				}
				break;
			case HotSaleWeekly:
				nav = createBackStackFragment(new HotSaleRankingFragment());
				break;
			case Promotion:
				// Integer.valueOf throws NumberFormatException on a bad id, which the handler
				// below turns into null.
				nav = AppNavigator.buildPromoteRoute(Integer.valueOf(data.TargetInfo.TargetId), false);
				break;
			case PromotionList:
				nav = AppNavigator.buildPromotionListRoute();
				break;
			case Activity:
				// load activity
				Bundle bundle = new Bundle();
				id = Integer.parseInt(data.TargetInfo.TargetId);
				// ActivityDetailActivity reads the id from the "activityId" key.
				bundle.putInt("activityId", id);
				nav = ActivityNavigator.create()
						.setTarget(ActivityDetailActivity.class)
						.setArguments(bundle);
				break;
			case Custom:
				// Same relative-link prefixing as Search. A null Link opens the shop home for the
				// shopId argument.
				URI uri = null;
				boolean isMatch = false;
				if (data.Link != null) {
					try {
						uri = URI.create(data.Link);
					} catch (IllegalArgumentException exception) {
						uri = null;
					}

					if (uri != null && uri.getHost() == null) {
						data.Link = "http://" + ServerHosts.getAppServiceHost() + data.Link;
					}

					// uri still describes the link as it was before prefixing, so a link that was
					// relative skips this ref check and goes straight to createForUrl.
					if (uri != null && uri.getHost() != null) {
						String url = "http://(" + ServerHosts.getWebHost() + "|" + FeatureFlags.getOfficialShopUrl()
								+ "|" + ServerHosts.getAppServiceHost() + ")/ref/(\\d+)(/{0,1}|/.*)";
						if (data.Link.matches(url)) {
							Pattern patt = Pattern.compile(url);
							Matcher match = patt.matcher(data.Link);
							while (match.find()) {
								String shopId1 = match.group(2);
								if (shopId1.equals(String.valueOf(24096))) {
									isMatch = false;
								} else {
									isMatch = true;
									break;
								}
							}

							if (isMatch == true) {
								return AppNavigator.buildMainRoute();
							}
						}
					}

					nav = createForUrl(data.Link);
					if (nav == null) {
						nav = AppNavigator.buildWebPageByUrlRoute(data.Link);
					}
					return nav;
				} else {
					return AppNavigator.buildShopHomeRoute(shopId);
				}
			default:
				break;
			}
			return nav;
		}
		catch (NumberFormatException e) {
			// NumberFormatException extends IllegalArgumentException, so it is caught here first;
			// both handlers log the same text, and the method ends with null.
			AppUtils.logCaller("unknown type? " + e.getMessage());
		}
		catch (IllegalArgumentException e) {
			AppUtils.logCaller("unknown type? " + e.getMessage());
		}
		return null;
	}

	/**
	 * CustomField1 carries the target id or a comma-separated list of values, and CustomField2 an
	 * extra flag. Any exception thrown while building the route is reported to CrashReporter, and
	 * the method returns null, so a bad id or too few comma fields never reaches the caller.
	 */
	@Override
	public Navigator createForNotifyMessage(NotifyMessage notify) {
		Navigator nav = null;
		try {
			// A null message or a null TargetType skips the switch and returns null, as does an
			// unknown type name.
			if (null != notify && null != notify.TargetType) {
				Log.d("TorlaNix", "TargetType:" + notify.TargetType + ", field:" + notify.CustomField1);
				NotifyTargetType infoType = ToStringMatcher.findIgnoreCase(notify.TargetType,
						NotifyTargetType.values());
				if (infoType == null) {
					return null;
				}
				int id = 0;
				String targetId = notify.CustomField1;
				String addParam = notify.CustomField2;
				switch (infoType) {
				case ShopSalePageCategory:
					id = AppUtils.parseIntTrimmed(targetId);
					nav = AppNavigator.buildCategoryRouteWithType(id, MallType.Shop, null);
					break;
				case MallSalePageCategory:
					id = AppUtils.parseIntTrimmed(targetId);
					nav = AppNavigator.buildCategoryRouteWithType(id, MallType.Mall, null);
					break;
				case NotificationCenter:
					nav = AppNavigator.buildNotifyRoute(NotifyTabType.NormalMessage);
					break;
				case SalePage:
					id = AppUtils.parseIntTrimmed(targetId);
					nav = AppNavigator.buildProductRoute(id);
					break;
				case QuestionList:
					if (!UserSessionManager.getInstance(TorlaNixApp.getAppContext()).isReady()) {
						nav = AppNavigator.buildPageRoute(QuestionWebFragment.class.getName(), null, false);
					} else {
						nav = AppNavigator.buildSpecialWebRoute();
					}
					break;
				case TradesOrderList:
					if (!UserSessionManager.getInstance(TorlaNixApp.getAppContext()).isReady()) {
						nav = AppNavigator.buildPageRoute(ArgumentWebFragment.class.getName(), null, false);
					} else {
						nav = AppNavigator.buildKWebRoute();
					}
					break;
				case ShopHome:
					// ShopHome is the only case that asks for an animated main route.
					nav = AppNavigator.buildMainRoute().setAnimated(true);
					break;
				case Custom:
					// The target id is appended to a fixed short-link prefix and opened as a web
					// page, with no check on its content.
					nav = AppNavigator.buildWebPageByUrlRoute("https://goo.gl/" + targetId);
					break;
				case LocationList:
					nav = AppNavigator.buildShopListRoute(24096);
					break;

				case Coupon:
					// A blank id leaves nav null. CustomField2 equal to "taking" (exact,
					// case-sensitive) sets the coupon flag; anything else, null included, clears
					// it.
					if (!StringUtils.isBlank(targetId)) {
						id = AppUtils.parseIntTrimmed(targetId);
						if (addParam != null && addParam.equals("taking")) {
							nav = AppNavigator.buildCouponDetailRoute(id, true);
						} else {
							nav = AppNavigator.buildCouponDetailRoute(id, false);
						}
					}
					break;
				case CouponList:
					nav = AppNavigator.buildCouponTabRoute(0);
					break;
				case Article:
					id = AppUtils.parseIntTrimmed(targetId);
					nav = AppNavigator.buildInfoModuleDetailRoute(infoType.name().toLowerCase(), id,
							FeatureFlags.getArticle());
					break;
				case Video:
					id = AppUtils.parseIntTrimmed(targetId);
					nav = AppNavigator.buildInfoModuleDetailRoute(infoType.name().toLowerCase(), id,
							FeatureFlags.getVideo());
					break;
				case Album:
					id = AppUtils.parseIntTrimmed(targetId);
					nav = AppNavigator.buildInfoModuleDetailRoute(infoType.name().toLowerCase(), id,
							FeatureFlags.getAlbum());
					break;

				case TradesOrderDetail:
					if (UserSessionManager.getInstance(TorlaNixApp.getAppContext()).isReady()) {
						nav = AppNavigator.buildFormattedWebRoute3(targetId);
					} else {
						// When the session manager is not ready, this needs at least three
						// comma-separated fields, used in order for the template placeholders.
						// With fewer, ArrayIndexOutOfBoundsException is caught below and gives
						// null; extra fields are ignored.
						String[] tokens = targetId.split(",");
						Bundle tradesOrderBundle = new Bundle();
						String url = String.format(ApiUrls.getTradesOrderDetailTemplateUrl(),
								tokens[0], tokens[1], tokens[2]);
						tradesOrderBundle.putString("com.torlanix.extra.url", url);
						nav = SchemeNavigator.loginIntent(TradeDetailWebFragment.class.getName(), tradesOrderBundle);
					}
					break;
				case TradesOrderDetailV2:
					if (UserSessionManager.getInstance(TorlaNixApp.getAppContext()).isReady()) {
						nav = AppNavigator.buildConvertedUrlRoute(targetId);
					} else {
						Bundle tradesOrderDetailBundle = new Bundle();
						tradesOrderDetailBundle.putString("com.torlanix.extra.url",
								ApiUrls.getTradesOrderDetailUrl(targetId));
						nav = SchemeNavigator.loginIntent(TradeDetailAltWebFragment.class.getName(),
								tradesOrderDetailBundle);
					}
					break;
				case Invoice:
					if (UserSessionManager.getInstance(TorlaNixApp.getAppContext()).isReady()) {
						nav = AppNavigator.buildFormattedWebRoute5(targetId);
					} else {
						// Same scheme as the trade detail case, but the invoice template takes
						// five fields.
						String[] tokens = targetId.split(",");
						Bundle invoiceBundle = new Bundle();
						String invoiceUrl = String.format(ApiUrls.getInvoiceTemplateUrl(),
								tokens[0], tokens[1], tokens[2], tokens[3], tokens[4]);
						invoiceBundle.putString("com.torlanix.extra.url", invoiceUrl);
						nav = AppNavigator.buildPageRoute(InvoiceDetailWebFragment.class.getName(), invoiceBundle,
								false);
					}
					break;
				case InvoiceV2:
					// Fields are code, source and base URL: "TS9,app,/inv" becomes
					// "/inv?tsCode=TS9&source=app". "ts" is tested first, so a code containing
					// both picks tsCode. If neither appears, only the first field is read and
					// invoiceUrl stays empty.
					String[] tokens = targetId.split(",");
					String invoiceUrl = "";
					if (UrlMatcher.containsIgnoreCase(tokens[0], "ts")) {
						invoiceUrl = String.format("%s?tsCode=%s&source=%s", tokens[2], tokens[0], tokens[1]);
					} else if (UrlMatcher.containsIgnoreCase(tokens[0], "tm")) {
						invoiceUrl = String.format("%s?tmCode=%s&source=%s", tokens[2], tokens[0], tokens[1]);
					}

					if (UserSessionManager.getInstance(TorlaNixApp.getAppContext()).isReady()) {
						nav = AppNavigator.buildDataUrlRoute(invoiceUrl);
					} else {
						Bundle bundle = new Bundle();
						bundle.putString("com.torlanix.extra.url", ApiUrls.getInvoiceDetailUrl(invoiceUrl));
						nav = AppNavigator.buildPageRoute(InvoiceDetailAltWebFragment.class.getName(), bundle, false);
					}
					break;
				case ECoupon:
					nav = SchemeNavigator.couponDetailIntent(Integer.valueOf(targetId),
							"arg_from_other");
					break;
				case MyECoupon:
					nav = SchemeNavigator.myCouponIntent();
					break;
				case ECouponList:
					nav = SchemeNavigator.couponListIntent();
					break;
				case HotSaleWeekly:
					nav = SchemeNavigator.hotsaleIntent();
					break;
				case HotSaleDaily:
					// HotSaleDaily leaves nav null, so such a notification opens nothing, unlike
					// HotSaleWeekly.
					break;
				case Search:
					// The target id is used as the search query, with default ad params, order
					// SearchOrder.c and the fixed shop 24096.
					nav = AppNavigator.buildSearchResultRoute(targetId, -1, MallType.Shop, AdParams.DEFAULT,
							SearchOrder.c, 24096);
					break;
				case ArticleList:
					nav = AppNavigator.buildInfoModuleRoute(InfoModuleType.Article, FeatureFlags.getArticle());
					break;
				case VideoList:
					nav = AppNavigator.buildInfoModuleRoute(InfoModuleType.Video, FeatureFlags.getVideo());
					break;
				case AlbumList:
					nav = AppNavigator.buildInfoModuleRoute(InfoModuleType.Album, FeatureFlags.getAlbum());
					break;
				case Promotion:
					nav = AppNavigator.buildPromoteRoute(Integer.valueOf(targetId), false);
					break;
				case PromotionList:
					nav = AppNavigator.buildPromotionListRoute();
					break;
				case Activity:
					// load activity
					Bundle bundle = new Bundle();
					id = AppUtils.parseIntTrimmed(targetId);
					bundle.putInt("activityId", id);
					nav = ActivityNavigator.create()
							.setTarget(ActivityDetailActivity.class)
							.setArguments(bundle);
					break;

				case LocationRewardPoint:
					final String ga_category_reward_point = TorlaNixApp.getAppContext()
							.getString(AppResources.Strings.ga_category_reward_point);
					final String ga_action_push_press = TorlaNixApp.getAppContext()
							.getString(AppResources.Strings.ga_action_push_press);
					final String ga_label_receive_and_click_notify_sms = TorlaNixApp.getAppContext()
							.getString(AppResources.Strings.ga_label_receive_and_click_notify_sms);
					// The analytics event fires before the session check. The not-ready branch
					// parses the id with parseIntTrimmed, while the ready branch uses
					// Integer.valueOf, so the two may accept different inputs.
					AnalyticsFacade.trackPageEvent(ga_category_reward_point, ga_action_push_press, ga_label_receive_and_click_notify_sms);
					if (!UserSessionManager.getInstance(TorlaNixApp.getAppContext()).isReady()) {
						Bundle extras = new Bundle();
						extras.putInt("rewardpoint.activity.id",
								AppUtils.parseIntTrimmed(targetId));
						nav = AppNavigator.buildPageRoute(RewardPointDetailFragment.class.getName(), extras, false);
					} else {
						nav = AppNavigator.buildRewardPointRoute(0, Integer.valueOf(targetId));
					}
					break;
				case MyCouponList:
					// Tab 1 here versus tab 0 for CouponList.
					nav = AppNavigator.buildCouponTabRoute(1);
					break;
				case MemberProfile:
					// Ready opens the member v2 route; not ready opens the member zone page with
					// an empty bundle.
					nav = UserSessionManager.getInstance(TorlaNixApp.getAppContext())
							.isReady() ? AppNavigator.buildMemberV2Route()
								   : AppNavigator.buildPageRoute(MemberZoneFragment.class.getName(), new Bundle(), false);
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			// Catching Exception covers parse errors, index errors from short comma lists and a
			// null targetId passed to split.
			CrashReporter.logException(e);
			nav = null;
		}
		return nav;
	}

	/**
	 * Puts the fragment into content_frame with the four slide animations and adds it to the back
	 * stack; createFragment builds the same navigator without the back-stack flag.
	 */
	private final FragmentNavigator createBackStackFragment(Fragment fragment) {
		return FragmentNavigator.create().setFragment(fragment)
				.setContainerId(AppResources.IdRes2.content_frame)
				.setAddToBackStack(true)
				.setAnimations(AppResources.Anims.enter_right, AppResources.Anims.leave_left,
						AppResources.Anims.enter_left, AppResources.Anims.leave_right);
	}

	private final FragmentNavigator createFragment(Fragment fragment) {
		return FragmentNavigator.create().setFragment(fragment)
				.setContainerId(AppResources.IdRes2.content_frame)
				.setAnimations(AppResources.Anims.enter_right, AppResources.Anims.leave_left,
						AppResources.Anims.enter_left, AppResources.Anims.leave_right);
	}

	/**
	 * Receives a path (createForUrl passes uri.getPath()) and parses it again. "\\S*" allows any
	 * non-whitespace after the slash, but the slash after "ref" is required, so "/ref" alone does
	 * not match. An unparseable input gives false.
	 */
	private boolean isRefUrl(String url) {
		boolean isMatched = false;
		URI uri = null;
		try {
			uri = URI.create(url);
		} catch (IllegalArgumentException exception) {
			return isMatched;
		}

		if (uri != null && uri.getPath() != null) {
			String path = uri.getPath();
			String patten = "/(ref|v2/official/ref)/\\S*";
			isMatched = Pattern.compile(patten).matcher(path).matches();
		}

		return isMatched;
	}

	/**
	 * Matches "/ref/24096", "/ref/24096/" and "/ref/24096/abc", and the same under "/v2/official";
	 * "/ref/240961" fails because only "/" or nothing may follow the id.
	 */
	private boolean isRefProductUrl(String path) {
		String patten = "/(ref|v2/official/ref)/24096(/|/\\S*|)";
		return Pattern.compile(patten).matcher(path).matches();
	}

	/**
	 * Takes the single character at index 2 (the third) of TargetProperty and resolves it with
	 * CategorySortType.valueOf, which needs an exact constant name. An unknown name throws
	 * IllegalArgumentException, caught in createForLayoutTemplate. TargetProperty must have at
	 * least three characters; a null info or property gives null.
	 */
	private final CategorySortType getTargetCategory(LayoutTargetInfo targetInfo) {
		CategorySortType category = null;
		String targetName = null;
		if (targetInfo != null && targetInfo.TargetProperty != null) {
			targetName = targetInfo.TargetProperty.substring(2, 3); // get 3th
			category = CategorySortType.valueOf(targetName);
		}
		return category;
	}

	/**
	 * Takes the character at index 6 (the seventh) of TargetProperty and maps it with
	 * AdParams.fromString, so the property must have at least seven characters. Null info or
	 * property returns the null sortType.
	 */
	private final AdParams getTargetSortType(LayoutTargetInfo targetInfo) {
		String targetName = null;
		AdParams sortType = null;
		if (targetInfo != null && targetInfo.TargetProperty != null) {
			targetName = targetInfo.TargetProperty.substring(6, 7); // get 7th
			return AdParams.fromString(targetName);
		}
		return sortType;
	}
}
