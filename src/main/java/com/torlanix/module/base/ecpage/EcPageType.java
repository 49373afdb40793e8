/*
 * Links each page kind to a string resource and formats that resource with the strings the caller
 * passes.
 */
package com.torlanix.module.base.ecpage;

import android.content.Context;

import com.torlanix.module.base.AppResources;

public enum EcPageType {

    /**
     * NONE holds 0 instead of a string resource, so format is meaningful only for the other
     * constants.
     */
    NONE(0), BuyExtra(AppResources.string.ec_buyextra_zone), Category(
	    AppResources.string.ec_category), History(AppResources.string.ec_history), HomeRecommendSalePage(
	    AppResources.string.ec_home_recommand_salepage), HomeHotSalePage(
	    AppResources.string.ec_home_hot_salepage), ProductHotSale(AppResources.string.ec_productpage_hotsale);

    private int resourceId;

    private EcPageType(int resourceId) {
	this.resourceId = resourceId;
    }

    public String format(Context context, String... strings) {
	// The cast spreads the strings as separate format arguments. With the pattern "%s of %s" and
	// the arguments "2" and "5", the result is "2 of 5". Extra arguments are ignored, and too few
	// throw MissingFormatArgumentException.
	return String.format(context.getString(resourceId), (Object[]) strings);
    }

}
