/*
 * Turns row taps and lifecycle events into interactor calls and view updates. A push-switch tap
 * flips the stored value, then sends the push profile, and shows a network error dialog if that
 * request fails. An e-mail switch tap toggles storage and sends the e-mail settings for a
 * logged-in member, or opens login for a guest. Every menu refresh rebuilds the full list through
 * the interactor and hands it to the view.
 */
package com.torlanix.notifysetting;

import android.os.Bundle;

import com.torlanix.data.enums.NotifyProfileType;

public class SettingsPresenter {

    private NotifySettingContract.View2 view;
    private SettingsInteractor interactor;
    private NotifySettingEnv env;

    public SettingsPresenter(NotifySettingContract.View2 view, SettingsInteractor interactor, NotifySettingEnv env) {
        this.view = view;
        this.interactor = interactor;
        this.env = env;
    }

    public void initialize(Bundle savedInstanceState) {

        // A first launch fetches push profiles and e-mail settings, and for a guest turns all
        // stored e-mail switches on. A restored state rebuilds the menu from storage only.
        if (savedInstanceState == null) {
            bindSettingsCallbacks();
            fetchEmailNotification();

            if (!env.isMemberLoggedIn()) {
                refreshSettings();
            }
        } else {
            refreshMenu();
        }

        // Runs on both paths so the options dialog has labels. The menu is new for each fragment
        // creation, so the labels are not doubled.
        loadDebugItems();
    }

    private void bindSettingsCallbacks() {
        interactor.fetchNotifyProfile(new SettingsInteractor.NotifyProfileCallback() {
            @Override
            public void onSuccess() {
                // Both outcomes rebuild the menu, so on a first launch the list appears only once
                // this request has finished.
                refreshMenu();
            }

            @Override
            public void onFailure() {
                refreshMenu();
            }
        });
    }

    public void fetchEmailNotification() {
        // Guests skip the request. This is also the path onActivityResult takes after a login.
        if (env.isMemberLoggedIn()) {
            interactor.fetchEmailNotification(new SettingsInteractor.EmailNotifyCallback() {
                @Override
                public void onSuccess() {
                    // Goes through the view, which calls refreshMenu here again.
                    view.refreshMenu();
                }

                @Override
                public void onMessage(String msg) {
                    view.showToast(msg);
                }
            });
        }
    }

    private void bindToastCallback() {
        interactor.updateEmailNotification(new SettingsInteractor.ToastCallback() {
            @Override
            public void onMessage(String msg) {
                view.showShortToast(msg);
            }
        });
    }

    public void bindSwitchCallback() {
        interactor.fetchRefereeSetting(new SettingsInteractor.RefereeSettingCallback() {
            @Override
            public void onRefereeSetting(boolean isEmployeeColumnVisible, boolean isRequireLogin) {
                // The login requirement picks which of the two worker pages opens; the column flag
                // is passed along to either one.
                if (isRequireLogin) {
                    view.openSpecialWorkerPage(isEmployeeColumnVisible);
                } else {
                    view.openWorkerPage(isEmployeeColumnVisible);
                }
            }
        });
    }

    private void refreshSettings() {
        interactor.reloadSettings();
    }

    public void refreshMenu() {
        // loadMenu must come first, because getMenuItems returns the list that call has just
        // built.
        interactor.loadMenu();
        view.showMenuItems(interactor.getMenuItems());
    }

    public void refreshList() {
        interactor.refreshRefereeItem(new SettingsInteractor.RefereeCallback() {
            @Override
            public void onRefereeUpdated() {
                view.notifyDataChanged();
            }
        });
    }

    public void showOptionsDialog() {
        interactor.loadOptions(new SettingsInteractor.OptionsCallback() {
            @Override
            public void onOptions(String[] options) {
                view.showOptions(options);
            }
        });
    }

    public void onCustomerServiceClick() {
        // The toggle must precede updatePushSwitch, which reads the new value from storage. The
        // four click handlers below keep the same order.
        interactor.disableQaNotify();
        interactor.updatePushSwitch(NotifyProfileType.CustomerService, new SettingsInteractor.ActionCallback() {
            @Override
            public void onAction() {
                view.showNetworkError();
            }
        });
    }

    public void onActivityClick() {
        interactor.disablePromotionNotify();
        interactor.updatePushSwitch(NotifyProfileType.Activity, new SettingsInteractor.ActionCallback() {
            @Override
            public void onAction() {
                view.showNetworkError();
            }
        });
    }

    public void onTraceListClick() {
        interactor.disablePriceDropNotify();
        interactor.updatePushSwitch(NotifyProfileType.TraceList, new SettingsInteractor.ActionCallback() {
            @Override
            public void onAction() {
                view.showNetworkError();
            }
        });
    }

    public void onTradesOrderClick() {
        interactor.disableTradesOrderNotify();
        interactor.updatePushSwitch(NotifyProfileType.TradesOrder, new SettingsInteractor.ActionCallback() {
            @Override
            public void onAction() {
                view.showNetworkError();
            }
        });
    }

    public void onEcouponClick() {
        interactor.disableEcouponNotify();
        interactor.updatePushSwitch(NotifyProfileType.ECoupon, new SettingsInteractor.ActionCallback() {
            @Override
            public void onAction() {
                view.showNetworkError();
            }
        });
    }

    public void onCustomerServiceSwitch() {
        // Storage is toggled only when logged in. A guest is sent to login with nothing saved, and
        // the fetch after login reloads the server's values.
        interactor.saveQaNotify();
        if (env.isMemberLoggedIn()) {
            bindToastCallback();
        } else {
            view.openLoginForResult();
        }
    }

    public void onActivitySwitch() {
        interactor.savePromotionNotify();
        if (env.isMemberLoggedIn()) {
            bindToastCallback();
        } else {
            view.openLoginForResult();
        }
    }

    public void onTraceListSwitch() {
        interactor.saveTradesOrderNotify();
        if (env.isMemberLoggedIn()) {
            bindToastCallback();
        } else {
            view.openLoginForResult();
        }
    }

    public void onRatingClick() {
        view.openPlayStore();
    }

    /**
     * With no network, the referee row only gets a fallback message and no request is made.
     */
    public void onRefereeClick() {
        if (env.isNetworkAvailable()) {
            // The view hands this back to bindSwitchCallback, which fetches the referee setting
            // and then opens a worker page.
            view.bindSwitchCallback();
        } else {
            interactor.setDefaultRefereeMessage();
            // A redraw is needed because the fallback message was written into the existing row
            // object.
            view.notifyDataChanged();
        }
    }

    public void onPrivacyClick() {
        view.openCustomWebPage();
    }

    public void onServiceClick() {
        view.openServiceDescription();
    }

    public void onClearCacheClick() {
        view.clearCache();
    }

    public void onOpenSourceClick() {
        view.openMemberTab();
    }

    public void onDestroy() {
        // Clears every request subscription the interactor has added.
        interactor.cancelRequests();
    }

    private void loadDebugItems() {
        interactor.loadDebugItems();
    }
}
