/*
 * Opens a fragment by starting the ContentFragmentHolder activity with the fragment's class name
 * and its arguments as Intent extras, leaving that host to build the fragment. of() fixes the
 * fragment class, the CONTENT_REDIRECT action and a zoom_in/none_anim transition, since the class
 * and transition have no public setters. navigate applies only the settings that differ from their
 * -1 or null defaults. On low memory it first launches the main activity and shows a toast, then
 * starts the host anyway.
 */
package com.torlanix.locator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.torlanix.AppResources;
import com.torlanix.ContentFragmentHolder;
import com.torlanix.ad.AppNavigator;
import com.torlanix.module.base.utils.DeviceUtils2;
import com.torlanix.module.base.navigation.Navigator;

public class FragmentNavigator implements Navigator {

    private Class<?> fragmentClass;
    private Bundle extras = null;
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

        Intent intent = new Intent(context, ContentFragmentHolder.class);

        if (fragmentClass != null) {
            // The class travels as its fully qualified name under this key, so the host has to
            // resolve it by name; with no class set the extra is simply absent.
            intent.putExtra("com.torlanix.extra.targetName",
                    fragmentClass.getName());
        }

        if (extras != null) {
            // Arguments go in as one nested Bundle under their own key rather than being merged
            // into the Intent's extras, keeping them apart from the target name.
            intent.putExtra("com.torlanix.extra.targetArguments", extras);
        }

        if (flags != -1) {
            intent.setFlags(flags);
        }

        // Runs only when both animation ids are set and the context is an Activity, the one type
        // that offers overridePendingTransition.
        if (enterAnim != -1 && exitAnim != -1) {
            if (context instanceof Activity)
                ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
        }

        if (action != null) {
            intent.setAction(action);
        }

        // Same low-memory handling as the other navigators: main activity first, a toast with the
        // low_memory text, then the host activity.
        if (isLowMemory()) {
            AppNavigator.startMainActivity(context);
            CharSequence hint = context.getText(AppResources.StringRes2.low_memory);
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

    public FragmentNavigator setShowLowMemoryToast(boolean showLowMemoryToast) {
        this.showLowMemoryToast = showLowMemoryToast;
        return this;
    }

    /**
     * Entry point that sets the fragment class and transition, which are reachable only through
     * private setters, and sets the redirect action that setAction may replace.
     */
    public static final FragmentNavigator of(Class<?> fragmentClass) {
        return new FragmentNavigator()
                .setFragmentClass(fragmentClass)
                .setAction("com.torlanix.CONTENT_REDIRECT")
                .setTransition(AppResources.Anims.zoom_in, AppResources.Anims.none_anim);
    }

    private FragmentNavigator setFragmentClass(Class<?> fragmentClass) {
        this.fragmentClass = fragmentClass;
        return this;
    }

    public FragmentNavigator setArguments(Bundle extras) {
        this.extras = extras;
        return this;
    }

    private FragmentNavigator setTransition(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        return this;
    }

    public FragmentNavigator setAction(String action) {
        this.action = action;
        return this;
    }

    public boolean isLowMemory() {
        return DeviceUtils2.isLowMemory();
    }
}
