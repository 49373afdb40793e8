/*
 * Base activity that sets the status bar colour, shadows the toolbar, applies a per-screen
 * elevation level and shows a connectivity notice. On Lollipop and later, onCreate draws the
 * system bar background in the global theme colour. onResume logs app activation and applies the
 * level from getLevel, and onPause logs deactivation. When the window gains focus and checking is
 * on, a connectivity callback is registered that shows the notice while offline and dismisses it
 * once online. onPause dismisses the notice and unregisters, so the notice never outlives the
 * paused screen.
 */
package com.torlanix.module.base.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.appevents.AppEventsLogger;
import com.torlanix.module.base.utils.DeviceUtils2;
import com.torlanix.module.base.utils.NetworkUtils;
import com.torlanix.module.base.ui.ElevationHelper;
import com.torlanix.module.base.ui.ElevationLevel;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.module.base.util.ConnectivityReceiver;

/**
 * 基底Activity
 */
public class BaseActivity extends AppCompatActivity {

    private ConnectivityReceiver focusWatcher = new ConnectivityReceiver();
    private NetworkSnackbar noticeHandler = new NetworkSnackbar();
    /**
     * When true, each gain of window focus registers the connectivity callback.
     */
    private boolean checkOnFocus = true;

    @TargetApi(21)
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // setStatusBarColor and the system-bar flag exist only from API 21, hence the guard and
        // the TargetApi annotation.
        if (DeviceUtils2.isAtLeastLollipop()) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ThemeColors.getGlobalNaviStatus());
        }
    }

    @Override
    public void setSupportActionBar(@Nullable Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        ElevationHelper.applyToolbarShadow(toolbar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this);
        ElevationLevel.applyActivityElevation(this, getLevel());
    }

    /**
     * Subclasses override this to choose the elevation level applied on each resume; the default
     * is LevelOne.
     */
    protected ElevationLevel getLevel() {
        return ElevationLevel.LevelOne;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Focus is gained on first show and again after dialogs or other windows close, so
        // registration follows focus rather than onResume.
        if (hasFocus && checkOnFocus) {
            focusWatcher.register(this, new ConnectivityReceiver.ConnectivityCallback() {
                @Override
                public void onConnectivityChanged(Context context) {
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        onCheckFailed(context);
                    } else {
                        onCheckPassed();
                    }
                }
            });
        }
    }

    private void onCheckFailed(Context context) {
        this.noticeHandler.show(context);
    }

    private void onCheckPassed() {
        this.noticeHandler.dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
        // Hides any visible offline notice before the callback is removed, so it cannot be left on
        // screen.
        onCheckPassed();
        focusWatcher.unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Only affects later focus gains; turning it off does not remove a registration already made,
     * which stays until onPause.
     */
    public void setCheckOnFocus(boolean checkOnFocus) {
        this.checkOnFocus = checkOnFocus;
    }
}
