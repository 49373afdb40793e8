/*
 * Injection contract for the application object, built through Builder2 once setApplication has
 * supplied the Application.
 */
package com.torlanix.di.app;

import android.app.Application;

import com.torlanix.TorlaNixApp;

public interface TorlaNixAppComponent {

    void inject(TorlaNixApp torlaNixApp);

    interface Builder2 {

        Builder2 setApplication(Application application);

        TorlaNixAppComponent build();
    }

}
