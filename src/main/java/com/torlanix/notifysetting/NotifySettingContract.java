package com.torlanix.notifysetting;

import com.torlanix.settingitems.SettingItem;

import java.util.List;

/**
 * Calls the notification settings screen must support: the item list, the hidden options dialog,
 * toasts and the network error, and the screens the rows open.
 */
public interface NotifySettingContract {
    interface View2 {
        void showToast(String message);
        void showShortToast(String message);
        void showMenuItems(List<SettingItem> items);
        void showOptions(String[] options);
        void showNetworkError();

        void notifyDataChanged();
        void refreshMenu();
        void bindSwitchCallback();
        void clearCache();

        void openSpecialWorkerPage(boolean employeeColumnVisible);
        void openWorkerPage(boolean employeeColumnVisible);
        void openLoginForResult();
        void openPlayStore();
        void openCustomWebPage();
        void openServiceDescription();
        void openMemberTab();
    }
}
