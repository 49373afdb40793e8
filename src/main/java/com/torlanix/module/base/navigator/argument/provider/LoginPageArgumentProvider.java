/*
 * Packs the login page's arguments: a fragment name, that fragment's own argument Bundle nested as
 * a single value, and a sticky-posting flag. The builder fills a fresh Bundle, and the provider
 * reads the same fully qualified keys back from the Bundle it receives.
 */
package com.torlanix.module.base.navigator.argument.provider;

import android.os.Bundle;

public class LoginPageArgumentProvider {

    private Bundle bundle;

    public LoginPageArgumentProvider(final Bundle bundle) {
        this.bundle = bundle;
    }

    public String getRealFragment() {
        // Null when no fragment name was set.
        return bundle.getString("com.torlanix.module.base.navigator.argument.provider.LoginPageArgumentProvider.RealFragment");
    }

    public Bundle getRealArgument() {
        // Returns the nested Bundle as stored, or null when none was set.
        return bundle.getBundle("com.torlanix.module.base.navigator.argument.provider.LoginPageArgumentProvider.RealArgument");
    }

    public boolean isPostSticky() {
        // False when the flag was never set.
        return bundle.getBoolean("com.torlanix.module.base.navigator.argument.provider.LoginPageArgumentProvider.IsPostSticky");
    }

    public static class LoginPageBuilder {

        private Bundle bundle;

        public LoginPageBuilder() {
            bundle = new Bundle();
        }

        public LoginPageBuilder setRealFragment(final String fragmentName) {
            bundle.putString("com.torlanix.module.base.navigator.argument.provider.LoginPageArgumentProvider.RealFragment", fragmentName);
            return this;
        }

        public LoginPageBuilder setRealArgument(final Bundle realArgumentBundle) {
            // Nests the whole Bundle under one key, so the inner arguments keep their own keys and
            // never collide with this page's keys.
            bundle.putBundle("com.torlanix.module.base.navigator.argument.provider.LoginPageArgumentProvider.RealArgument", realArgumentBundle);
            return this;
        }

        public LoginPageBuilder setPostSticky(final boolean isPostSticky) {
            bundle.putBoolean("com.torlanix.module.base.navigator.argument.provider.LoginPageArgumentProvider.IsPostSticky", isPostSticky);
            return this;
        }

        public Bundle build() {
            // The same Bundle instance the setters wrote into, not a snapshot.
            return bundle;
        }
    }
}
