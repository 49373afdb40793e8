/*
 * Sits between the presenter and SettingsMenu. It runs the requests for push profiles, e-mail
 * notification settings and the referee setting, stores their results through the menu, and
 * reports back through the small callback interfaces declared at the end. Every request
 * subscription is added to one DisposableContainer, so cancelRequests drops them together. Local
 * switch changes and the hidden option labels are delegated to the menu, which owns the stored
 * values. updatePushSwitch depends on fetchNotifyProfile having stored a response first.
 */
package com.torlanix.notifysetting;

import com.torlanix.AppPreferences;
import com.torlanix.AppResources;
import com.torlanix.ad.ToStringMatcher;
import com.torlanix.data.enums.NotifyProfileType;
import com.torlanix.data.ApiCode;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.notify.EmailNotification;
import com.torlanix.data.model.notify.EmailNotificationData;
import com.torlanix.data.model.notify.NotifyProfile;
import com.torlanix.data.model.notify.NotifyProfileReturnCode;
import com.torlanix.data.model.notify.UpdateEmailNotification;
import com.torlanix.data.model.referee.LocationRefereeSetting;
import com.torlanix.module.base.retrofit.DisposableContainer;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.settingitems.SettingItem;

import java.util.List;

public class SettingsInteractor {

    private SettingsMenu menu;
    private NotifySettingEnv env;

    /**
     * Supplied by the fragment and cleared only through cancelRequests.
     */
    private DisposableContainer subscriptions;

    public SettingsInteractor(NotifySettingEnv env, SettingsMenu menu, DisposableContainer subscriptions) {
        this.env = env;
        this.menu = menu;
        this.subscriptions = subscriptions;
    }

    public void loadMenu() {
        menu.initialize();
    }

    public List<SettingItem> getMenuItems() {
        return menu.getMenuSettingItem();
    }

    public void updatePushSwitch(NotifyProfileType action, final ActionCallback callback) {
        // Null until fetchNotifyProfile has succeeded, so a tap made before that, or after a
        // failed fetch, sends nothing and shows no error.
        NotifyProfileReturnCode data = menu.getProfileReturnCode();
        if (data != null) {

            // The value is read from storage after the presenter's toggle call, so it is the
            // switch's new state. If those two calls were reversed, the old state would be sent.
            boolean checked = false;

            switch (action) {
                case CustomerService:
                    checked = menu.isQaEnabled();
                    break;
                case Activity:
                    checked = menu.isPromotionEnabled();
                    break;
                case TraceList:
                    checked = menu.isPriceDropEnabled();
                    break;
                case TradesOrder:
                    checked = menu.isTradesOrderEnabled();
                    break;
                case ECoupon:
                    checked = menu.isEcouponEnabled();
                    break;
            }

            // Matches profiles by enum name, so NotifyProfileType constants must match the server's type
            // strings exactly.
            for (NotifyProfile profile : data.Data.APPPushProfileList) {
                if (profile.type.equals(action.name())) {
                    profile.switchValue = checked;
                }
            }

            // The stored response object, with its list edited in place, is sent back as the
            // update. A reply is passed to an empty handler, so success is silent and only an
            // error reaches the callback.
            subscriptions.add(TorlaNixApiClient.updateAppProfileData(data).subscribeWith(new SafeSubscriber() {
                @Override
                public void onNext(Object o) {
                    handleReturnCode((ReturnCode) o);
                }

                @SuppressWarnings("UnusedParameters")
                public void handleReturnCode(ReturnCode code) {
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    callback.onAction();
                }
            }));
        }

    }

    public void fetchNotifyProfile(final NotifyProfileCallback callback) {
        AppPreferences appPreferences = new AppPreferences();
        subscriptions.add(TorlaNixApiClient.fetchAppProfileData(appPreferences.getTitle()).subscribeWith(new SafeSubscriber() {
            @Override
            public void onNext(Object o) {
                handleProfile((NotifyProfileReturnCode) o);
            }

            public void handleProfile(NotifyProfileReturnCode returnCode) {
                // Stored before the callback, so the refreshMenu that the callback runs reads
                // switches already saved from this response.
                menu.setProfileReturnCode(returnCode);
                callback.onSuccess();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failure still calls back, so the presenter can build the menu from whatever is
                // already stored.
                callback.onFailure();
            }
        }));
    }

    public void fetchEmailNotification(final EmailNotifyCallback callback) {
        subscriptions.add(TorlaNixApiClient.fetchEmailNotificationSetting(24096).subscribeWith(new SafeSubscriber() {
            @Override
            public void onNext(Object o) {
                handleNotification((EmailNotification) o);
            }

            @SuppressWarnings("ConstantConditions")
            public void handleNotification(EmailNotification notification) {

                // The return code is matched against ApiCode names ignoring case. API0001 saves
                // the data and refreshes, API0002 shows the server message, and any other code
                // does nothing.
                String idx = notification.getReturnCode();
                ApiCode returnCode = ToStringMatcher.findIgnoreCase(idx, ApiCode.values());
                switch (returnCode) {
                    case API0001: {
                        // A success without data skips both the save and the callback, so the menu
                        // is not refreshed.
                        if (notification.getData() != null) {
                            menu.saveEmailNotification(notification.getData());
                            callback.onSuccess();
                        }
                    }
                    break;

                    case API0002: {
                        callback.onMessage(notification.getMessagae());
                    }
                    break;
                }
            }
        }));
    }

    public void updateEmailNotification(final ToastCallback callback) {
        // Sends what storage holds after the toggle. If nothing is stored, no request is made.
        EmailNotificationData data = menu.getEmailNotificationData();
        if (data != null) {
            subscriptions.add(TorlaNixApiClient.updateEmailNotificationSetting(24096, data).subscribeWith(new SafeSubscriber() {
                @Override
                public void onNext(Object o) {
                    handleResult((UpdateEmailNotification) o);
                }

                public void handleResult(UpdateEmailNotification emailNotificationData) {
                    String idx = emailNotificationData.getReturnCode();
                    // This is an exact, case-sensitive match, unlike the fetch above. Only API0002
                    // produces a message; a successful update is silent.
                    if (ApiCode.API0002.name().equals(idx)) {
                        callback.onMessage(emailNotificationData.getMessagae());
                    }
                }
            }));
        }
    }

    public void fetchRefereeSetting(final RefereeSettingCallback callback) {
        subscriptions.add(TorlaNixApiClient.fetchRefereeSetting(24096).subscribeWith(new SafeSubscriber() {
            @Override
            public void onNext(Object o) {
                handleSetting((LocationRefereeSetting) o);
            }

            @SuppressWarnings("ConstantConditions")
            public void handleSetting(LocationRefereeSetting refereeSetting) {
                String idx = refereeSetting.getReturnCode();

                // Only API0001 leads anywhere. The login requirement is stored before the
                // callback, which then opens one of the two worker pages.
                if (ApiCode.API0001.name().equals(idx)) {
                    boolean employeeColumnVisible = refereeSetting.getIsEmployeeColumnVisible();
                    boolean requireLogin = refereeSetting.getIsRequireLogin();

                    menu.setRequireLogin(requireLogin);
                    callback.onRefereeSetting(employeeColumnVisible, requireLogin);
                }
            }
        }));
    }

    public void refreshRefereeItem(final RefereeCallback callback) {
        // The menu calls back only after its list exists, so before the first refreshMenu nothing
        // is redrawn.
        menu.updateRefereeMessage(new SettingsMenu.RefereeUpdateCallback() {
            @Override
            public void onUpdated() {
                callback.onRefereeUpdated();
            }
        });
    }

    public void loadOptions(OptionsCallback callback) {
        List<NotifyKeyHolder> notifyKeyHolder = menu.getDebugItems();
        String[] debugItems;

        // With no labels the callback is never called, so the options dialog does not appear.
        if (notifyKeyHolder != null && notifyKeyHolder.size() > 0) {
            debugItems = new String[notifyKeyHolder.size()];
            int i = 0;
            // Labels are copied in list order, so dialog index i always maps to holder i.
            for (NotifyKeyHolder holder : notifyKeyHolder) {
                debugItems[i] = holder.getValue();
                i++;
            }
            callback.onOptions(debugItems);
        }
    }

    public interface OptionsCallback {
        void onOptions(String[] debugItems);
    }

    /**
     * This and the four methods below call menu methods that flip the stored push switch, so the
     * same tap turns it on again when it is off.
     */
    public void disableQaNotify() {
        menu.disableQaNotify();
    }

    public void disablePromotionNotify() {
        menu.disablePromotionNotify();
    }

    public void disablePriceDropNotify() {
        menu.disablePriceDropNotify();
    }

    public void disableTradesOrderNotify() {
        menu.disableTradesOrderNotify();
    }

    public void disableEcouponNotify() {
        menu.disableEcouponNotify();
    }

    /**
     * The menu toggles the stored e-mail promotion switch, and only when a member is logged in.
     * The two save methods below follow the same pattern for price drop and trades order.
     */
    public void saveQaNotify() {
        menu.saveQaNotify();
    }

    public void savePromotionNotify() {
        menu.savePromotionNotify();
    }

    public void saveTradesOrderNotify() {
        menu.saveTradesOrderNotify();
    }

    /**
     * Sets the fallback subtitle on the referee row. It has no effect when that row was built as
     * an EditableItem.
     */
    public void setDefaultRefereeMessage() {
        menu.setRefereeMessage(getString(AppResources.StringRes2.setting_referee_msg3));
    }

    public void cancelRequests() {
        subscriptions.clear();
    }

    /**
     * Appends the hidden option labels to the menu's list; each call adds them again.
     */
    public void loadDebugItems() {
        menu.initializeHiddenPageItem();
    }

    /**
     * Turns every stored e-mail switch on. The presenter calls this on a first launch when no
     * member is logged in.
     */
    public void reloadSettings() {
        menu.enableAllEmailNotify();
    }

    private String getString(int id) {
        return env.getContext().getResources().getString(id);
    }

    public interface NotifyProfileCallback {
        void onSuccess();

        void onFailure();
    }

    public interface EmailNotifyCallback {
        void onSuccess();

        void onMessage(String msg);
    }

    public interface ToastCallback {
        void onMessage(String msg);
    }

    public interface RefereeSettingCallback {
        void onRefereeSetting(boolean employeeColumnVisible, boolean requireLogin);
    }

    public interface RefereeCallback {
        void onRefereeUpdated();
    }

    public interface ActionCallback {
        void onAction();
    }
}
