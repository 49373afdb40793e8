/*
 * Turns string keys into Android color ints. Each public getter passes its own fixed key, and a
 * default color read from the app's color resources, to resolveColor. resolveColor returns the
 * parsed entry from the static colorOverrides map when that key is present, and the default
 * otherwise. A few getters skip the map and always return the resource color. Nothing in this
 * class assigns the private colorOverrides field, so as written it stays null and every lookup
 * falls through to the resource default. isHexColor is a standalone format check and is not used
 * by the lookup path.
 */
package com.torlanix.module.base.ui;

import android.graphics.Color;

import java.util.HashMap;
import java.util.regex.Pattern;

import com.torlanix.module.base.AppResources;
import com.torlanix.module.base.appinfo.AppContextProxy;

public class ThemeColors {
    /**
     * Maps a key such as "PrimaryColor" to a color string for Color.parseColor. HashMap compares
     * keys with equals, so a key must match the getter's string exactly, case included. A null map
     * is handled like a map that lacks the key.
     */
    private static HashMap<String, String> colorOverrides;

    /**
     * Resolves the color value for a given key. Checks {@link #colorOverrides} first, and if no
     * overriding value is found, returns {@code fallback}.
     *
     * @param key The string key to use for looking up overridden values.
     * @param fallback The fallback int color (as used by Android.graphics.Color).
     * @return The color value (as used by Android.graphics.Color).
     */
    private static int resolveColor(String key, int fallback) {
        // The null check must come before containsKey, or a null map would throw
        // NullPointerException. Example: with {"PrimaryColor" -> "#102030"}, getPrimaryColor
        // returns Color.parseColor("#102030"), which is 0xFF102030 because a six-digit string gets
        // an opaque alpha.
        if (colorOverrides != null && colorOverrides.containsKey(key)) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse. That
            // exception leaves the public getter, and no fallback is returned.
            return Color.parseColor(colorOverrides.get(key));
        }
        // The caller has already computed fallback, since Java evaluates arguments before the
        // call. So the resource lookup runs even when an override wins, and a missing resource id
        // throws Resources.NotFoundException before the map is checked.
        return fallback;
    }

    /**
     * Checks if the given colorString is a valid hexadecimal color value.
     */
    public static boolean isHexColor(String colorString) {
        // Needs a '#' followed by exactly six hex digits in either case. An alpha byte or the
        // three-digit short form does not fit this pattern.
        String hexColorRegEx = "#([A-F]|[a-f]|[0-9]){6}";
        // matches() tests the whole string, so "#1a2B3c" gives true, while "#FFF", "#FF1a2B3c" and
        // " #1a2B3c" give false. The pattern is compiled on every call, and a null argument makes
        // matcher throw NullPointerException. Color.parseColor also accepts eight-digit and named
        // colors, so this check is stricter than what resolveColor will parse.
        return Pattern.compile(hexColorRegEx).matcher(colorString).matches();
    }

    /**
     * Returns the primary color, defaulting to bg_stylecolor.
     */
    public static int getPrimaryColor() {
        // The key "PrimaryColor" and its bg_stylecolor default are separate from
        // getGlobalPrimaryColor, which has its own key and default.
        return resolveColor("PrimaryColor", getDefaultPrimaryColor());
    }

    private static int getDefaultPrimaryColor() {
        // Each default reader looks up Resources through AppContextProxy.getInstance() on every
        // call, and nothing is cached. Resources.getColor(int) takes no theme argument.
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.bg_stylecolor);
    }

    /**
     * Returns the supplementary color, defaulting to bg_splash_gradient.
     */
    public static int getSupplementaryColor() {
        // Overridable under "SupplementaryColor". Without an override it returns
        // bg_splash_gradient.
        return resolveColor("SupplementaryColor", getDefaultSupplementaryColor());
    }

    public static int getGlobalStyleColor() {
        // The fallback comes from the public getDefaultGlobalStyleColor, which reads
        // color_borderstyle.
        return resolveColor("GlobalStyleColor", getDefaultGlobalStyleColor());
    }

    private static int getDefaultSupplementaryColor() {
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.bg_splash_gradient);
    }

    public static int getGlobalBrightFontColor() {
        // The key "GlobalBrightFontColor" falls back to font_splash, not to the color_bright
        // resource used by getGlobalBrightColor.
        return resolveColor("GlobalBrightFontColor", getDefaultGlobalBrightFontColor());
    }

    private static int getDefaultGlobalBrightFontColor() {
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.font_splash);
    }

    public static int getGlobalBrightColor() {
        return resolveColor("GlobalBrightColor", getDefaultGlobalBrightColor());
    }

    private static int getDefaultGlobalBrightColor() {
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.color_bright);
    }

    public static int getGlobalFullFontColor() {
        // Overridable under "GlobalFullFontColor". Its fallback is the public
        // getDefaultGlobalFullFontColor.
        return resolveColor("GlobalFullFontColor", getDefaultGlobalFullFontColor());
    }

    /**
     * This default is public, so callers can read font_btnfull directly and skip any
     * "GlobalFullFontColor" override.
     */
    public static int getDefaultGlobalFullFontColor() {
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.font_btnfull);
    }

    /**
     * Public like getDefaultGlobalFullFontColor, so it returns color_borderstyle even when
     * "GlobalStyleColor" is overridden.
     */
    public static int getDefaultGlobalStyleColor() {
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.color_borderstyle);
    }

    /**
     * There is no override key here: it always returns the btn_navi_cardqa resource, whatever
     * colorOverrides holds.
     */
    public static int getNaviCardQaButtonColor() {
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.btn_navi_cardqa);

    }

    public static int getGlobalBodyBackgroundColor() {
        // Overridable under "GlobalBodyBackgroundColor". Its default, bg_body, is read by a
        // private helper near the end of the class.
        return resolveColor("GlobalBodyBackgroundColor", getDefaultGlobalBodyBackgroundColor());
    }

    public static int getGlobalItemlistPagecontrollerIndicatorColor() {
        // This key and the one in getGlobalItemlistPagecontrollerColor are separate entries:
        // overriding one leaves the other on its own resource default.
        return resolveColor("GlobalItemlistPagecontrollerIndicatorColor", getDefaultGlobalItemlistPagecontrollerIndicatorColor());
    }

    public static int getGlobalItemlistPagecontrollerColor() {
        return resolveColor("GlobalItemlistPagecontrollerColor", getDefaultGlobalItemlistPagecontrollerColor());
    }

    public static int getGlobalCategoryTreeBackgroundColor() {
        return resolveColor("GlobalCategoryTreeBackgroundColor", getDefaultGlobalCategoryTreeBackgroundColor());
    }

    public static int getGlobalCategoryTreeL1FontColor() {
        return resolveColor("GlobalCategoryTreeL1FontColor", getDefaultGlobalCategoryTreeL1FontColor());
    }

    public static int getGlobalCategoryTreeL2FontColor() {
        return resolveColor("GlobalCategoryTreeL2FontColor", getDefaultGlobalCategoryTreeL2FontColor());
    }

    public static int getGlobalHeaderBackgroundColor() {
        // Without an override it returns bg_navi. The private default readers further down are not
        // in the same order as these getters.
        return resolveColor("GlobalHeaderBackgroundColor", getDefaultGlobalHeaderBackgroundColor());
    }

    public static int getGlobalHeaderLinkFontColor() {
        return resolveColor("GlobalHeaderLinkFontColor", getDefaultGlobalHeaderLinkFontColor());
    }

    public static int getGlobalNaviIconColor() {
        return resolveColor("GlobalNaviIconColor", getDefaultGlobalNaviIconColor());
    }

    public static int getGlobalPrimaryColor() {
        // The key "GlobalPrimaryColor" falls back to bg_common_pullrefresh, unlike "PrimaryColor",
        // which uses bg_stylecolor.
        return resolveColor("GlobalPrimaryColor", getDefaultGlobalPrimaryColor());
    }

    public static int getGlobalSectionHeaderBackgroundColor() {
        return resolveColor("GlobalSectionHeaderBackgroundColor", getDefaultGlobalSectionHeaderBackgroundColor());
    }

    public static int getGlobalSectionHeaderLinkFontColor() {
        return resolveColor("GlobalSectionHeaderLinkFontColor", getDefaultGlobalSectionHeaderLinkFontColor());
    }

    public static int getGlobalSideMenuBackgroundColor() {
        return resolveColor("GlobalSideMenuBackgroundColor", getDefaultGlobalSideMenuBackgroundColor());
    }

    public static int getGlobalTabIndicatorColor() {
        // The tab indicator default is read from bg_navi_barline.
        return resolveColor("GlobalTabIndicatorColor", getDefaultGlobalTabIndicatorColor());
    }

    public static int getPrimaryButtonBackgroundColor() {
        // The key "PrimaryButtonBackgroundColor" falls back to icon_sidebar_all_selected.
        return resolveColor("PrimaryButtonBackgroundColor", getDefaultPrimaryButtonBackgroundColor());
    }

    public static int getPrimaryButtonFontColor() {
        return resolveColor("PrimaryButtonFontColor", getDefaultPrimaryButtonFontColor());
    }

    public static int getPrimaryButtonHoverBackgroundColor() {
        // Overridable under "PrimaryButtonHoverBackgroundColor". Its default is
        // btn_item_addtocart_pressed, while the plain add-to-cart color from
        // getItemAddToCartButtonColor cannot be overridden.
        return resolveColor("PrimaryButtonHoverBackgroundColor", getDefaultPrimaryButtonHoverBackgroundColor());
    }

    public static int getRelatedSalesColor() {
        // Overridable under "RelatedSalesColor", with font_color_price as the default. This is a
        // different resource from font_price, which getGlobalPriceColor uses.
        return resolveColor("RelatedSalesColor", getDefaultRelatedSalesColor());
    }

    public static int getGlobalLightBGFontColor() {
        return resolveColor("GlobalLightBGFontColor", getDefaultGlobalLightBGFontColor());
    }

    public static int getGlobalMemberCardAnnounceColor() {
        return resolveColor("GlobalMemberCardAnnounceColor", getDefaultGlobalMemberCardAnnounceColor());
    }

    public static int getGlobalPagecontrollerIndicatorColor() {
        return resolveColor("GlobalPagecontrollerIndicatorColor", getDefaultGlobalPagecontrollerIndicatorColor());
    }

    public static int getGlobalPriceColor() {
        return resolveColor("GlobalPriceColor", getDefaultGlobalPriceColor());
    }

    public static int getGlobalStyleColorLight() {
        return resolveColor("GlobalStyleColorLight", getDefaultGlobalStyleColorLight());
    }

    public static int getGlobalFontHighlight() {
        // The key is spelled "GlobalFontHighLight", with a capital L that the method name lacks.
        // An override entry must use that exact spelling, or the lookup misses and font_highlight
        // is returned.
        return resolveColor("GlobalFontHighLight", getDefaultGlobalFontHighlight());
    }

    public static int getGlobalMemberLevelCard() {
        return resolveColor("GlobalMemberLevelCard", getDefaultGlobalMemberLevelCard());
    }

    public static int getToBeConfirmedA() {
        // The ToBeConfirmed getters work like the others: each letter is its own key with its own
        // resource default, and not every letter has a getter.
        return resolveColor("ToBeConfirmedA", getDefaultToBeConfirmedA());
    }

    public static int getToBeConfirmedB() {
        return resolveColor("ToBeConfirmedB", getDefaultToBeConfirmedB());
    }

    public static int getToBeConfirmedE() {
        return resolveColor("ToBeConfirmedE", getDefaultToBeConfirmedE());
    }

    public static int getToBeConfirmedF() {
        return resolveColor("ToBeConfirmedF", getDefaultToBeConfirmedF());
    }

    public static int getGlobalNaviStatus() {
        // Overridable under "GlobalNaviStatus". Its default is read from bg_statusbar.
        return resolveColor("GlobalNaviStatus", getDefaultGlobalNaviStatus());
    }

    public static int getToBeConfirmedH() {
        return resolveColor("ToBeConfirmedH", getDefaultToBeConfirmedH());
    }

    public static int getToBeConfirmedI() {
        return resolveColor("ToBeConfirmedI", getDefaultToBeConfirmedI());
    }

    public static int getToBeConfirmedJ() {
        return resolveColor("ToBeConfirmedJ", getDefaultToBeConfirmedJ());
    }

    public static int getToBeConfirmedM() {
        return resolveColor("ToBeConfirmedM", getDefaultToBeConfirmedM());
    }

    public static int getToBeConfirmedP() {
        return resolveColor("ToBeConfirmedP", getDefaultToBeConfirmedP());
    }

    public static int getToBeConfirmedR() {
        return resolveColor("ToBeConfirmedR", getDefaultToBeConfirmedR());
    }

    public static int getToBeConfirmedS() {
        return resolveColor("ToBeConfirmedS", getDefaultToBeConfirmedS());
    }

    public static int getToBeConfirmedY() {
        return resolveColor("ToBeConfirmedY", getDefaultToBeConfirmedY());
    }

    public static int getToBeConfirmedZ() {
        return resolveColor("ToBeConfirmedZ", getDefaultToBeConfirmedZ());
    }

    public static int getFontTabSegSelectedColor() {
        // Not routed through resolveColor, so font_tab_seg_selected cannot be overridden by key.
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.font_tab_seg_selected);
    }

    public static int getFontSideMemberColor() {
        // Like getFontTabSegSelectedColor, it always returns the resource color, here
        // font_side_member.
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.font_side_member);
    }

    public static int getAsidebarPromotionTagBackgroundColor() {
        return resolveColor("AsidebarPromotionTagBackgroundColor", getDefaultAsidebarPromotionTagBackgroundColor());
    }

    public static int getAsidebarPromotionTagFontColor() {
        return resolveColor("AsidebarPromotionTagFontColor", getDefaultAsidebarPromotionTagFontColor());
    }

    public static int getShoppingCartCountBackgroundColor() {
        // Without an override it returns font_tab_itemlist.
        return resolveColor("ShoppingCartCountBackgroundColor", getDefaultShoppingCartCountBackgroundColor());
    }

    public static int getFixedColorFF2750() {
        // The suffix in this method name is only part of the key string. The returned int is the
        // override, if present, or the bg_navi_number resource.
        return resolveColor("FixedColorFF2750", getDefaultFixedColorFF2750());
    }

    public static int getFixedColorF5F5F5() {
        return resolveColor("FixedColorF5F5F5", getDefaultFixedColorF5F5F5());
    }

    public static int getFixedColor999999() {
        return resolveColor("FixedColor999999", getDefaultFixedColor999999());
    }

    public static int getFixedColorE5E5E5() {
        return resolveColor("FixedColorE5E5E5", getDefaultFixedColorE5E5E5());
    }

    public static int getFixedColorFFFFFF() {
        // Overridable under "FixedColorFFFFFF". Its fallback is read from font_side_badge.
        return resolveColor("FixedColorFFFFFF", getDefaultFixedColorFFFFFF());
    }

    public static int getFixedColor878787() {
        return resolveColor("FixedColor878787", getDefaultFixedColor878787());
    }

    public static int getFixedColorB4B4B4() {
        return resolveColor("FixedColorB4B4B4", getDefaultFixedColorB4B4B4());

    }

    public static int getFixedColor909091() {
        // Overridable under "FixedColor909091". Its default is font_side_header.
        return resolveColor("FixedColor909091", getDefaultFixedColor909091());

    }

    private static int getDefaultGlobalHeaderLinkFontColor() {
        // Default for "GlobalHeaderLinkFontColor". From here to the end of the class, each private
        // reader supplies one getter's fallback.
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.font_navi);
    }

    private static int getDefaultToBeConfirmedA() {
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.font_navi_badge_number);
    }

    private static int getDefaultToBeConfirmedB() {
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.font_navi_search);
    }

    private static int getDefaultGlobalHeaderBackgroundColor() {
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.bg_navi);
    }

    private static int getDefaultFixedColorFF2750() {
        // Fallback for getFixedColorFF2750.
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.bg_navi_number);
    }

    private static int getDefaultToBeConfirmedE() {
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.bg_navi_triangle);
    }

    private static int getDefaultToBeConfirmedF() {
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.bg_navi_triangle_bytitle);
    }

    private static int getDefaultGlobalTabIndicatorColor() {
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.bg_navi_barline);
    }

    private static int getDefaultGlobalNaviIconColor() {
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.bg_navi_icon);
    }

    private static int getDefaultGlobalNaviStatus() {
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.bg_statusbar);
    }

    private static int getDefaultGlobalCategoryTreeBackgroundColor() {
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.bg_item_category);
    }

    private static int getDefaultGlobalPrimaryColor() {
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.bg_common_pullrefresh);
    }

    private static int getDefaultGlobalPagecontrollerIndicatorColor() {
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.color_pagecontroller_selected);
    }

    private static int getDefaultShoppingCartCountBackgroundColor() {
        // Fallback for getShoppingCartCountBackgroundColor.
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.font_tab_itemlist);
    }

    private static int getDefaultFixedColorF5F5F5() {
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.bg_common_header);
    }

    private static int getDefaultRelatedSalesColor() {
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.font_color_price);
    }

    private static int getDefaultToBeConfirmedS() {
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.btn_color_full);
    }

    private static int getDefaultFixedColor999999() {
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.font_common_disabled);
    }

    private static int getDefaultFixedColorE5E5E5() {
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.btn_common_disabled);
    }

    /**
     * Public, and it takes no key, so it always returns btn_item_addtocart even though it sits
     * among the private default readers.
     */
    public static int getItemAddToCartButtonColor() {
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.btn_item_addtocart);
    }

    private static int getDefaultPrimaryButtonHoverBackgroundColor() {
        // The hover default for the primary button. It pairs with
        // getDefaultPrimaryButtonBackgroundColor, which reads icon_sidebar_all_selected.
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.btn_item_addtocart_pressed);
    }

    private static int getDefaultPrimaryButtonFontColor() {
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.font_item_addtocart);
    }

    private static int getDefaultToBeConfirmedY() {
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.bg_coupon_exchangebar);
    }

    private static int getDefaultToBeConfirmedZ() {
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.outline_point_finished);
    }

    private static int getDefaultFixedColor909091() {
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.font_side_header);
    }

    private static int getDefaultGlobalSideMenuBackgroundColor() {
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.bg_side_member);
    }

    private static int getDefaultFixedColorFFFFFF() {
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.font_side_badge);
    }

    private static int getDefaultGlobalSectionHeaderBackgroundColor() {
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.bg_shophome_promotion);
    }

    private static int getDefaultAsidebarPromotionTagBackgroundColor() {
        // The promotion tag background defaults to font_shophome_promotion. Its font color, just
        // below, uses font_shophome_tag_promotion.
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.font_shophome_promotion);
    }

    private static int getDefaultToBeConfirmedH() {
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.bg_shophome_tag_frame);
    }

    private static int getDefaultAsidebarPromotionTagFontColor() {
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.font_shophome_tag_promotion);
    }

    private static int getDefaultGlobalSectionHeaderLinkFontColor() {
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.font_common_morelink);
    }

    private static int getDefaultToBeConfirmedI() {
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.bg_sellpage_tab);
    }

    private static int getDefaultToBeConfirmedJ() {
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.bg_sellpage_tab_select);
    }

    private static int getDefaultGlobalCategoryTreeL1FontColor() {
        // The two category tree levels read separate resources, font_tree_L1_select and
        // font_tree_L2_select, so each level can differ.
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.font_tree_L1_select);
    }

    private static int getDefaultGlobalCategoryTreeL2FontColor() {
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.font_tree_L2_select);
    }

    private static int getDefaultFixedColor878787() {
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.icon_sidebar_all);
    }

    private static int getDefaultPrimaryButtonBackgroundColor() {
        // Used by getPrimaryButtonBackgroundColor when "PrimaryButtonBackgroundColor" has no
        // override.
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.icon_sidebar_all_selected);
    }

    private static int getDefaultFixedColorB4B4B4() {
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.btn_item_normal);
    }

    private static int getDefaultToBeConfirmedP() {
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.bg_location_wizard);
    }

    private static int getDefaultToBeConfirmedR() {
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.font_shopmatch_ok);
    }

    private static int getDefaultToBeConfirmedM() {
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.bg_buythenget_badge);
    }

    private static int getDefaultGlobalLightBGFontColor() {
        // Fallback for "GlobalLightBGFontColor".
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.font_SubTitle_on11Color);
    }

    private static int getDefaultGlobalMemberLevelCard() {
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.bg_level);
    }

    private static int getDefaultGlobalMemberCardAnnounceColor() {
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.bg_forstyleannounce);
    }

    private static int getDefaultGlobalPriceColor() {
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.font_price);
    }

    private static int getDefaultGlobalStyleColorLight() {
        // Fallback for "GlobalStyleColorLight". This is a different resource from
        // color_borderstyle, which getGlobalStyleColor falls back to.
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.bg_stylecolor_light);
    }

    private static int getDefaultGlobalFontHighlight() {
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.font_highlight);
    }

    private static int getDefaultGlobalBodyBackgroundColor() {
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.bg_body);
    }

    private static int getDefaultGlobalItemlistPagecontrollerIndicatorColor() {
        // The selected page indicator color in item lists. The unselected color is read from the
        // resource below.
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.color_itemlist_pagecontroller_selected);
    }

    private static int getDefaultGlobalItemlistPagecontrollerColor() {
        // Fallback for "GlobalItemlistPagecontrollerColor", the last default reader. It is used
        // only when that key has no override.
        return AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.color_itemlist_pagecontroller);
    }
}
