/*
 * Dagger component that injects the application object. Its builder demands an Application before
 * building, and inject installs a DispatchingAndroidInjector built from an empty map as the app's
 * activity injector.
 */
package com.torlanix.di.app;

import android.app.Application;

import com.torlanix.TorlaNixApp;
import com.torlanix.TorlaNixAppInjector;

import java.util.Collections;

public final class DaggerTorlaNixAppComponent implements TorlaNixAppComponent {

  /**
   * The builder's application is checked but not kept by the component.
   */
  private DaggerTorlaNixAppComponent(Builder builder) {
  }

  public static TorlaNixAppComponent.Builder2 builder() {
    return new Builder();
  }

  @Override
  public void inject(TorlaNixApp torlaNixApp) {
    injectMembers(torlaNixApp);
  }

  private TorlaNixApp injectMembers(TorlaNixApp torlaNixApp) {
    TorlaNixAppInjector.setActivityInjector(torlaNixApp,
        dagger.android.DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(Collections.emptyMap()));
    return torlaNixApp;
  }

  private static final class Builder implements TorlaNixAppComponent.Builder2 {
    private Application application;

    @Override
    public Builder setApplication(Application application) {
      this.application = dagger.internal.Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public TorlaNixAppComponent build() {
      // setApplication rejects null through checkNotNull, so this fires only when setApplication
      // was never called.
      if (application == null) {
        throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
      }
      return new DaggerTorlaNixAppComponent(this);
    }
  }
}
