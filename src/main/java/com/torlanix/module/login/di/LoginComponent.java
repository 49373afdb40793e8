/*
 * Declares the injection targets of the login component and the builder that creates it. A caller
 * sets all fifteen builder values and calls build(), then calls inject on each screen or helper so
 * that it receives those values. DaggerLoginComponent implements both interfaces and throws from
 * build() if any value is missing.
 */
package com.torlanix.module.login.di;

import android.content.Context;

import com.torlanix.module.base.callback.AnalyticsModule;
import com.torlanix.module.base.callback.ApiModule;
import com.torlanix.module.base.callback.ApplicationComponent;
import com.torlanix.module.base.callback.CallbackHost;
import com.torlanix.module.base.callback.ConfigProvider;
import com.torlanix.module.base.callback.Reloadable;
import com.torlanix.module.base.callback.Resettable;
import com.torlanix.module.base.callback.StorageModule;
import com.torlanix.module.base.callback.TextProvider;
import com.torlanix.module.login.LoginMainActivity;
import com.torlanix.module.login.fragment.ChecksumFragment;
import com.torlanix.module.login.fragment.ChecksumNavigator;
import com.torlanix.module.login.fragment.FbPhoneCheckFragment;
import com.torlanix.module.login.fragment.LoginMainFragment;
import com.torlanix.module.login.fragment.LoginServiceHelper;
import com.torlanix.module.login.fragment.LoginTrackerHelper;

/**
 * <p>Dependencies for the Login module.</p>
 */
public interface LoginComponent {

  /**
   * Each overload fills the given target with the component's stored values. Injecting the same
   * target again writes the same values once more.
   */
  void inject(ChecksumNavigator view);

  void inject(FbPhoneCheckFragment dialog);

  void inject(LoginTrackerHelper tracker);

  void inject(LoginMainFragment navigation);

  void inject(LoginServiceHelper helper);

  void inject(LoginMainActivity login);

  void inject(ChecksumFragment fragment);

  /**
   * Every setter is required. The implementation throws IllegalStateException from build() for the
   * first value left unset, and NullPointerException straight away for a null argument.
   */
  interface LoginComponentBuilder {

    /**
     * In DaggerLoginComponent this value only becomes the activity's logo resource id.
     */
    LoginComponentBuilder setMode(int mode);

    /**
     * In DaggerLoginComponent this value only becomes the activity's isRegister value.
     */
    LoginComponentBuilder setEnabled(boolean mode);

    LoginComponentBuilder setToken(String token);

    LoginComponentBuilder setAppModule(CallbackHost callbackHost);

    LoginComponentBuilder setNetworkModule(Reloadable loginMainHelper);

    LoginComponentBuilder setCacheModule(Resettable cacheModule);

    /**
     * In DaggerLoginComponent this value becomes the mode written into every injected target.
     */
    LoginComponentBuilder setRequestCode(int resid);

    LoginComponentBuilder setSettingsHolder(TextProvider settingsHolder);

    /**
     * In DaggerLoginComponent this value becomes the flag written into every target except the
     * activity.
     */
    LoginComponentBuilder setRememberMe(boolean isRegister);

    LoginComponentBuilder setApplicationComponent(ApplicationComponent appComponent);

    LoginComponentBuilder setConfigProvider(ConfigProvider configProvider);

    LoginComponentBuilder setAnalyticsModule(AnalyticsModule module);

    LoginComponentBuilder setStorageModule(StorageModule storageModule);

    LoginComponentBuilder setApiModule(ApiModule apiModule);

    LoginComponentBuilder setContext(Context context);

    LoginComponent build();

  }

}
