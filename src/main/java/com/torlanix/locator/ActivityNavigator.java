/*
 * Builds an explicit Intent for one Activity class from values gathered through chained setters,
 * then starts it in navigate. The fields hold pending settings, with -1 or null meaning unset, so
 * navigate applies only the ones a caller set. create() presets the zoom_in/none_anim transition,
 * after which setTarget must be called before navigate. When DeviceUtils2 reports low memory,
 * navigate launches the main activity and shows a toast, then starts the target as well.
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

public class ActivityNavigator implements Navigator {

    /**
     * Passed straight to the Intent constructor in navigate, so setTarget has to run first.
     */
    private Class<? extends Activity> activityClass;
    private Bundle extras = null;
    /**
     * -1 means no flags were given; any other value replaces the Intent's flags as a whole rather
     * than adding bits.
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
        Intent intent = new Intent(context, activityClass);
        if (extras != null) {
            intent.putExtras(extras);
        }

        if (flags != -1) {
            intent.setFlags(flags);
        }

        // Both resources must be set, and the context must be an Activity, because
        // overridePendingTransition exists only on Activity.
        if (enterAnim != -1 && exitAnim != -1) {
            if (context instanceof Activity)
                ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
        }

        if (action != null) {
            intent.setAction(action);
        }

        // Low-memory path: the main activity is started first and the target after it, with the
        // low_memory string shown as a short toast between them.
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

    public ActivityNavigator setShowLowMemoryToast(boolean showLowMemoryToast) {
        this.showLowMemoryToast = showLowMemoryToast;
        return this;
    }

    /**
     * Presets the transition to zoom_in and none_anim, which a later setTransition call can
     * overwrite; the target is still unset here.
     */
    public static final ActivityNavigator create() {
        return new ActivityNavigator()
                .setTransition(AppResources.Anims.zoom_in, AppResources.Anims.none_anim);
    }

    public ActivityNavigator setTarget(Class<? extends Activity> activityClass) {
        this.activityClass = activityClass;
        return this;
    }

    public ActivityNavigator setArguments(Bundle extras) {
        this.extras = extras;
        return this;
    }

    public ActivityNavigator setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    public ActivityNavigator setTransition(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        return this;
    }

    public ActivityNavigator setAction(String action) {
        this.action = action;
        return this;
    }

    public boolean isLowMemory() {
        return DeviceUtils2.isLowMemory();
    }
}
