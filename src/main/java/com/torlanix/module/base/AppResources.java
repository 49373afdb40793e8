/*
 * Static constants that copy resource ids out of the module's R class into nested classes, one per
 * group. Nothing here computes or checks a value: each field just takes the value of the R field
 * on its right. The same R resource can appear in more than one group, while resources of
 * different R types that share a name keep different ids. The int[] styleable fields hold R's own
 * arrays, not copies.
 */
package com.torlanix.module.base;

/**
 * The base module's resource ids under the names its code reads them by: each member is
 * the module's {@link R} field of the same name, grouped as the callers group them.
 */
public final class AppResources {

    /**
     * Ids from R.anim only. Each is a resource id to load or pass on, not a loaded animation, and
     * the four names pair enter and leave with left and right.
     */
    public static final class AnimRes {
        public static final int enter_left = R.anim.enter_left;
        public static final int enter_right = R.anim.enter_right;
        public static final int leave_left = R.anim.leave_left;
        public static final int leave_right = R.anim.leave_right;
    }

    /**
     * Ids from R.color. A caller still has to resolve each one into a color value through the
     * resources, because the field is only the id; passing it straight where a color int is
     * expected would paint with the id's number.
     */
    public static final class ColorRes {
        public static final int bg_body = R.color.bg_body;
        public static final int bg_buythenget_badge = R.color.bg_buythenget_badge;
        public static final int bg_common_header = R.color.bg_common_header;
        public static final int bg_common_pullrefresh = R.color.bg_common_pullrefresh;
        public static final int bg_coupon_exchangebar = R.color.bg_coupon_exchangebar;
        public static final int bg_forstyleannounce = R.color.bg_forstyleannounce;
        public static final int bg_item_category = R.color.bg_item_category;
        public static final int bg_item_navi = R.color.bg_item_navi;
        public static final int bg_level = R.color.bg_level;
        public static final int bg_location_wizard = R.color.bg_location_wizard;
        public static final int bg_navi = R.color.bg_navi;
        public static final int bg_navi_barline = R.color.bg_navi_barline;
        public static final int bg_navi_icon = R.color.bg_navi_icon;
        /**
         * This is the color id of this name. DrawableRes2.bg_navi_number is a separate drawable id
         * with the same name, and R keeps resource types apart, so the two values differ.
         */
        public static final int bg_navi_number = R.color.bg_navi_number;
        public static final int bg_navi_triangle = R.color.bg_navi_triangle;
        public static final int bg_navi_triangle_bytitle = R.color.bg_navi_triangle_bytitle;
        public static final int bg_sellpage_tab = R.color.bg_sellpage_tab;
        public static final int bg_sellpage_tab_select = R.color.bg_sellpage_tab_select;
        public static final int bg_shophome_promotion = R.color.bg_shophome_promotion;
        public static final int bg_shophome_tag_frame = R.color.bg_shophome_tag_frame;
        public static final int bg_side_member = R.color.bg_side_member;
        public static final int bg_splash_gradient = R.color.bg_splash_gradient;
        public static final int bg_statusbar = R.color.bg_statusbar;
        public static final int bg_stylecolor = R.color.bg_stylecolor;
        public static final int bg_stylecolor_light = R.color.bg_stylecolor_light;
        public static final int btn_color_full = R.color.btn_color_full;
        public static final int btn_common_disabled = R.color.btn_common_disabled;
        public static final int btn_item_addtocart = R.color.btn_item_addtocart;
        public static final int btn_item_addtocart_pressed = R.color.btn_item_addtocart_pressed;
        public static final int btn_item_fav = R.color.btn_item_fav;
        public static final int btn_item_fav_selected = R.color.btn_item_fav_selected;
        public static final int btn_item_normal = R.color.btn_item_normal;
        public static final int btn_navi_cardqa = R.color.btn_navi_cardqa;
        public static final int color_borderstyle = R.color.color_borderstyle;
        public static final int color_bright = R.color.color_bright;
        public static final int color_itemlist_pagecontroller = R.color.color_itemlist_pagecontroller;
        public static final int color_itemlist_pagecontroller_selected = R.color.color_itemlist_pagecontroller_selected;
        public static final int color_pagecontroller_selected = R.color.color_pagecontroller_selected;
        public static final int font_SubTitle_on11Color = R.color.font_SubTitle_on11Color;
        public static final int font_btnfull = R.color.font_btnfull;
        public static final int font_color_price = R.color.font_color_price;
        public static final int font_common_disabled = R.color.font_common_disabled;
        public static final int font_common_morelink = R.color.font_common_morelink;
        public static final int font_highlight = R.color.font_highlight;
        public static final int font_item_addtocart = R.color.font_item_addtocart;
        public static final int font_navi = R.color.font_navi;
        public static final int font_navi_badge_number = R.color.font_navi_badge_number;
        public static final int font_navi_search = R.color.font_navi_search;
        public static final int font_price = R.color.font_price;
        public static final int font_shophome_promotion = R.color.font_shophome_promotion;
        public static final int font_shophome_tag_promotion = R.color.font_shophome_tag_promotion;
        public static final int font_shopmatch_ok = R.color.font_shopmatch_ok;
        public static final int font_side_badge = R.color.font_side_badge;
        public static final int font_side_header = R.color.font_side_header;
        public static final int font_side_member = R.color.font_side_member;
        public static final int font_splash = R.color.font_splash;
        public static final int font_tab_itemlist = R.color.font_tab_itemlist;
        public static final int font_tab_seg_selected = R.color.font_tab_seg_selected;
        public static final int font_tree_L1_select = R.color.font_tree_L1_select;
        public static final int font_tree_L2_select = R.color.font_tree_L2_select;
        /**
         * icon_sidebar_all and icon_sidebar_all_selected are two separate color ids. Nothing here
         * picks between them by state, so the caller has to choose one.
         */
        public static final int icon_sidebar_all = R.color.icon_sidebar_all;
        public static final int icon_sidebar_all_selected = R.color.icon_sidebar_all_selected;
        public static final int outline_point_finished = R.color.outline_point_finished;
    }

    /**
     * Ids from R.dimen. A caller resolves each one to pixels through the resources, for example
     * with getDimensionPixelSize, because the field holds only the id.
     */
    public static final class DimenRes2 {
        public static final int elevation_level_0 = R.dimen.elevation_level_0;
        public static final int elevation_level_1 = R.dimen.elevation_level_1;
        public static final int elevation_level_dont_change = R.dimen.elevation_level_dont_change;
        public static final int product_page_shoppingcart_badge_margin_left = R.dimen.product_page_shoppingcart_badge_margin_left;
        public static final int product_page_shoppingcart_badge_margin_top = R.dimen.product_page_shoppingcart_badge_margin_top;
        public static final int small_margin_right = R.dimen.small_margin_right;
    }

    /**
     * Ids from R.drawable only; each must be loaded through the resources before it can be used.
     */
    public static final class DrawableRes2 {
        public static final int bg_login_input_phone_error_et = R.drawable.bg_login_input_phone_error_et;
        public static final int bg_login_input_phone_et = R.drawable.bg_login_input_phone_et;
        public static final int bg_navi_number = R.drawable.bg_navi_number;
        public static final int bg_product_plus_plus_btn_circle = R.drawable.bg_product_plus_plus_btn_circle;
        public static final int btn_login_eye = R.drawable.btn_login_eye;
        public static final int btn_login_eyeclose = R.drawable.btn_login_eyeclose;
        public static final int btn_navi_back = R.drawable.btn_navi_back;
        public static final int ic_item_fav = R.drawable.ic_item_fav;
    }

    /**
     * View ids from R.id, for findViewById on views inflated from the module's layouts. An id is
     * not tied to one layout, so the same value finds the view of that name in whichever layout
     * holds it.
     */
    public static final class IdRes {
        public static final int empty_view_button = R.id.empty_view_button;
        public static final int empty_view_image = R.id.empty_view_image;
        public static final int empty_view_subtitle = R.id.empty_view_subtitle;
        public static final int empty_view_title = R.id.empty_view_title;
        public static final int pager = R.id.pager;
        public static final int product_info_fav_chkbox = R.id.product_info_fav_chkbox;
        public static final int product_info_price = R.id.product_info_price;
        public static final int product_info_suggest_price = R.id.product_info_suggest_price;
        public static final int product_info_text_layout = R.id.product_info_text_layout;
        public static final int product_info_title = R.id.product_info_title;
        /**
         * This is a different R.id field from IdRes2.action_cart, so the two ids differ even
         * though their names overlap.
         */
        public static final int product_plus_action_cart = R.id.product_plus_action_cart;
        public static final int product_plus_action_search = R.id.product_plus_action_search;
        public static final int slidingtab_tab = R.id.slidingtab_tab;
    }

    /**
     * More view ids from R.id. No R.id field appears in both IdRes and IdRes2, so moving an entry
     * between them changes only the path callers use to reach it.
     */
    public static final class IdRes2 {
        public static final int action_cart = R.id.action_cart;
        public static final int action_search = R.id.action_search;
        public static final int bg_navi_number_tint_border = R.id.bg_navi_number_tint_border;
        public static final int bg_navi_number_tint_layer = R.id.bg_navi_number_tint_layer;
        public static final int bubble_text = R.id.bubble_text;
        public static final int content_frame = R.id.content_frame;
        public static final int id_et_input = R.id.id_et_input;
        public static final int id_img_eye = R.id.id_img_eye;
        public static final int network_snackbar_confirm = R.id.network_snackbar_confirm;
        public static final int shoppingcart_button = R.id.shoppingcart_button;
        public static final int toolbar = R.id.toolbar;
    }

    /**
     * Ids from R.layout, to pass to an inflater. Each is the layout resource, not an inflated
     * view, so every inflate call builds a new view tree.
     */
    public static final class LayoutRes {
        public static final int action_view_cart = R.layout.action_view_cart;
        public static final int action_view_search = R.layout.action_view_search;
        public static final int base_empty_view = R.layout.base_empty_view;
        public static final int content_holder = R.layout.content_holder;
        /**
         * The name copies R's field letter for letter. Only the R field on the right decides the
         * id; the constant's own name could differ without changing the value.
         */
        public static final int login_input_cutom_layout = R.layout.login_input_cutom_layout;
        public static final int network_snackbar = R.layout.network_snackbar;
        public static final int product_info_title_and_price_layout = R.layout.product_info_title_and_price_layout;
        public static final int swipe_refresh_widget = R.layout.swipe_refresh_widget;
        public static final int tab_pager = R.layout.tab_pager;
    }

    /**
     * The one menu id from R.menu, for inflating into an options menu with a MenuInflater.
     */
    public static final class MenuRes {
        public static final int basic_menu = R.menu.basic_menu;
    }

    /**
     * Ids from R.string. StringRes2 and the lowercase string group below read the same R.string
     * class, and a caller gets text only after resolving an id with getString.
     */
    public static final class StringRes {
        public static final int dollar_sign = R.string.dollar_sign;
        public static final int price_format = R.string.price_format;
        public static final int price_format_with_dollar_sign = R.string.price_format_with_dollar_sign;
        public static final int salepage_sale_out = R.string.salepage_sale_out;
    }

    public static final class StringRes2 {
        public static final int cancel = R.string.cancel;
        public static final int data_error = R.string.data_error;
        /**
         * This is the same R.string field as string.date_format_yyyy_mm_dd further down, so both
         * constants hold one id, and changing that string changes what both groups' users get.
         */
        public static final int date_format_yyyy_mm_dd = R.string.date_format_yyyy_mm_dd;
        /**
         * A separate string from date_format_yyyy_mm_dd despite the shared stem, so the two can
         * hold different text.
         */
        public static final int date_format_yyyy_mm_dd_1 = R.string.date_format_yyyy_mm_dd_1;
        public static final int date_format_yyyy_mm_dd_aa_hh_mm = R.string.date_format_yyyy_mm_dd_aa_hh_mm;
        public static final int date_format_yyyy_mm_dd_hh_mm_ss = R.string.date_format_yyyy_mm_dd_hh_mm_ss;
        public static final int date_format_yyyy_mm_dd_hh_mm_ss_1 = R.string.date_format_yyyy_mm_dd_hh_mm_ss_1;
        public static final int dialog_error_title = R.string.dialog_error_title;
        public static final int ga_category_navibar = R.string.ga_category_navibar;
        public static final int ga_navibar_action_search = R.string.ga_navibar_action_search;
        public static final int ga_navibar_action_shoppingcart = R.string.ga_navibar_action_shoppingcart;
        public static final int login_process_cancel = R.string.login_process_cancel;
        public static final int login_process_confirm = R.string.login_process_confirm;
        public static final int low_memory = R.string.low_memory;
        public static final int more_text = R.string.more_text;
        public static final int network_error = R.string.network_error;
        public static final int ok = R.string.ok;
        public static final int product_member_alert_message = R.string.product_member_alert_message;
        public static final int product_member_alert_negative_text = R.string.product_member_alert_negative_text;
        public static final int product_member_alert_positive_text = R.string.product_member_alert_positive_text;
        public static final int product_member_alert_title = R.string.product_member_alert_title;
        public static final int scheme_coupon_detail = R.string.scheme_coupon_detail;
        public static final int scheme_coupon_list = R.string.scheme_coupon_list;
        public static final int scheme_coupon_offline_use = R.string.scheme_coupon_offline_use;
        public static final int scheme_coupon_online_use = R.string.scheme_coupon_online_use;
        public static final int scheme_homepage = R.string.scheme_homepage;
        public static final int scheme_hotsale = R.string.scheme_hotsale;
        public static final int scheme_login = R.string.scheme_login;
        public static final int scheme_my_coupon = R.string.scheme_my_coupon;
        public static final int scheme_productpage = R.string.scheme_productpage;
        public static final int scheme_search = R.string.scheme_search;
        public static final int scheme_shoppingcart = R.string.scheme_shoppingcart;
        public static final int shopping_cart_navi_to_home = R.string.shopping_cart_navi_to_home;
        public static final int suggest_update_dialog_message = R.string.suggest_update_dialog_message;
        public static final int suggest_update_dialog_title = R.string.suggest_update_dialog_title;
        public static final int suggest_update_dialog_update_button = R.string.suggest_update_dialog_update_button;
        public static final int user_login_id_validate = R.string.user_login_id_validate;
    }

    /**
     * Ids from R.style; each is passed wherever a style resource id is expected, and the style's
     * attributes take effect only where it is applied.
     */
    public static final class StyleRes {
        public static final int MyTitleText = R.style.MyTitleText;
        public static final int NySnackBarAnimation = R.style.NySnackBarAnimation;
    }

    /**
     * Fields from R.styleable for the AnimationInputLayout attributes. The int[] is the attribute
     * set passed to obtainStyledAttributes, and each int is an index into the TypedArray that call
     * returns.
     */
    public static final class Styleable {
        /**
         * This field is assigned, not copied: it is R's own array object, so writing into it would
         * change what every reader of R.styleable.AnimationInputLayout sees.
         */
        public static final int[] AnimationInputLayout = R.styleable.AnimationInputLayout;
        public static final int AnimationInputLayout_inputHint = R.styleable.AnimationInputLayout_inputHint;
        public static final int AnimationInputLayout_inputIcon = R.styleable.AnimationInputLayout_inputIcon;
        /**
         * For example, the max length is read at this index from a TypedArray obtained with the
         * AnimationInputLayout array; the index means something only against that array.
         */
        public static final int AnimationInputLayout_inputMaxLength = R.styleable.AnimationInputLayout_inputMaxLength;
        public static final int AnimationInputLayout_inputSingleline = R.styleable.AnimationInputLayout_inputSingleline;
    }

    /**
     * Same pattern as Styleable, for NYforeground, NyProductInfo and NyProductInfoSoldOut. Each
     * index belongs only to the array whose name prefixes it.
     */
    public static final class StyleableRes {
        public static final int[] NYforeground = R.styleable.NYforeground;
        /**
         * The only attribute index of the NYforeground array kept here; it addresses a TypedArray
         * obtained with that array.
         */
        public static final int NYforeground_ny_foreground = R.styleable.NYforeground_ny_foreground;
        public static final int[] NyProductInfo = R.styleable.NyProductInfo;
        public static final int[] NyProductInfoSoldOut = R.styleable.NyProductInfoSoldOut;
        /**
         * An index into NyProductInfoSoldOut, not into NyProductInfo; used with the other array,
         * it would read a different attribute or fall outside the array.
         */
        public static final int NyProductInfoSoldOut_npisoTextSize = R.styleable.NyProductInfoSoldOut_npisoTextSize;
        /**
         * The NyProductInfo indices below all address a TypedArray obtained with the NyProductInfo
         * array; for example, the title color is read at NyProductInfo_npiTitleColor.
         */
        public static final int NyProductInfo_npiFavColor = R.styleable.NyProductInfo_npiFavColor;
        public static final int NyProductInfo_npiLayoutRightAndLeftPadding = R.styleable.NyProductInfo_npiLayoutRightAndLeftPadding;
        public static final int NyProductInfo_npiPriceColor = R.styleable.NyProductInfo_npiPriceColor;
        public static final int NyProductInfo_npiPriceTextSize = R.styleable.NyProductInfo_npiPriceTextSize;
        public static final int NyProductInfo_npiSuggestPriceColor = R.styleable.NyProductInfo_npiSuggestPriceColor;
        public static final int NyProductInfo_npiSuggestPriceTextSize = R.styleable.NyProductInfo_npiSuggestPriceTextSize;
        public static final int NyProductInfo_npiTitleColor = R.styleable.NyProductInfo_npiTitleColor;
        public static final int NyProductInfo_npiTitleMaxLines = R.styleable.NyProductInfo_npiTitleMaxLines;
        public static final int NyProductInfo_npiTitleTextSize = R.styleable.NyProductInfo_npiTitleTextSize;
    }

    /**
     * A lowercase group named after R's own string class. A caller reaches these as
     * AppResources.string.x, which holds the same id as R.string.x.
     */
    public static final class string {
        public static final int date_format_mm_dd = R.string.date_format_mm_dd;
        public static final int date_format_yyyy_mm_dd = R.string.date_format_yyyy_mm_dd;
        public static final int ec_buyextra_zone = R.string.ec_buyextra_zone;
        public static final int ec_category = R.string.ec_category;
        public static final int ec_history = R.string.ec_history;
        public static final int ec_home_hot_salepage = R.string.ec_home_hot_salepage;
        public static final int ec_home_recommand_salepage = R.string.ec_home_recommand_salepage;
        public static final int ec_productpage_hotsale = R.string.ec_productpage_hotsale;
    }
}
