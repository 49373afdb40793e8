/*
 * Decides how a fragment's screen configures the support action bar. putShowAsBack or
 * putShowAsHome writes a mode into the fragment's arguments under a private key. initFromArguments
 * reads it back during onCreate, apply acts on it during onResume, and handleMenuItem acts on it
 * when the home item is pressed. Child fragments are always skipped, so only the top-level
 * fragment shapes the bar. The remaining methods replace the bar's title with a custom view: a
 * styled single-line title, any given view, or the app's placeholder drawable as a logo.
 */
package com.torlanix.module.base.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.module.base.appinfo.AppContextProxy;
import com.torlanix.module.base.ui.ThemeColors;

import java.io.Serializable;

import com.torlanix.module.base.AppResources;

public class ActionBarHelper {
    private static final String TAG = ActionBarHelper.class.getSimpleName();

    /**
     * The same key is used for writing and for reading the mode, so arguments written by the put
     * methods are understood only by this helper.
     */
    private static final String MODE_ARGUMENT_KEY = TAG + "com.torlanix.retrofit.appcompat.actionbar.mode";
    private static final ActionBarMode DEFAULT_MODE = ActionBarMode.KeepOriginal;

    /**
     * Null for a helper built without a mode, or after clear, until setMode or initFromArguments
     * assigns one.
     */
    private ActionBarMode mode;
    private String fragmentName;

    public interface ActionBarCallback {
        void onShowAsBack();
        void onShowAsHome();
    }

    public enum ActionBarMode {
        ShowAsHome,
        ShowAsBack,
        KeepOriginal
    }

    public ActionBarHelper() {
    }

    public ActionBarHelper(ActionBarMode mode) {
        this.mode = mode;
    }

    private int getDisplayFlags() {
        // DISPLAY_SHOW_CUSTOM is always set so the custom title view stays visible; for example,
        // ShowAsBack yields SHOW_CUSTOM plus HOME_AS_UP, while KeepOriginal yields SHOW_CUSTOM
        // alone.
        int displayFlags = ActionBar.DISPLAY_SHOW_CUSTOM;
        switch (mode) {
            case ShowAsHome:
                displayFlags |= ActionBar.DISPLAY_SHOW_HOME;
                break;
            case ShowAsBack:
                displayFlags |= ActionBar.DISPLAY_HOME_AS_UP;
                break;
            default:
                break;
        }
        return displayFlags;
    }

    public final void setModeFromSerializable(Serializable serializable) {
        ActionBarMode mode = DEFAULT_MODE;
        // Every path ends in a mode: null gives KeepOriginal, an ActionBarMode is used as is, and
        // any other type is logged and falls back to DEFAULT_MODE.
        if (serializable == null) {
            mode = ActionBarMode.KeepOriginal;
        } else {
            try {
                ActionBarMode mode1 = (ActionBarMode) serializable;
                setMode(mode1);
                return;
            } catch (ClassCastException e) {
                Log.e(TAG, "cannot cast to ActionBarMode, please check input Serializable");
            }
        }
        setMode(mode);
    }

    public void setMode(ActionBarMode mode) {
        this.mode = mode;
    }

    final public static void putShowAsBack(Bundle arguments) throws NullPointerException {
        // Unlike putShowAsHome, a null bundle is rejected rather than created, so the caller must
        // supply the bundle it will pass to the fragment.
        if (arguments == null) {
            throw new NullPointerException("argument is NULL");
        }
        arguments.putSerializable(MODE_ARGUMENT_KEY, ActionBarMode.ShowAsBack);
    }

    static public void putShowAsHome(Fragment fragment) throws NullPointerException {
        Bundle arguments = fragment.getArguments();
        // Creates and attaches arguments when the fragment has none; the fragment should not yet
        // be added, since its arguments are read in onCreate.
        if (arguments == null) {
            arguments = new Bundle();
            fragment.setArguments(arguments);
        }
        arguments.putSerializable(MODE_ARGUMENT_KEY, ActionBarMode.ShowAsHome);
    }

    public void initFromArguments(Bundle arguments, Fragment fragment) {
        Class<? extends Fragment> aClass = fragment.getClass();
        String fragmentName = aClass.getName();

        ActionBarMode defaultMode = ActionBarMode.KeepOriginal;

        // Child fragments get DEFAULT_MODE whatever their arguments hold, matching apply, which
        // ignores them.
        if (fragment.getParentFragment() != null) {
            Log.e(TAG, "Fragment " + fragmentName + " is children fragment. ActionBar setting would be ignore.");
            setMode(DEFAULT_MODE);
        } else {
            if (arguments != null && arguments.containsKey(MODE_ARGUMENT_KEY)) {
                Serializable actionBarMode = arguments.getSerializable(MODE_ARGUMENT_KEY);
                setModeFromSerializable(actionBarMode);
                Log.e(TAG, "ActionBarMode of Fragment " + fragmentName + " is set as " + defaultMode.name());
            } else {
                Log.e(TAG, "Cannot find ActionBarMode parameter in Fragment " + fragmentName + " . Please use addActionBarMode add necessary Mode");
                defaultMode = AppContextProxy.getInstance()
                                             .getConfig().debugMode ? DEFAULT_MODE : DEFAULT_MODE;

                setMode(defaultMode);
            }
        }
        this.fragmentName = fragmentName;
    }

    /**
     * Forgets the mode and fragment name, as in a newly created helper.
     */
    public void clear() {
        mode = null;
        fragmentName = null;
    }

    public void useHomeMode() {
        setMode(ActionBarMode.ShowAsHome);
    }

    public void apply(Fragment fragment, AppCompatActivity activity) {
        // Child fragments never touch the bar, leaving it to the fragment that hosts them.
        if (fragment.getParentFragment() != null) {
            Log.e(TAG, "fragment " + fragmentName + " is children fragment skip onResume operation");
        } else {
            if (activity instanceof ActionBarCallback) {
                // The activity must have a support action bar here; its existing options are kept,
                // and SHOW_CUSTOM is added by OR rather than replacing them.
                int displayFlags = activity.getSupportActionBar()
                        .getDisplayOptions();
                displayFlags |= ActionBar.DISPLAY_SHOW_CUSTOM;
                activity.getSupportActionBar()
                        .setDisplayOptions(displayFlags);
                // For ShowAsBack or ShowAsHome the activity's callback does the rest; KeepOriginal
                // calls neither.
                if (mode == ActionBarMode.ShowAsBack) {
                    ((ActionBarCallback) activity).onShowAsBack();
                } else if (mode == ActionBarMode.ShowAsHome) {
                    ((ActionBarCallback) activity).onShowAsHome();
                }
            } else if (mode != ActionBarMode.KeepOriginal) {
                // Activities without the callback get their options replaced outright, so flags
                // not produced by getDisplayFlags, such as the built-in title, are cleared;
                // KeepOriginal leaves the bar untouched.
                int displayFlags = getDisplayFlags();
                activity.getSupportActionBar()
                        .setDisplayOptions(displayFlags);
            }
        }
    }

    public boolean handleMenuItem(MenuItem item, AppCompatActivity activity) {
        boolean isHandle = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                // The home press is consumed only in back mode; returning false otherwise lets the
                // activity or other fragments handle it.
                if (mode == ActionBarMode.ShowAsBack) {
                    isHandle = true;
                    activity.onBackPressed();
                }
                break;
        }
        return isHandle;
    }

    public void setTitleText(@NonNull String title, AppCompatActivity activity) {
        if (activity != null && activity.getSupportActionBar() != null) {
            // A new TextView is built on each call and replaces the previous custom view.
            TextView titleView = new TextView(activity);
            titleView.setText(title);
            titleView.setSingleLine(true);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            // The colour is applied after the text appearance so the ThemeColors header colour
            // wins over any colour in the style.
            titleView.setTextAppearance(activity, AppResources.StyleRes.MyTitleText);
            titleView.setTextColor(ThemeColors.getGlobalHeaderLinkFontColor());
            // Full width with end ellipsis keeps a long title on one line, cut at the bar's edge.
            ActionBar.LayoutParams actionBarParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                                                                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                                Gravity.LEFT);
            activity.getSupportActionBar()
                    .setDisplayShowTitleEnabled(false); // hide original title
            activity.getSupportActionBar()
                    .setCustomView(titleView, actionBarParams);
        }
    }

    public void setCustomView(View customView, AppCompatActivity activity) {
        if (activity != null && activity.getSupportActionBar() != null) {
            // Unlike the title, the custom view takes only its own width.
            ActionBar.LayoutParams actionBarParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                                Gravity.LEFT);

            ActionBar actionBar = activity.getSupportActionBar();
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setCustomView(customView, actionBarParams);
        }
    }

    public void setLogo(AppCompatActivity activity) {
        if (activity != null) {
            ImageView localImageView = new ImageView(activity);
            localImageView.setImageDrawable(AppContextProxy.getInstance().getPlaceholder());
            setCustomView(localImageView, activity);
        }
    }

}
