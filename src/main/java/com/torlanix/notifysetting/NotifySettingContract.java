package com.torlanix.notifysetting;

import com.torlanix.settingitems.SettingItem;

import java.util.List;

/**
 * Calls the notification settings screen must support: item lists, dialogs, loading, error and
 * network states.
 */
public interface NotifySettingContract {
    interface View {
        void showToast(String message);
        void showItems(List<SettingItem> items);
        void setEmailNotifyChecked(boolean isChecked);

        void showOptionsDialog(String[] items);

        void showLoading();
        void hideLoading();

        void showError(String message);
        void setCheckedState(boolean checked);

        void dismissDialog();
        void finish();

        void showNoNetwork();
        void showLogin();
        void showSettings();
        void showSuccess();
        void showRetry();
        void onRefreshComplete();
    }
}
