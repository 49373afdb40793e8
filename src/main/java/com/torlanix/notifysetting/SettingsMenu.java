/*
 * Builds and holds the settings screen's item list, and reads and writes NotifyPreferences through
 * the env on behalf of the interactor. initialize builds a new list from stored switch values each
 * time, so a refresh means calling it again and handing the result to the adapter. The class also
 * keeps the last push-profile response and the hidden option labels. The referee row's subtitle is
 * edited in place on the current list.
 */
package com.torlanix.notifysetting;

import com.torlanix.AppResources;
import com.torlanix.data.model.notify.EmailNotificationData;
import com.torlanix.data.model.notify.NotifyProfileReturnCode;
import com.torlanix.settingitems.CheckableItem;
import com.torlanix.settingitems.ECouponSwitchItem;
import com.torlanix.settingitems.EditableItem;
import com.torlanix.settingitems.EmailPriceDropSwitchItem;
import com.torlanix.settingitems.EmailPromotionSwitchItem;
import com.torlanix.settingitems.EmailTradesOrderSwitchItem;
import com.torlanix.settingitems.EmptyItem;
import com.torlanix.settingitems.ExtendedItem;
import com.torlanix.settingitems.HeaderItem;
import com.torlanix.settingitems.IconItem;
import com.torlanix.settingitems.LinkItem;
import com.torlanix.settingitems.OpenSourceItem;
import com.torlanix.settingitems.PrivacyItem;
import com.torlanix.settingitems.PromotionSwitchItem;
import com.torlanix.settingitems.QaSwitchItem;
import com.torlanix.settingitems.RatingItem;
import com.torlanix.settingitems.ServiceItem;
import com.torlanix.settingitems.SettingItem;
import com.torlanix.settingitems.TextItem;
import com.torlanix.settingitems.TradesOrderSwitchItem;

import java.util.ArrayList;
import java.util.List;

public class SettingsMenu {

    private NotifySettingEnv env;

    /**
     * Grows with every initializeHiddenPageItem call and is never cleared here. Labels stay in the
     * fixed order that the options dialog's indices rely on.
     */
    private List<NotifyKeyHolder> debugItems = new ArrayList<>();

    /**
     * The last push-profile response, null until a fetch succeeds. updatePushSwitch edits and
     * resends this same object.
     */
    private NotifyProfileReturnCode returnCode;

    /**
     * Null until initialize runs. Each initialize swaps in a new list, so references taken earlier
     * no longer reflect later edits.
     */
    private List<SettingItem> menuSettingItem;

    public SettingsMenu(NotifySettingEnv env) {
        this.env = env;
    }

    public void initialize() {
        // A fresh list every time, so repeated refreshes never duplicate rows.
        menuSettingItem = new ArrayList<>();
        menuSettingItem.add(new TextItem(getString(AppResources.StringRes2.setting_notify_title)));
        // 問與答、促銷活動、降價通知、交易追蹤
        menuSettingItem.add(new QaSwitchItem(AppResources.DrawableRes2.icon_common_qa, getString(AppResources.StringRes2.setting_qa_title), getString(AppResources.StringRes2.setting_qa_msg), isQaEnabled()));
        menuSettingItem.add(new PromotionSwitchItem(AppResources.DrawableRes2.icon_common_sale, getString(AppResources.StringRes2.setting_promotion_title), getString(AppResources.StringRes2.setting_promotion_msg), isPromotionEnabled()));
        menuSettingItem.add(new CheckableItem(AppResources.DrawableRes2.icon_common_pricedrop, getString(AppResources.StringRes2.setting_price_drop_title), getString(AppResources.StringRes2.setting_price_drop_msg), isPriceDropEnabled()));
        menuSettingItem.add(new TradesOrderSwitchItem(AppResources.DrawableRes2.icon_common_progress, getString(AppResources.StringRes2.setting_trades_order_title), getString(AppResources.StringRes2.setting_trades_order_msg), isTradesOrderEnabled()));

        // The e-coupon row is added only when the env enables it, which shifts every later row by
        // one position.
        if (env.isECouponEnabled()) {
            menuSettingItem.add(new ECouponSwitchItem(AppResources.DrawableRes2.icon_ecoupon_price, getString(AppResources.StringRes2.setting_ecoupon_title), getString(AppResources.StringRes2.setting_ecoupon_msg), isEcouponEnabled()));
        }

        menuSettingItem.add(new LinkItem(getString(AppResources.StringRes2.setting_email_notify_title)));

        // email notify
        menuSettingItem.add(new EmailPromotionSwitchItem(AppResources.DrawableRes2.icon_common_sale, getString(AppResources.StringRes2.setting_email_promotion_title), getString(AppResources.StringRes2.setting_promotion_msg), getSettingsDataStore().isEmailPromotionEnabled()));
        menuSettingItem.add(new EmailPriceDropSwitchItem(AppResources.DrawableRes2.icon_common_pricedrop, getString(AppResources.StringRes2.setting_email_price_drop_title), getString(AppResources.StringRes2.setting_price_drop_msg), getSettingsDataStore().isEmailPriceDropEnabled()));
        menuSettingItem.add(new EmailTradesOrderSwitchItem(AppResources.DrawableRes2.icon_common_progress, getString(AppResources.StringRes2.setting_email_trades_order_title), getString(AppResources.StringRes2.setting_trades_order_msg), getSettingsDataStore().isEmailTradesOrderEnabled()));

        menuSettingItem.add(new EmptyItem());

        // 其它項目
        menuSettingItem.add(new HeaderItem(getString(AppResources.StringRes2.setting_other_title)));

        menuSettingItem.add(new EditableItem(AppResources.DrawableRes2.icon_common_currentversion, getString(AppResources.StringRes2.setting_version_title), "2.25.0"));
        menuSettingItem.add(new RatingItem(AppResources.DrawableRes2.icon_common_rate, getString(AppResources.StringRes2.setting_rating_title), getString(AppResources.StringRes2.setting_rating_msg)));
        // A referee store that is already stored shows as an EditableItem with store and name
        // filled into the message; otherwise an ExtendedItem is added. Only the ExtendedItem form
        // can later be found by findRefereeItem.
        if (env.isRefereeEnabled()) {
            String newRefereeStore = getSettingsDataStore().getNewRefereeStore();
            // The stored store and name fill the two placeholders of the message in that order.
            if (newRefereeStore != null) {
                menuSettingItem.add(new EditableItem(AppResources.DrawableRes2.icon_common_recommend, getString(AppResources.StringRes2.referee), String.format(getString(AppResources.StringRes2.setting_referee_msg2), newRefereeStore, getSettingsDataStore().getNewRefereeName())));
            } else {
                menuSettingItem.add(new ExtendedItem(AppResources.DrawableRes2.icon_common_recommend, getString(AppResources.StringRes2.referee), getString(AppResources.StringRes2.setting_referee_msg1)));
            }
        }

        menuSettingItem.add(new PrivacyItem(AppResources.DrawableRes2.icon_common_privacy, getString(AppResources.StringRes2.setting_privacy_announcement)));
        menuSettingItem.add(new ServiceItem(AppResources.DrawableRes2.icon_common_service, getString(AppResources.StringRes2.setting_service_announcement)));
        menuSettingItem.add(new IconItem(AppResources.DrawableRes2.icon_common_clean, getString(AppResources.StringRes2.setting_clear_temp_title)));
        menuSettingItem.add(new OpenSourceItem(AppResources.DrawableRes2.icon_common_opensource, getString(AppResources.StringRes2.setting_3rd_party_sorfware_notice)));
    }

    public void initializeHiddenPageItem() {
        // Always added, so the list is never empty after this runs.
        debugItems.add(new NotifyKeyHolder(getString(AppResources.StringRes2.is_open_page_serial_mode)));

        // The second label needs only the debug flag, while the third needs both debug and mock.
        if (env.isDebugBuild()) {
            debugItems.add(new NotifyKeyHolder(getString(AppResources.StringRes2.reset_device_id)));
        }

        if (env.isDebugBuild() && env.isMockBuild()) {
            debugItems.add(new NotifyKeyHolder(getString(AppResources.StringRes2.shop_home_page_config)));
        }
    }

    void saveEmailNotification(EmailNotificationData data) {
        getSettingsDataStore().saveEmailNotifyData(data);
    }

    public void enableAllEmailNotify() {
        getSettingsDataStore().enableAllEmailNotify();
    }

    void updateRefereeMessage(RefereeUpdateCallback callback) {
        if (menuSettingItem != null) {
            // Uses the same two message forms as initialize, but only an ExtendedItem's subtitle
            // changes. A row built as an EditableItem keeps its text until the next initialize.
            if (getSettingsDataStore().getNewRefereeStore() != null) {
                setRefereeMessage(String.format(getString(AppResources.StringRes2.setting_referee_msg2), getSettingsDataStore().getNewRefereeStore(), getSettingsDataStore().getNewRefereeName()));
            } else {
                setRefereeMessage(getString(AppResources.StringRes2.setting_referee_msg1));
            }
            // Runs whenever the list exists, whether or not a referee row was found.
            callback.onUpdated();
        }
    }

    private String getString(int id) {
        return env.getContext().getResources().getString(id);
    }

    public interface RefereeUpdateCallback {
        void onUpdated();
    }

    void setProfileReturnCode(NotifyProfileReturnCode returnCode) {
        this.returnCode = returnCode;
        // Copies the response's switches into storage, so menu rebuilds and the is*Enabled reads
        // reflect the server.
        getSettingsDataStore().saveProfileSwitches(returnCode);
    }

    NotifyProfileReturnCode getProfileReturnCode() {
        return returnCode;
    }

    public void setRefereeMessage(String msg) {
        SettingItem refereeItem = findRefereeItem();
        if (refereeItem != null) {
            // Only the subtitle field changes, so the adapter must be told to redraw afterwards.
            refereeItem.setSubtitle(msg);
        }
    }

    void setRequireLogin(boolean isRequired) {
        getSettingsDataStore().setNewRefereeLogin(isRequired);
    }

    EmailNotificationData getEmailNotificationData() {
        return getSettingsDataStore().getEmailNotifyData();
    }

    public boolean isQaEnabled() {
        return getSettingsDataStore().isServReplyEnabled();
    }

    public boolean isPromotionEnabled() {
        return getSettingsDataStore().isPromotionEnabled();
    }

    public boolean isPriceDropEnabled() {
        return getSettingsDataStore().isPriceDropEnabled();
    }

    public boolean isTradesOrderEnabled() {
        return getSettingsDataStore().isTradesOrderEnabled();
    }

    public boolean isEcouponEnabled() {
        return getSettingsDataStore().isEcouponEnabled();
    }

    private NotifyPreferences getSettingsDataStore() {
        return env.getPrefs();
    }

    public void disableQaNotify() {
        getSettingsDataStore().toggleServReply();
    }

    public void disablePromotionNotify() {
        getSettingsDataStore().togglePromotion();
    }

    public void disablePriceDropNotify() {
        getSettingsDataStore().togglePriceDrop();
    }

    public void disableTradesOrderNotify() {
        getSettingsDataStore().toggleTradesOrder();
    }

    public void disableEcouponNotify() {
        getSettingsDataStore().toggleEcoupon();
    }

    public void saveQaNotify() {
        // Nothing is toggled for a guest, and the presenter then opens login instead.
        if (env.isMemberLoggedIn()) {
            getSettingsDataStore().toggleEmailPromotion();
        }
    }

    public void savePromotionNotify() {
        if (env.isMemberLoggedIn()) {
            getSettingsDataStore().toggleEmailPriceDrop();
        }
    }

    public void saveTradesOrderNotify() {
        if (env.isMemberLoggedIn()) {
            getSettingsDataStore().toggleEmailTradesOrder();
        }
    }

    /**
     * Returns the first ExtendedItem in the list. initialize creates one directly only for the
     * referee row when no store is stored yet.
     */
    private SettingItem findRefereeItem() {
        for (SettingItem item : menuSettingItem) {
            if (item instanceof ExtendedItem) {
                return item;
            }
        }
        return null;
    }

    public List<SettingItem> getMenuSettingItem() {
        return menuSettingItem;
    }

    public List<NotifyKeyHolder> getDebugItems() {
        return debugItems;
    }

}
