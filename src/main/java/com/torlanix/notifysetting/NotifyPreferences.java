/*
 * Stores the user's notification switches in one private SharedPreferences file and reads them
 * back with fixed defaults. Push switches (customer service, promotion, price drop, trades order,
 * e-coupon) default to off, and the three email (EDM) switches default to on. The email switches
 * are kept twice: as booleans, and inside a Gson JSON copy of EmailNotificationData.
 * saveEmailNotifyData writes both forms together, and the email toggle methods keep them in step
 * through syncEmailNotifyData. Every write uses commit(), so values are on disk when a method
 * returns.
 */
package com.torlanix.notifysetting;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.torlanix.data.ApiUrls;
import com.torlanix.data.enums.NotifyProfileType;
import com.torlanix.data.model.notify.EmailNotificationData;
import com.torlanix.data.model.notify.NotifyProfile;
import com.torlanix.data.model.notify.NotifyProfileReturnCode;

/**
 * notify preferences
 */
public class NotifyPreferences {
    private static final String TAG = NotifyPreferences.class.getSimpleName();

    /**
     * These strings are the keys stored on disk; changing one leaves values already saved under
     * the old key unread.
     */
    private static final String PREF_SERV_REPLY = "pref_serv_reply";
    private static final String PREF_PROMOTION = "pref_promotion";
    private static final String PREF_EMAIL_PROMOTION = "pref_email_promotion";
    private static final String PREF_PRICE_DROP = "pref_price_drop";
    private static final String PREF_EMAIL_PRICE_DROP = "pref_email_price_drop";
    private static final String PREF_TRADES_ORDER = "pref_trades_order";
    private static final String PREF_EMAIL_TRADES_ORDER = "pref_email_trades_order";
    private static final String PREF_ECOUPON = "pref_ecoupon";
    private static final String PREF_REFEREE_STORE = "newrefereeStore";
    private static final String PREF_REFEREE_NAME = "newrefereeName";
    private static final String PREF_NEW_REFEREE_LOGIN = "newrefereelogin";
    private static final String PREF_EMAIL_NOTIFY_DATA = "pref_email_notify_data";

    private SharedPreferences preferences;

    /**
     * Every instance, whatever Context it gets, opens the same named file, so separate
     * NotifyPreferences objects see each other's committed writes.
     */
    public NotifyPreferences(Context context) {
        this.preferences = context.getSharedPreferences("com.torlanix.shared.preference", Context.MODE_PRIVATE);
    }

    /**
     * 獲取客服回覆狀態
     */
    public boolean isServReplyEnabled() {
        return readBooleanPref(PREF_SERV_REPLY, preferences);
    }

    /**
     * 獲取促銷推播通知狀態
     */
    public boolean isPromotionEnabled() {
        return readBooleanPref(PREF_PROMOTION, preferences);
    }

    /**
     * 獲取促銷EDM設置狀態
     */
    public boolean isEmailPromotionEnabled() { return readBooleanPref(PREF_EMAIL_PROMOTION, preferences); }

    /**
     * 獲取降價通知推播狀態
     */
    public boolean isPriceDropEnabled() {
        return readBooleanPref(PREF_PRICE_DROP, preferences);
    }

    /**
     * 獲取降價通知EDM狀態
     */
    public boolean isEmailPriceDropEnabled() {
        return readBooleanPref(PREF_EMAIL_PRICE_DROP, preferences);
    }

    /**
     * 獲取交易通知推播狀態
     */
    public boolean isTradesOrderEnabled() {
        return readBooleanPref(PREF_TRADES_ORDER, preferences);
    }

    /**
     * 獲取交易通知EDM狀態
     */
    public boolean isEmailTradesOrderEnabled() {
        return readBooleanPref(PREF_EMAIL_TRADES_ORDER, preferences);
    }

    /**
     * 獲取ECoupon推播狀態
     */
    public boolean isEcouponEnabled() {
        return readBooleanPref(PREF_ECOUPON, preferences);
    }

    /**
     * 取得被引薦的商店
     */
    public String getNewRefereeStore() {
        // Returns null until setNewRefereeStore has stored a value.
        return preferences.getString(PREF_REFEREE_STORE, null);
    }

    /**
     * 取得被引薦的名稱
     */
    public String getNewRefereeName() {
        return preferences.getString(PREF_REFEREE_NAME, null);
    }

    /**
     * 取得目前新的登入狀態
     * newrefereelogin
     */
    public boolean isNewRefereeLogin() {
        return readBooleanPref(PREF_NEW_REFEREE_LOGIN, preferences);
    }

    /**
     * Turns on only the three email booleans, in one commit; the JSON copy under
     * PREF_EMAIL_NOTIFY_DATA is not rewritten here.
     */
    public void enableAllEmailNotify() {
            preferences.edit()
                    .putBoolean(PREF_EMAIL_PROMOTION, true)
                    .putBoolean(PREF_EMAIL_PRICE_DROP, true)
                    .putBoolean(PREF_EMAIL_TRADES_ORDER, true)
                    .commit();

    }

    public void setNewRefereeStore(String store) {
        preferences.edit()
                .putString(PREF_REFEREE_STORE, store).commit();
    }

    public void setNewRefereeName(String storeName) {
        preferences.edit()
                .putString(PREF_REFEREE_NAME, storeName).commit();
    }

    /**
     * 設定目前新的登入狀態
     * newrefereelogin
     */
    public void setNewRefereeLogin(boolean isLogin) {
            preferences.edit()
                    .putBoolean(PREF_NEW_REFEREE_LOGIN, isLogin).commit();
    }

    /**
     * 儲存APP推播的通知分類列表
     */
    public void saveProfileSwitches(NotifyProfileReturnCode returnCode) {
        // One editor collects every matching switch, so the whole list is saved in a single commit
        // at the end.
        final SharedPreferences.Editor editor = preferences.edit();
        for (NotifyProfile profile : returnCode.Data.APPPushProfileList) {
            // Profile types are compared with NotifyProfileType constant names. A type that
            // matches none of the five is skipped, and if a type appears twice the later entry
            // wins. Email switches are not touched here.
            if (profile.type.equals(NotifyProfileType.Activity.name())) {
                editor.putBoolean(PREF_PROMOTION, profile.switchValue);
            }

            else if (profile.type.equals(NotifyProfileType.TraceList.name())) {
                editor.putBoolean(PREF_PRICE_DROP, profile.switchValue);
            }

            else if (profile.type.equals(NotifyProfileType.TradesOrder.name())) {
                editor.putBoolean(PREF_TRADES_ORDER, profile.switchValue);
            }

            else if (profile.type.equals(NotifyProfileType.ECoupon.name())) {
                editor.putBoolean(PREF_ECOUPON, profile.switchValue);
            }

            else if (profile.type.equals(NotifyProfileType.CustomerService.name())) {
                editor.putBoolean(PREF_SERV_REPLY, profile.switchValue);
            }

        }
        editor.commit();
    }

    /**
     * 儲存EDM分類列表
     */
    public void saveEmailNotifyData(EmailNotificationData data) {
        // The whole object is kept as JSON so getEmailNotifyData can return it later. The three
        // flags are copied out as booleans in the same commit, so both forms start out equal.
        String strEmailData = ApiUrls.gson.toJson(data);

        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_EMAIL_NOTIFY_DATA, strEmailData);
        editor.putBoolean(PREF_EMAIL_PROMOTION, data.getIsEnableEDM());
        editor.putBoolean(PREF_EMAIL_PRICE_DROP, data.getIsEnablePriceReduction());
        editor.putBoolean(PREF_EMAIL_TRADES_ORDER, data.getIsEnableTradesOrder());
        editor.commit();
    }

    /**
     * 切換客服回覆開關
     */
    public void toggleServReply() {
        toggleBooleanPref(PREF_SERV_REPLY, preferences);
    }

    /**
     * 切換促銷推播開關
     */
    public void togglePromotion() {
        toggleBooleanPref(PREF_PROMOTION, preferences);
    }

    /**
     * 切換收發促銷EDM開關
     */
    public void toggleEmailPromotion() {
        // Order matters: the toggle is committed first, and syncEmailNotifyData then reads the new
        // value back to write it into the JSON copy.
        toggleBooleanPref(PREF_EMAIL_PROMOTION, preferences);
        syncEmailNotifyData(PREF_EMAIL_PROMOTION, preferences);
    }

    /**
     * 切換降價通知推播開關
     */
    public void togglePriceDrop() {
        toggleBooleanPref(PREF_PRICE_DROP, preferences);
    }

    /**
     * 切換降價通知EDM開關
     */
    public void toggleEmailPriceDrop() {
        // Same toggle-then-sync order as toggleEmailPromotion.
        toggleBooleanPref(PREF_EMAIL_PRICE_DROP, preferences);
        syncEmailNotifyData(PREF_EMAIL_PRICE_DROP, preferences);
    }

    /**
     * 切換交易通知推播開關
     */
    public void toggleTradesOrder() {
        toggleBooleanPref(PREF_TRADES_ORDER, preferences);
    }

    /**
     * 切換交易通知EDM開關
     */
    public void toggleEmailTradesOrder() {
        toggleBooleanPref(PREF_EMAIL_TRADES_ORDER, preferences);
        syncEmailNotifyData(PREF_EMAIL_TRADES_ORDER, preferences);
    }

    /**
     * 切換ECoupon推播開關
     */
    public void toggleEcoupon() {
        toggleBooleanPref(PREF_ECOUPON, preferences);
    }

    /**
     * 取得EDM分類列表
     */
    public EmailNotificationData getEmailNotifyData() {
        // Returns null when nothing has been saved, because Gson maps the empty default string to
        // null.
        String dbEmailData = preferences.getString(PREF_EMAIL_NOTIFY_DATA, "");
        EmailNotificationData result = ApiUrls.gson.fromJson(dbEmailData, EmailNotificationData.class);
        return result;
    }


    /**
     * 切換開關狀態
     */
    private void toggleBooleanPref(String key, SharedPreferences preferences) {
        // Reads with the key's default. An unset email switch (read as true) therefore becomes
        // false on its first toggle, and an unset push switch becomes true. A non-boolean stored
        // value reads as false and is overwritten with true.
        boolean isEnabled = readBooleanPref(key, preferences);
        preferences.edit().putBoolean(key, !isEnabled).commit();
    }

    /**
     * EDM分類列表開關狀態，需要與主EDM開關互相同步
     */
    private void syncEmailNotifyData(String key, SharedPreferences preferences) {
        // Re-reads the JSON copy written by saveEmailNotifyData. If none exists, the parse gives
        // null and nothing is written, so only the boolean changes.
        String dbEmailData = preferences.getString(PREF_EMAIL_NOTIFY_DATA, "");
        EmailNotificationData result = ApiUrls.gson.fromJson(dbEmailData, EmailNotificationData.class);
        if (result != null) {
            // Only the three email keys have a case; any other key would re-serialise the object
            // unchanged.
            switch (key) {
                case PREF_EMAIL_PROMOTION:
                    result.setIsEnableEDM(readBooleanPref(key, preferences));
                    break;
                case PREF_EMAIL_PRICE_DROP:
                    result.setIsEnablePriceReduction(readBooleanPref(key, preferences));
                    break;
                case PREF_EMAIL_TRADES_ORDER:
                    result.setIsEnableTradesOrder(readBooleanPref(key, preferences));
                    break;
            }

            preferences.edit()
                    .putString(PREF_EMAIL_NOTIFY_DATA, ApiUrls.gson.toJson(result))
                    .commit();
        }
    }

    /**
     * 讀取key所指定的boolean值，EDM開關預設為true，其餘預設為false。
     * 若該值並非boolean，則記錄錯誤並回傳false
     */
    private boolean readBooleanPref(String key, SharedPreferences preferences) {
        boolean result = false;
        // getBoolean throws ClassCastException when the key holds a non-boolean value. That is
        // caught and logged, and result stays false whatever the key's default.
        try {
            switch (key) {
                case PREF_EMAIL_PROMOTION:
                case PREF_EMAIL_PRICE_DROP:
                case PREF_EMAIL_TRADES_ORDER:
                    result = preferences.getBoolean(key, true);
                    break;
                default:
                    result = preferences.getBoolean(key, false);
                    break;


            }
        } catch (ClassCastException e) {
            Log.e(TAG, "cannot cast key " + key + " to boolean");
        }

        return result;
    }

}
