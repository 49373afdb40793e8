/*
 * Maps the login module's resource ids to constants that the module's code reads instead of R.
 * Each nested class mirrors one R resource class, so LoginResources.id.x stands for R.id.x and
 * LoginResources.string.y for R.string.y. Every value is read from R when its nested class is
 * first loaded, and nothing here computes or changes it. To add a resource, add a line to the
 * matching nested class and keep the R name. If an R field is renamed or removed, its line here no
 * longer compiles until it is changed too.
 */
package com.torlanix.module.login;

/**
 * The login module's resource ids under the names its code reads them by: each member is
 * the module's {@link R} field of the same name.
 */
public final class LoginResources {

    /**
     * Drawable ids: the login button backgrounds, the two call icons and the social icon. Each
     * keeps its R name exactly.
     */
    public static final class drawable {
        public static final int bg_facebook_login_btn = R.drawable.bg_facebook_login_btn;
        public static final int bg_login_app_btn = R.drawable.bg_login_app_btn;
        public static final int bg_login_dial_verify_btn = R.drawable.bg_login_dial_verify_btn;
        public static final int bg_login_resend_checksum_btn = R.drawable.bg_login_resend_checksum_btn;
        public static final int icon_login_call = R.drawable.icon_login_call;
        public static final int icon_login_uncall = R.drawable.icon_login_uncall;
        public static final int icon_social_fb = R.drawable.icon_social_fb;
    }

    /**
     * View ids from the login layouts, with both the id_ prefixed names and the login_ownshop_
     * names. A layout that no longer defines one of these ids still compiles here, because these
     * are only the R values.
     */
    public static final class id {
        public static final int id_btn_disable = R.id.id_btn_disable;
        public static final int id_btn_finish = R.id.id_btn_finish;
        public static final int id_btn_input_passwd = R.id.id_btn_input_passwd;
        public static final int id_et_passwd = R.id.id_et_passwd;
        public static final int id_layout_phone = R.id.id_layout_phone;
        public static final int id_login_ownshop_forgetpassword = R.id.id_login_ownshop_forgetpassword;
        public static final int id_tv_forget_passwd = R.id.id_tv_forget_passwd;
        public static final int id_tv_memberright = R.id.id_tv_memberright;
        public static final int id_tv_phone_num = R.id.id_tv_phone_num;
        public static final int id_tv_privacy = R.id.id_tv_privacy;
        public static final int login_ownshop_account = R.id.login_ownshop_account;
        public static final int login_ownshop_loginbtn = R.id.login_ownshop_loginbtn;
        public static final int login_ownshop_password = R.id.login_ownshop_password;
        public static final int login_ownshop_scrollview = R.id.login_ownshop_scrollview;
    }

    /**
     * Layout ids that the login fragments inflate. A layout renamed in resources must be renamed
     * on its line here as well.
     */
    public static final class layout {
        public static final int login_link_text_layout = R.layout.login_link_text_layout;
        public static final int login_password_fragment = R.layout.login_password_fragment;
        public static final int login_separator_line = R.layout.login_separator_line;
        public static final int login_setting_password_fragment = R.layout.login_setting_password_fragment;
        public static final int login_shopown_fragment = R.layout.login_shopown_fragment;
    }

    /**
     * String ids: the shared cancel and ok texts, the ga_ entries and the login_ screen texts.
     * Names such as ga_lable_login are spelled as in R, because each member must match its R
     * field.
     */
    public static final class string {
        public static final int cancel = R.string.cancel;
        public static final int ga_event_action_btn = R.string.ga_event_action_btn;
        public static final int ga_event_action_login_time = R.string.ga_event_action_login_time;
        public static final int ga_event_action_register_time = R.string.ga_event_action_register_time;
        public static final int ga_event_category_login_reg = R.string.ga_event_category_login_reg;
        public static final int ga_label_forget_passwd = R.string.ga_label_forget_passwd;
        public static final int ga_label_input_with_eye_icon = R.string.ga_label_input_with_eye_icon;
        public static final int ga_label_login_completed = R.string.ga_label_login_completed;
        public static final int ga_label_login_time = R.string.ga_label_login_time;
        public static final int ga_label_register_time = R.string.ga_label_register_time;
        public static final int ga_lable_login = R.string.ga_lable_login;
        public static final int ga_lable_login_with_eye_icon = R.string.ga_lable_login_with_eye_icon;
        public static final int ga_page_input_passwd = R.string.ga_page_input_passwd;
        public static final int ga_page_login_with_input_passwd = R.string.ga_page_login_with_input_passwd;
        public static final int login_checksum_dial_verify = R.string.login_checksum_dial_verify;
        public static final int login_checksum_input_hint = R.string.login_checksum_input_hint;
        public static final int login_checksum_nextstep = R.string.login_checksum_nextstep;
        public static final int login_checksum_resent_checksum = R.string.login_checksum_resent_checksum;
        public static final int login_checksum_suspend_dial_verify_service = R.string.login_checksum_suspend_dial_verify_service;
        public static final int login_checksum_verify_cancel = R.string.login_checksum_verify_cancel;
        public static final int login_checksum_verify_completed = R.string.login_checksum_verify_completed;
        public static final int login_fb_checksum_completed = R.string.login_fb_checksum_completed;
        public static final int login_fb_next_tip = R.string.login_fb_next_tip;
        public static final int login_fb_phonecheck_nextstep = R.string.login_fb_phonecheck_nextstep;
        public static final int login_main_cellphone_format_error_tip = R.string.login_main_cellphone_format_error_tip;
        public static final int login_main_fbbtn = R.string.login_main_fbbtn;
        public static final int login_main_login_and_register = R.string.login_main_login_and_register;
        public static final int login_password_forget_passwd_dialog_tip = R.string.login_password_forget_passwd_dialog_tip;
        public static final int login_password_forget_passwd_no = R.string.login_password_forget_passwd_no;
        public static final int login_password_forget_passwd_yes = R.string.login_password_forget_passwd_yes;
        public static final int login_password_input_password_hint = R.string.login_password_input_password_hint;
        public static final int login_password_over_limits = R.string.login_password_over_limits;
        public static final int login_process_cancel = R.string.login_process_cancel;
        public static final int login_process_confirm = R.string.login_process_confirm;
        public static final int login_setting_passwd_error = R.string.login_setting_passwd_error;
        public static final int login_thirdparty_account_password_err = R.string.login_thirdparty_account_password_err;
        public static final int login_thirdparty_forget_password = R.string.login_thirdparty_forget_password;
        public static final int ok = R.string.ok;
    }
}
