/*
 * Opens content in WebViewContentActivity, passing a class name and an arguments Bundle as Intent
 * extras under the same keys the fragment host uses. Instances come from of(), which sets the
 * class, the CONTENT_REDIRECT action and a zoom_in/none_anim transition, because the class and
 * transition setters are private. Only arguments, action and the animated flag stay changeable
 * afterwards. navigate skips every setting still at its -1 or null default, and under low memory
 * starts the main activity and shows a toast before starting WebViewContentActivity.
 */
package com.torlanix.locator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.torlanix.AppResources;
import com.torlanix.ad.AppNavigator;
import com.torlanix.module.base.utils.DeviceUtils2;
import com.torlanix.module.base.navigation.Navigator;
import com.torlanix.web.WebViewContentActivity;

public class WebViewNavigator implements Navigator {
    private Class<?> fragmentClass;
    private Bundle extras = null;
    /**
     * -1 marks no flags, so navigate leaves the Intent's flags untouched.
     */
    private int flags = -1;
    private int enterAnim = -1;
    private int exitAnim = -1;
    private String action;
    private boolean showLowMemoryToast = false;

    @Override
    public Navigator setAnimated(boolean animated) {
        return setShowLowMemoryToast(animated);
    }

    @Override
    public void navigate(Context context) {

        Intent intent = new Intent(context, WebViewContentActivity.class);

        // The class is sent by name only; WebViewContentActivity receives a string, not a Class
        // object.
        if (fragmentClass != null) {
            intent.putExtra("com.torlanix.extra.targetName",
                    fragmentClass.getName());
        }

        if (extras != null) {
            // Nested as a single Bundle extra, not merged, so the receiver reads it back under
            // this one key.
            intent.putExtra("com.torlanix.extra.targetArguments", extras);
        }

        if (flags != -1) {
            intent.setFlags(flags);
        }

        // Skipped unless both animations are set and the context is an Activity, since only
        // Activity can override the pending transition.
        if (enterAnim != -1 && exitAnim != -1) {
            if (context instanceof Activity)
                ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
        }

        if (action != null) {
            intent.setAction(action);
        }

        // When memory is low the main activity is launched first, a short low_memory toast is
        // shown, and the web activity is still started afterwards.
        if (isLowMemory()) {
            AppNavigator.startMainActivity(context);
            String hint = context.getString(AppResources.StringRes2.low_memory);
            Toast.makeText(context, hint, Toast.LENGTH_SHORT).show();
            context.startActivity(intent);
        } else {
            context.startActivity(intent);
        }

    }

    @Override
    public boolean isAnimated() {
        return showLowMemoryToast;
    }

    public WebViewNavigator setShowLowMemoryToast(boolean showLowMemoryToast) {
        this.showLowMemoryToast = showLowMemoryToast;
        return this;
    }

    /**
     * Builds the preset navigator; the action can be replaced later through setAction, but the
     * class and transition only through this method.
     */
    public static final WebViewNavigator of(Class<?> fragmentClass) {
        return new WebViewNavigator()
                .setFragmentClass(fragmentClass)
                .setAction("com.torlanix.CONTENT_REDIRECT")
                .setTransition(AppResources.Anims.zoom_in, AppResources.Anims.none_anim);
    }

    private WebViewNavigator setFragmentClass(Class<?> fragmentClass) {
        this.fragmentClass = fragmentClass;
        return this;
    }

    public WebViewNavigator setArguments(Bundle extras) {
        this.extras = extras;
        return this;
    }

    private WebViewNavigator setTransition(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        return this;
    }

    public WebViewNavigator setAction(String action) {
        this.action = action;
        return this;
    }

    public boolean isLowMemory() {
        return DeviceUtils2.isLowMemory();
    }
}
