/*
 * Turns an analytics label of the form "MobileHome_" plus a MobileHomeType constant name into a
 * display label read from the app's string resources. Each branch builds the expected strings from
 * the enum names and compares them one by one. Several related constants share one resource. Any
 * label that matches no branch gets the empty-label resource.
 */
package com.torlanix.analytics2;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.data.type.MobileHomeType;

@SuppressWarnings({"WeakerAccess", "SpellCheckingInspection"})
public class MobileHomeLabels {

    // The label is always the argument of equals, called on the built string, so a null label
    // matches nothing and gets the empty label instead of throwing. Matching is exact and
    // case-sensitive.
    public final static String getGaLabel(String label) {
        // Example: a label equal to "MobileHome_" + SpBanner.name() takes this branch and returns
        // ga_label_sp_banner.
        if (("MobileHome_" + MobileHomeType.SpBanner.name()).equals(label)) {
            return TorlaNixApp.getAppResources().getString(AppResources.StringRes2.ga_label_sp_banner);
        } else if (
                ("MobileHome_" + MobileHomeType.SpThemeAAd.name()).equals(label)
                || ("MobileHome_" + MobileHomeType.SpThemeBAd.name()).equals(label)
                || ("MobileHome_" + MobileHomeType.SpThemeCAd.name()).equals(label)
                || ("MobileHome_" + MobileHomeType.SpThemeDAd.name()).equals(label)) {
            // The four theme ad variants, A to D, all map to the same theme-ad label.
            return TorlaNixApp.getAppResources().getString(AppResources.StringRes2.ga_label_sp_theme_ad);
        } else if (
                ("MobileHome_" + MobileHomeType.SpThemeAPd.name()).equals(label)
                || ("MobileHome_" + MobileHomeType.SpThemeBPd.name()).equals(label)
                || ("MobileHome_" + MobileHomeType.SpThemeCPd.name()).equals(label)
                || ("MobileHome_" + MobileHomeType.SpThemeDPd.name()).equals(label)) {
            return TorlaNixApp.getAppResources().getString(AppResources.StringRes2.ga_label_sp_theme_pd);
        } else if (
                ("MobileHome_" + MobileHomeType.SpHotSpotAAd.name()).equals(label)
                || ("MobileHome_" + MobileHomeType.SpHotSpotBAd.name()).equals(label)
                || ("MobileHome_" + MobileHomeType.SpHotSpotEAd.name()).equals(label)
                || ("MobileHome_" + MobileHomeType.SpHotSpotFAd.name()).equals(label)) {
            // Only hotspot variants A, B, E and F are checked here. Any other hotspot ad constant
            // falls through to the empty label.
            return TorlaNixApp.getAppResources().getString(AppResources.StringRes2.ga_label_sp_hotspot_ad);
        } else if (
                ("MobileHome_" + MobileHomeType.SpHotSpotAText.name()).equals(label)
                || ("MobileHome_" + MobileHomeType.SpHotSpotBText.name()).equals(label)
                || ("MobileHome_" + MobileHomeType.SpHotSpotEText.name()).equals(label)
                || ("MobileHome_" + MobileHomeType.SpHotSpotFText.name()).equals(label)) {
            return TorlaNixApp.getAppResources().getString(AppResources.StringRes2.ga_label_sp_hotspot_text);
        } else if (("MobileHome_" + MobileHomeType.SpBlogOfficial.name()).equals(label)) {
            return TorlaNixApp.getAppResources().getString(AppResources.StringRes2.ga_label_sp_blog_official);
        } else if (("MobileHome_" + MobileHomeType.SpRcmdCatOfficial.name()).equals(label)) {
            return TorlaNixApp.getAppResources().getString(AppResources.StringRes2.ga_label_sp_rcmd_cat_official);
        } else {
            // Reached by null, by a different case, or by any constant not listed above.
            return TorlaNixApp.getAppResources().getString(AppResources.StringRes2.ga_label_sp_empty);
        }
    }

}
