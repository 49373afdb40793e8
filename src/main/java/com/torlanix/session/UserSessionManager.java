/*
 * Keeps one process-wide object that holds the member data stores and signs the user out by
 * clearing them. getInstance builds it from the application context on its first call. logout
 * wipes member, profile, cart, favorite, cookie, phone and session data. isReady reports a session
 * while an auth cookie is present, and reload broadcasts a logged-in event as a plain string.
 */
package com.torlanix.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.login.LoginManager;
import com.torlanix.AuthCookieStore;
import com.torlanix.TorlaNixApp;
import com.torlanix.ad.CookieHelper;
import com.torlanix.facebook.FacebookPersonalDataStore;
import com.torlanix.memberzone.v2.MemberZoneDataStore;
import com.torlanix.module.base.FavoriteStore;
import com.torlanix.module.base.callback.Reloadable;
import com.torlanix.module.base.shoppingcart.CartPresenter;
import com.torlanix.module.login.holder.LoginSessionHolder;
import com.torlanix.module.login.storage.LoginPreferences;
import com.torlanix.sidebar.member.MemberPreferenceStore;

import de.greenrobot.event.EventBus;

/**
 * Manages member data caches.
 */

public final class UserSessionManager implements Reloadable {

    private final AuthCookieStore userInfoManager;
    private final SharedPreferences preferences;
    private FacebookPersonalDataStore localCache;
    private CartPresenter.CartPreferenceStore baseDataCache;
    private MemberPreferenceStore sidebarDataManager;
    private LoginPreferences loginDataManager;
    private static UserSessionManager instance;

    /**
     * Synchronized so that concurrent first calls create only one instance. Only the application
     * context is passed on, so the singleton holds no activity.
     */
    public synchronized static UserSessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new UserSessionManager(context.getApplicationContext());
        }
        return instance;
    }

    private UserSessionManager(Context context) {
        // The user name and picture are kept in this preference file under the keys that logout
        // removes.
        preferences = context.getSharedPreferences("com.torlanix.shared.preference", Context.MODE_PRIVATE);
        userInfoManager = AuthCookieStore.getInstance(context);
        localCache = new FacebookPersonalDataStore(context);
        baseDataCache = new CartPresenter.CartPreferenceStore(context);
        sidebarDataManager = new MemberPreferenceStore(context);
        loginDataManager = new LoginPreferences(context);
    }

    @Override
    public void reload() {
        // The event is a plain String, so subscribers must accept String events and compare the
        // text.
        EventBus.getDefault().post("onUserLoggedIn");
    }

    /**
     * Clear cache and user session.
     */
    public void logout() {
        sidebarDataManager.clearMemberData();
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.remove("com.torlanix.user.name");
        editor.remove("com.torlanix.user.pic");
        // apply writes in the background, so the removal is visible in memory at once but may
        // reach disk later.
        editor.apply();
        baseDataCache.clearCartCount();
        new FavoriteStore(TorlaNixApp.getAppContext()).clear();
        // isReady depends on this cookie, so the session counts as ended only once it has been
        // cleared here.
        userInfoManager.clearAuthCookie();
        CookieHelper.resetCookies(TorlaNixApp.getAppContext());
        localCache.clear();
        loginDataManager.clearCellPhone();
        LoginSessionHolder.getInstance().recordLogin();
        LoginManager.getInstance().logOut();
        new MemberZoneDataStore().clearAll();
        // The app-wide reset runs last, after every store and cookie has been cleared.
        TorlaNixApp.getInstance().reset();
    }

    @Override
    public boolean isReady() {
        // Only the presence of the auth cookie is checked, not whether it is still valid.
        return userInfoManager.getAuthCookie() != null;
    }
}
