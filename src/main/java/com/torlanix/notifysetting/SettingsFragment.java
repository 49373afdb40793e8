/*
 * Hosts the settings screen. onCreate builds the env, menu, interactor and presenter. The
 * presenter's items are shown in a RecyclerView, and each row tap is forwarded to a presenter
 * method. The presenter calls back through the View2 methods here to redraw the list, show toasts
 * and dialogs, and open other pages. onResume refreshes the referee row, onDetach clears pending
 * requests, and a login started with request code 9999 triggers a fresh e-mail settings fetch when
 * it returns. A long press on a hidden action-bar item opens an options dialog for debug tracing,
 * clearing stored data or opening a shop page.
 */
package com.torlanix.notifysetting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.AppResources;
import com.torlanix.ad.AppNavigator;
import com.torlanix.ad.AppRater;
import com.torlanix.ad.AppUtils;
import com.torlanix.ad.DeviceIdHelper;
import com.torlanix.ad.SharedPreferencesCleaner;
import com.torlanix.module.base.ImageLoader;
import com.torlanix.module.base.navigation.SchemeNavigator;
import com.torlanix.module.base.retrofit.DisposableActivity;
import com.torlanix.module.base.retrofit.DisposableContainer;
import com.torlanix.settingitems.SettingItem;

import debug.DebugTracer;

import java.util.List;

public class SettingsFragment extends DisposableActivity implements NotifySettingContract.View2 {

    private static final String TAG = SettingsFragment.class.getSimpleName();

    /**
     * Created in onCreate, which the fragment lifecycle runs before onCreateView, onResume and
     * onDetach, all of which use it.
     */
    private SettingsPresenter presenter;

    /**
     * Created with the fragment rather than in onCreateView, because presenter.initialize can call
     * showMenuItems from onCreate before any RecyclerView exists. onCreateView later attaches this
     * same instance.
     */
    private NotifySettingAdapter adapter = new NotifySettingAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // One env, wrapping the context and the notification preferences, is shared by menu,
        // interactor and presenter, so all of them read and write the same stored switches.
        NotifySettingEnv env = new NotifySettingEnv(getContext(), new NotifyPreferences(getContext()));

        SettingsMenu settingsMenu = new SettingsMenu(env);
        // This container collects every request subscription the interactor starts.
        // presenter.onDestroy clears it.
        SettingsInteractor interactor = new SettingsInteractor(env, settingsMenu, new DisposableContainer());

        presenter = new SettingsPresenter(this, interactor, env);
        // Passing the saved state lets the presenter tell a first launch, which fetches from the
        // server, from a re-creation, which rebuilds the menu from stored values only.
        presenter.initialize(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(AppResources.LayoutRes.settings_fragment, container, false);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(AppResources.IdRes2.settings_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // Listener names and presenter methods do not line up one to one; for example the rating
        // tap opens the store and the e-mail switches go through the presenter's *Switch methods.
        // Keep this mapping when renaming.
        adapter.setActionListener(new NotifySettingAdapter.ActionListener() {
            @Override
            public void onQaPushClick() {
                presenter.onCustomerServiceClick();
            }

            @Override
            public void onPromotionPushClick() {
                presenter.onActivityClick();
            }

            @Override
            public void onPriceDropPushClick() {
                presenter.onTraceListClick();
            }

            @Override
            public void onTradesOrderPushClick() {
                presenter.onTradesOrderClick();
            }

            @Override
            public void onECouponPushClick() {
                presenter.onEcouponClick();
            }

            @Override
            public void onEmailPromotionClick() {
                presenter.onCustomerServiceSwitch();
            }

            @Override
            public void onEmailPriceDropClick() {
                presenter.onActivitySwitch();
            }

            @Override
            public void onEmailTradesOrderClick() {
                presenter.onTraceListSwitch();
            }

            @Override
            public void onRatingClick() {
                presenter.onRatingClick();
            }

            @Override
            public void onRefereeClick() {
                presenter.onRefereeClick();
            }

            @Override
            public void onPrivacyClick() {
                presenter.onPrivacyClick();
            }

            @Override
            public void onServiceClick() {
                presenter.onServiceClick();
            }

            @Override
            public void onClearCacheClick() {
                presenter.onClearCacheClick();
            }

            @Override
            public void onOpenSourceClick() {
                presenter.onOpenSourceClick();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setCustomTitleRes(AppResources.StringRes2.actionbar_title_setting);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so coming back to this screen sets the action-bar title again after
        // another page has changed it.
        setActionBarTitle(getString(AppResources.StringRes2.ga_screen_name_setting_page));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on each resume, including after the referee or login pages return. This lets the
        // referee row's subtitle show what was stored while away.
        presenter.refreshList();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clears the interactor's request container once the fragment is detached, so no callback
        // keeps working against this view.
        presenter.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Turns off both of the inherited menu helper's items before this screen's own menu is
        // inflated.
        menuHelper.setItemsVisible(false, false);

        inflater.inflate(AppResources.MenuRes.setting_menu, menu);
        final MenuItem myActionMenuItem = menu.findItem(AppResources.IdRes2.action_hidden);
        // The hidden item may be missing from the inflated menu; in that case no long-press entry
        // is wired and the dialog can't be opened.
        if (myActionMenuItem != null) {
            View view = myActionMenuItem.getActionView();
            View imgView = view.findViewById(AppResources.IdRes2.main_icon);
            // Only a long press on the action view's icon opens the options. It is routed through
            // onOptionsItemSelected so it takes the same path as selecting the item, and returning
            // true consumes the press.
            imgView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onOptionsItemSelected(myActionMenuItem);
                    return true;
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // action_hidden asks the presenter for the options dialog. Every other id goes to the
        // superclass.
        if (item.getItemId() == AppResources.IdRes2.action_hidden) {
            presenter.showOptionsDialog();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void showOptions(final String[] options) {
        new AlertDialog.Builder(getContext())
                .setItems(options, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // Dismissed before acting, so a second dialog opened by entry 0 doesn't
                        // stack on top of this list.
                        dialog.dismiss();
                        // Indices follow the order SettingsMenu.initializeHiddenPageItem adds
                        // entries. Entry 2 is added only with entry 1, so each index keeps its
                        // label.
                        switch (item) {
                            // Entry 0 is added on every build and lets the user switch the shared
                            // debug tracer on or off.
                            case 0:
                                String serialModeDialogMessage = getString(AppResources.StringRes2.is_open_page_serial_mode);
                                String yesBtnText = getString(AppResources.StringRes2.open_serial_mode);
                                String noBtnText = getString(AppResources.StringRes2.close_serial_mode);
                                showSerialModeDialog(serialModeDialogMessage, yesBtnText, noBtnText);
                                break;

                            case 1:
                                openFirstPage();
                                break;

                            case 2:
                                openSecondPage();
                                break;
                        }
                    }
                })
                .show();
    }

    @Override
    public void openSpecialWorkerPage(boolean employeeColumnVisible) {
        // getContext is null once the fragment is detached, so the navigation is skipped rather
        // than started without a context.
        if (getContext() != null) {
            AppNavigator.startSpecialWorkerPage(getContext(), employeeColumnVisible);
        }
    }

    @Override
    public void openWorkerPage(boolean employeeColumnVisible) {
        if (getContext() != null) {
            AppNavigator.startWorkerPage(getContext(), employeeColumnVisible);
        }
    }

    @Override
    public void showMenuItems(List<SettingItem> menuSettingItem) {
        // Replaces the adapter's items and then redraws. It is called on every menu rebuild with
        // the list SettingsMenu has just created.
        adapter.setItems(menuSettingItem);
        notifyDataChanged();
    }

    @Override
    public void showToast(String msg) {
        AppUtils.showShortToast(getActivity(), msg);
    }

    /**
     * The positive button enables the shared DebugTracer and the negative one disables it. Closing
     * the dialog any other way leaves the tracer as it was.
     */
    private void showSerialModeDialog(String message, String yesBtnText, String noBtnText) {
        new AlertDialog.Builder(getContext())
                .setMessage(message)
                .setPositiveButton(yesBtnText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DebugTracer.getInstance().setEnabled(true);
                    }
                })
                .setNegativeButton(noBtnText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DebugTracer.getInstance().setEnabled(false);
                    }
                })
                .show();
    }

    /**
     * Opens no page. It runs the preference cleaner and the device-id reset for the activity.
     */
    private void openFirstPage() {
        SharedPreferencesCleaner.clearAllPreferences(getActivity());
        DeviceIdHelper.resetDeviceId(getActivity());
    }

    private void openSecondPage() {
        // Open shop home page
        AppNavigator.startShopHomePageArrange(getActivity());
    }

    @Override
    public void showShortToast(String msg) {
        AppUtils.showShortToast(getContext(), msg);
    }

    @Override
    public void showNetworkError() {
        // A null listener on the OK button still dismisses the dialog. show() returns the dialog,
        // which is then set so an outside touch does not close it.
        new AlertDialog.Builder(getContext())
                .setMessage(getString(AppResources.StringRes2.setting_network_disable_msg))
                .setPositiveButton(getString(AppResources.StringRes2.ok), null)
                .show()
                .setCanceledOnTouchOutside(false);
    }

    @Override
    public void openLoginForResult() {
        // Request code 9999 must match the check in onActivityResult, which refetches the e-mail
        // settings after login.
        SchemeNavigator.navigateToLoginForResult(this, null, null, 9999);
    }

    @Override
    public void openPlayStore() {
        Activity activity = getActivity();
        if (activity != null) {
            AppRater.openPlayStore(activity);
        }
    }

    @Override
    public void bindSwitchCallback() {
        // onRefereeClick reaches this through the view interface, and it passes straight back to
        // the presenter, which fetches the referee setting.
        presenter.bindSwitchCallback();
    }

    @Override
    public void openCustomWebPage() {
        if (getActivity() != null) {
            AppNavigator.startCustomWebPage(getActivity());
        }
    }

    @Override
    public void openServiceDescription() {
        if (getActivity() != null) {
            AppNavigator.startServiceDescriptionPage(getActivity());
        }
    }

    @Override
    public void clearCache() {
        Activity activity = getActivity();
        // The image cache is cleared even when the activity is null; only the confirmation toast
        // depends on it.
        ImageLoader.getInstance(getActivity()).clearAll();
        if (activity != null) {
            AppUtils.showShortToast(getContext(), getString(AppResources.StringRes2.setting_clear_temp_msg));
        }
    }

    @Override
    public void openMemberTab() {
        if (getActivity() != null) {
            AppNavigator.startMemberTabPage(getActivity());
        }
    }

    @Override
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked. Any return from the login page, cancelled or not,
        // refetches the e-mail settings, and the presenter skips that fetch unless a member is now
        // logged in.
        if (requestCode == 9999) {
            presenter.fetchEmailNotification();
        }
    }

    @Override
    public void refreshMenu() {
        // Rebuilds the whole item list from stored values and replaces the adapter's items.
        presenter.refreshMenu();
    }
}
