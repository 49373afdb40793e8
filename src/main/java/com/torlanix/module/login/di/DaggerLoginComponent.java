/*
 * Builds a login component from fifteen values supplied by the caller, then writes those values
 * into login screens and helpers whenever they are injected. The builder collects the values
 * through setters, and build() rejects any that are still unset. The constructor copies the values
 * once into the component's own fields, so builder changes made after build() never reach a built
 * component. Each inject call passes the target to a private helper that writes its fields through
 * static accessor classes. The activity helper also asks LoginModule for a new view model,
 * presenter and string transformer on every call.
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
import com.torlanix.module.login.LoginMainActivityInjector;
import com.torlanix.module.login.di.module.LoginModule;
import com.torlanix.module.login.fragment.ChecksumFragment;
import com.torlanix.module.login.fragment.ChecksumFragmentFields;
import com.torlanix.module.login.fragment.ChecksumNavigator;
import com.torlanix.module.login.fragment.FbPhoneCheckFragment;
import com.torlanix.module.login.fragment.FbPhoneCheckFragmentAccessor;
import com.torlanix.module.login.fragment.LoginMainFragment;
import com.torlanix.module.login.fragment.LoginMainFragmentAccessor;
import com.torlanix.module.login.fragment.LoginServiceHelper;
import com.torlanix.module.login.fragment.LoginSessionHelper;
import com.torlanix.module.login.fragment.LoginTrackerHelper;
import com.torlanix.module.login.fragment.PasswordFragmentAccessor;
import com.torlanix.module.login.fragment.SettingPasswordFragmentAccessor;

import dagger.internal.Preconditions;

/**
 * <p>
 * Support for the Login module
 * </p>
 */
public final class DaggerLoginComponent implements LoginComponent {
  /**
   * Create a builder for this component.
   */
  public static LoginComponentBuilder builder() {
    // Each call returns a new, empty builder, so builders never share values with each other.
    return new Builder2();
  }

  /**
   * Holds the value given to setRequestCode, not setMode (see initialize). Every inject helper
   * writes it into its target, and the activity receives it as its template id.
   */
  private Integer mode;

  /**
   * Holds the value given to setRememberMe, not setEnabled. Every helper except the activity one
   * writes it into its target.
   */
  private Boolean enabled;

  /**
   * Written as the phone number, login token, verify account or redirect url, depending on the
   * target. The service helper, tracker helper and phone-check dialog do not receive it.
   */
  private String token;

  private ApplicationComponent applicationComponent;

  private Context context;

  private LoginModule loginModuleDep;

  private ConfigProvider configProvider;

  /**
   * Holds the Reloadable given to setNetworkModule. It is used only as the fourth argument to
   * provideLoginPresenter.
   */
  private Reloadable loginMainHelper;

  private StorageModule storageModule;

  /**
   * Holds the AnalyticsModule given to setAnalyticsModule. It goes to the presenter provider and
   * also becomes the activity's navigator.
   */
  private AnalyticsModule apiModule;

  /**
   * Holds the ApiModule given to setApiModule. Its only use is as the activity's VIP member
   * helper.
   */
  private ApiModule analyticsModule;

  private CallbackHost appModule;

  private Resettable cacheModule;

  /**
   * Holds the value given to setMode. It is used only as the activity's logo resource id.
   */
  private Integer requestCode;

  /**
   * Holds the value given to setEnabled. It is used only as the activity's isRegister value.
   */
  private Boolean rememberMe;

  private TextProvider settingsHolder;

  private DaggerLoginComponent(Builder2 builder2) {
    initialize(builder2);
  }

  /**
   * The builder and component fields pair up crosswise: mode and requestCode swap, enabled and
   * rememberMe swap, and the AnalyticsModule and ApiModule fields swap names. Only references are
   * copied, so the component and the builder share the same injected objects.
   */
  private void initialize(final Builder2 builder2) {
    // For example, setMode(3) and setRequestCode(7) leave mode at 7 here and requestCode at 3 two
    // statements below.
    this.mode = builder2.requestCode;
    this.enabled = builder2.rememberMe;
    this.token = builder2.token;
    this.applicationComponent = builder2.applicationComponent;
    this.context = builder2.context;
    this.loginModuleDep = builder2.loginModule;
    this.configProvider = builder2.configProvider;
    this.loginMainHelper = builder2.networkModule;
    this.storageModule = builder2.storageModule;
    this.apiModule = builder2.loginMainHelper;
    this.analyticsModule = builder2.apiModule;
    this.appModule = builder2.appModule;
    this.cacheModule = builder2.cacheModule;
    this.requestCode = builder2.mode;
    this.rememberMe = builder2.enabled;
    this.settingsHolder = builder2.settingsHolder;
  }

  /**
   * Each public inject delegates to a private helper and ignores the instance that the helper
   * returns.
   */
  @Override
  public void inject(LoginServiceHelper helper) {
     injectLoginService(helper);
  }

  @Override
  public void inject(ChecksumNavigator view) {
     injectLoginView(view);
  }

  @Override
  public void inject(LoginMainFragment navigation) {
     injectLoginNavigation(navigation);
  }

  @Override
  public void inject(LoginTrackerHelper tracker) {
     injectLoginTracker(tracker);
  }

  @Override
  public void inject(LoginMainActivity activity) {
     injectLoginActivity(activity);
  }

  @Override
  public void inject(FbPhoneCheckFragment dialog) {
     injectLoginDialog(dialog);
  }

  @Override
  public void inject(ChecksumFragment fragment) {
     injectLoginFragment(fragment);
  }

  /**
   * Only mode and enabled are written to this target.
   */
  private LoginServiceHelper injectLoginService(LoginServiceHelper instance) {
    LoginSessionHelper.setSourceType(instance, this.mode);
    LoginSessionHelper.setAutoLogin(instance, this.enabled);
    return instance;
  }

  private ChecksumNavigator injectLoginView(ChecksumNavigator instance) {
    SettingPasswordFragmentAccessor.setSourceType(instance, this.mode);
    SettingPasswordFragmentAccessor.setPhoneNumber(instance, this.token);
    SettingPasswordFragmentAccessor.setAutoLogin(instance, this.enabled);
    return instance;
  }

  private LoginMainFragment injectLoginNavigation(LoginMainFragment instance) {
    LoginMainFragmentAccessor.setLoginType(instance, this.mode);
    LoginMainFragmentAccessor.setLoginToken(instance, this.token);
    LoginMainFragmentAccessor.setRegisterFlow(instance, this.enabled);
    return instance;
  }

  private LoginTrackerHelper injectLoginTracker(LoginTrackerHelper instance) {
    PasswordFragmentAccessor.setSourceType(instance, this.mode);
    PasswordFragmentAccessor.setAutoLogin(instance, this.enabled);
    return instance;
  }

  /**
   * The steps run in order, so if a provider call throws, the earlier injections on the activity
   * have already been applied. Each of the three LoginModule calls builds a new object, so two
   * activities never share a LoginPreferences, LoginResultHandler or ThumbnailUrlRewriter.
   */
  private LoginMainActivity injectLoginActivity(LoginMainActivity instance) {
    LoginMainActivityInjector.injectFacebookHelper(instance,
        applicationComponent);
    // checkNotNull throws NullPointerException with this message if the provider returns null.
    LoginMainActivityInjector.injectLoginPreferences(instance, Preconditions.checkNotNull(
        loginModuleDep.provideLoginViewModel(context),
        "Cannot return null from a non-@Nullable @Provides method"
        ));
    LoginMainActivityInjector.injectFragmentHelper(instance,
        Preconditions.checkNotNull(
            loginModuleDep.provideLoginPresenter(context, configProvider, applicationComponent, loginMainHelper, storageModule, apiModule),
            "Cannot return null from a non-@Nullable @Provides method"));
    LoginMainActivityInjector.injectVipMemberHelper(instance, analyticsModule
    );
    LoginMainActivityInjector.injectSessionHelper(instance, appModule
    );
    LoginMainActivityInjector.injectNavigator(instance, apiModule
    );
    // The template id is the setRequestCode value and the logo id below is the setMode value,
    // because of the crossed copy in initialize.
    LoginMainActivityInjector.injectTemplateId(instance, mode);
    LoginMainActivityInjector.injectRedirectUrl(instance, token);
    LoginMainActivityInjector.injectPageInitializer(instance, cacheModule
    );
    LoginMainActivityInjector.injectLogoResId(instance, requestCode);
    // Receives the value given to setEnabled.
    LoginMainActivityInjector.injectIsRegister(instance, rememberMe
    );
    LoginMainActivityInjector.injectPendingRequests(instance, this.settingsHolder
    );
    LoginMainActivityInjector.injectStringResolver(instance, Preconditions.checkNotNull(
        loginModuleDep.provideLoginRepository(),
        "Cannot return null from a non-@Nullable @Provides method"
        ));
    return instance;
  }

  private FbPhoneCheckFragment injectLoginDialog(FbPhoneCheckFragment instance) {
    FbPhoneCheckFragmentAccessor.setLoginType(instance, this.mode);
    FbPhoneCheckFragmentAccessor.setNeedsVerify(instance, this.enabled);
    return instance;
  }

  /**
   * Sets three fields: mode as the checksum type, token as the verify account and enabled as the
   * register flag.
   */
  private ChecksumFragment injectLoginFragment(ChecksumFragment instance) {
    ChecksumFragmentFields.setChecksumType(instance, this.mode);
    ChecksumFragmentFields.setVerifyAccount(instance, this.token);
    ChecksumFragmentFields.setRegister(instance, this.enabled);
    return instance;
  }

  /**
   * A mutable fluent builder in which every setter returns this. Each setter runs checkNotNull on
   * its argument, so passing null throws NullPointerException straight away instead of at build().
   */
  private static final class Builder2 implements LoginComponentBuilder {
    private Integer mode;

    private Boolean enabled;

    private String token;

    private ApplicationComponent applicationComponent;

    private Context context;

    private LoginModule loginModule;

    private ConfigProvider configProvider;

    private Reloadable networkModule;

    private StorageModule storageModule;

    private AnalyticsModule loginMainHelper;

    private ApiModule apiModule;

    private CallbackHost appModule;

    private Resettable cacheModule;

    private Integer requestCode;

    private Boolean rememberMe;

    private TextProvider settingsHolder;

    /**
     * Checks the required values in a fixed order and throws IllegalStateException naming the type
     * of the first one still null. Both int values report Integer and both boolean values report
     * Boolean, so the message does not show which of each pair was skipped. Calling build() twice
     * gives two components holding the same references.
     */
    @Override
    public LoginComponent build() {
      // No setter assigns loginModule, so this default instance is always created.
      if (loginModule == null) {
        this.loginModule = new LoginModule();
      }
      if (appModule == null) {
        throw new IllegalStateException(CallbackHost.class.getCanonicalName() + " must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      if (token == null) {
        throw new IllegalStateException(String.class.getCanonicalName() + " must be set");
      }
      if (configProvider == null) {
        throw new IllegalStateException(ConfigProvider.class.getCanonicalName() + " must be set");
      }
      if (apiModule == null) {
        throw new IllegalStateException(ApiModule.class.getCanonicalName() + " must be set");
      }
      if (settingsHolder == null) {
        throw new IllegalStateException(TextProvider.class.getCanonicalName() + " must be set");
      }
      if (loginMainHelper == null) {
        throw new IllegalStateException(AnalyticsModule.class.getCanonicalName() + " must be set");
      }
      if (cacheModule == null) {
        throw new IllegalStateException(Resettable.class.getCanonicalName() + " must be set");
      }
      if (mode == null) {
        throw new IllegalStateException(Integer.class.getCanonicalName() + " must be set");
      }
      if (enabled == null) {
        throw new IllegalStateException(Boolean.class.getCanonicalName() + " must be set");
      }
      if (networkModule == null) {
        throw new IllegalStateException(Reloadable.class.getCanonicalName() + " must be set");
      }
      if (storageModule == null) {
        throw new IllegalStateException(StorageModule.class.getCanonicalName() + " must be set");
      }
      if (requestCode == null) {
        throw new IllegalStateException(Integer.class.getCanonicalName() + " must be set");
      }
      if (rememberMe == null) {
        throw new IllegalStateException(Boolean.class.getCanonicalName() + " must be set");
      }
      if (context == null) {
        throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
      }
      return new DaggerLoginComponent(this);
    }

    @Override
    public LoginComponentBuilder setAppModule(CallbackHost module) {
      this.appModule = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public LoginComponentBuilder setApplicationComponent(ApplicationComponent component) {
      this.applicationComponent = Preconditions.checkNotNull(component);
      return this;
    }

    @Override
    public LoginComponentBuilder setToken(String param) {
      this.token = Preconditions.checkNotNull(param);
      return this;
    }

    @Override
    public LoginComponentBuilder setConfigProvider(ConfigProvider param) {
      this.configProvider = Preconditions.checkNotNull(param);
      return this;
    }

    @Override
    public LoginComponentBuilder setApiModule(ApiModule param) {
      this.apiModule = Preconditions.checkNotNull(param);
      return this;
    }

    @Override
    public LoginComponentBuilder setSettingsHolder(TextProvider param) {
      this.settingsHolder = Preconditions.checkNotNull(param);
      return this;
    }

    /**
     * Stored under the field named loginMainHelper, which initialize copies into the component's
     * apiModule field.
     */
    @Override
    public LoginComponentBuilder setAnalyticsModule(AnalyticsModule param) {
      this.loginMainHelper = Preconditions.checkNotNull(param);
      return this;
    }

    @Override
    public LoginComponentBuilder setCacheModule(Resettable param) {
      this.cacheModule = Preconditions.checkNotNull(param);
      return this;
    }

    /**
     * The int is boxed to an Integer, so this check cannot fail. The value reaches the component's
     * requestCode field, not its mode field.
     */
    @Override
    public LoginComponentBuilder setMode(int param) {
      this.mode = Preconditions.checkNotNull(param);
      return this;
    }

    @Override
    public LoginComponentBuilder setEnabled(boolean param) {
      this.enabled = Preconditions.checkNotNull(param);
      return this;
    }

    /**
     * Stored as networkModule, which becomes the component's loginMainHelper.
     */
    @Override
    public LoginComponentBuilder setNetworkModule(Reloadable param) {
      this.networkModule = Preconditions.checkNotNull(param);
      return this;
    }

    @Override
    public LoginComponentBuilder setStorageModule(StorageModule param) {
      this.storageModule = Preconditions.checkNotNull(param);
      return this;
    }

    /**
     * The value reaches the component's mode field, which every inject helper writes into its
     * target.
     */
    @Override
    public LoginComponentBuilder setRequestCode(int param) {
      this.requestCode = Preconditions.checkNotNull(param);
      return this;
    }

    /**
     * The value reaches the component's enabled field, not its rememberMe field.
     */
    @Override
    public LoginComponentBuilder setRememberMe(boolean param) {
      this.rememberMe = Preconditions.checkNotNull(param);
      return this;
    }

    @Override
    public LoginComponentBuilder setContext(Context param) {
      this.context = Preconditions.checkNotNull(param);
      return this;
    }
  }
}
