/*
 * Factory methods that create a new object on every call and keep no state of their own.
 * DaggerLoginComponent calls all three each time it injects a LoginMainActivity. It uses a default
 * LoginModule, since its builder offers no way to supply one.
 */
package com.torlanix.module.login.di.module;

import android.content.Context;

import com.torlanix.module.base.callback.AnalyticsModule;
import com.torlanix.module.base.callback.ApplicationComponent;
import com.torlanix.module.base.callback.ConfigProvider;
import com.torlanix.module.base.callback.LoginPresenter;
import com.torlanix.module.base.callback.Reloadable;
import com.torlanix.module.base.callback.StorageModule;
import com.torlanix.module.base.callback.StringTransformer;
import com.torlanix.module.base.utils.ThumbnailUrlRewriter;
import com.torlanix.module.login.LoginResultHandler;
import com.torlanix.module.login.storage.LoginPreferences;

public class LoginModule {

  /**
   * The activity receives the result as its string resolver.
   */
  public StringTransformer provideLoginRepository() {
    return new ThumbnailUrlRewriter();
  }

  /**
   * The arguments pass unchanged, in the same order, to the LoginResultHandler constructor.
   */
  public LoginPresenter provideLoginPresenter(Context context, ConfigProvider configProvider, ApplicationComponent appComponent, Reloadable loginMainHelper, StorageModule storageModule, AnalyticsModule vipMemberHelper) {
    return new LoginResultHandler(context, configProvider, appComponent, loginMainHelper, storageModule, vipMemberHelper);
  }

  public LoginPreferences provideLoginViewModel(Context context) {
    return new LoginPreferences(context);
  }
}
