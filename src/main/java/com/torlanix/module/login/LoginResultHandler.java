/*
 * Runs the steps after a login succeeds and connects the login module to the rest of the app. All
 * collaborators come in through the constructor. saveFacebookProfile copies the current profile's
 * id and name into facebookDataStore. onLoginFinished first calls userSession.reload and then
 * resolves pageClass by reflection. Fragments go to pages (web or class route, as screens
 * decides), and activities start by explicit intent. Nothing else is kept between calls.
 */
package com.torlanix.module.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.facebook.Profile;
import com.torlanix.module.base.callback.AnalyticsModule;
import com.torlanix.module.base.callback.ApplicationComponent;
import com.torlanix.module.base.callback.ConfigProvider;
import com.torlanix.module.base.callback.LoginPresenter;
import com.torlanix.module.base.callback.Reloadable;
import com.torlanix.module.base.callback.StorageModule;

/**
 * Finishes a login for the app: stores the Facebook profile, tells the member session that a
 * member logged in and opens the page the login was started for.
 */
public class LoginResultHandler implements LoginPresenter {

    /**
     * Log tag for the class-not-found message in onLoginFinished.
     */
    private static final String TAG = LoginResultHandler.class.getSimpleName();

    private Context context;
    private ConfigProvider facebookDataStore;
    private ApplicationComponent facebookLogin;
    private Reloadable userSession;
    private StorageModule screens;
    private AnalyticsModule pages;

    /**
     * The parameter names differ from the field names. configProvider is stored as
     * facebookDataStore, appComponent as facebookLogin, loginMainHelper as userSession,
     * storageModule as screens and vipMemberHelper as pages.
     */
    public LoginResultHandler(Context context, ConfigProvider configProvider, ApplicationComponent appComponent,
                              Reloadable loginMainHelper, StorageModule storageModule, AnalyticsModule vipMemberHelper) {
        this.context = context;
        this.facebookDataStore = configProvider;
        this.facebookLogin = appComponent;
        this.userSession = loginMainHelper;
        this.screens = storageModule;
        this.pages = vipMemberHelper;
    }

    /**
     * Does nothing while the Facebook SDK has no profile yet; it is called again when the profile
     * arrives.
     */
    @Override
    public void saveFacebookProfile() {
        Profile profile = facebookLogin.getCurrentProfile();
        if (profile != null) {
            // Id and name are saved together, so each saved pair belongs to the same profile.
            facebookDataStore.saveId(profile.getId());
            facebookDataStore.saveName(profile.getName());
        }
    }

    /**
     * Web pages open through the app's web page route, other fragments through its fragment route
     * and activities by their class. A class name that cannot be loaded is logged and skipped.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onLoginFinished(FragmentActivity activity, String pageClass, Bundle pageArgs) {
        // reload runs before the page checks, so the session is refreshed even when no page is
        // named or the class cannot be found.
        userSession.reload();
        // A null or empty pageClass means nothing is opened after login.
        if (pageClass == null || pageClass.isEmpty()) {
            return;
        }
        try {
            Class<?> target = Class.forName(pageClass);
            if (Fragment.class.isAssignableFrom(target)) {
                // This instance is created only so that screens.isWebFragment can inspect it. The
                // non-web route passes just the class, so this object is then dropped.
                Fragment page = Fragment.instantiate(context, pageClass, pageArgs);
                if (screens.isWebFragment(page)) {
                    pages.openFragmentWebPage(activity, page, pageArgs);
                } else {
                    // The unchecked cast cannot fail, because the isAssignableFrom test above has
                    // already shown that target is a Fragment subclass.
                    pages.openFragmentClass(activity, (Class<? extends Fragment>) target, pageArgs);
                }
            } else if (Activity.class.isAssignableFrom(target)) {
                Intent intent = new Intent(activity, target);
                // A null pageArgs starts the activity with no extras.
                if (pageArgs != null) {
                    intent.putExtras(pageArgs);
                }
                activity.startActivity(intent);
            }
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "no page class " + pageClass, e);
        }
    }
}
