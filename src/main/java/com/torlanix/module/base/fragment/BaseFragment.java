/*
 * Base for fragments hosted in an AppCompatActivity, wiring an ActionBarHelper into the lifecycle.
 * onCreate reads the action-bar mode from the arguments, onResume applies it and sets the bar's
 * elevation, and option selections go to the helper. The host activity is held only between
 * onAttach and onDetach, so the title and custom-view setters check isAdded before using it.
 * Subclasses supply the menu controller through createMenu, and tracked events are flushed on each
 * stop.
 */
package com.torlanix.module.base.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.torlanix.module.base.menu.MenuItemController;
import com.torlanix.module.base.analytics.TrackerProxy;
import com.torlanix.module.base.ui.ElevationLevel;

public abstract class BaseFragment extends Fragment {
    private static final String TAG = BaseFragment.class.getSimpleName();

    /**
     * Null before onAttach and after onDetach.
     */
    private AppCompatActivity activity;
    /**
     * KeepOriginal until onCreate overwrites it from the arguments.
     */
    private ActionBarHelper actionBarHelper = new ActionBarHelper(ActionBarHelper.ActionBarMode.KeepOriginal);

    protected MenuItemController menuHelper;

    public BaseFragment() {}

    public AppCompatActivity getAppCompatActivity() {
        return activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();

        actionBarHelper.initFromArguments(arguments, this);

        // Without this the framework never calls onCreateOptionsMenu or onOptionsItemSelected on
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        actionBarHelper.apply(this, activity);

        ElevationLevel level = getActionBarLevel();
        ElevationLevel.applyActivityElevation(getAppCompatActivity(), level);
    }

    protected ElevationLevel getActionBarLevel() {
        // A child fragment leaves the elevation unchanged so its parent's setting stands;
        // top-level fragments use LevelOne.
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            return ElevationLevel.DontChange;
        } else {

            return ElevationLevel.LevelOne;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        TrackerProxy.getInstance()
                    .flush();
    }

    public void setActionBarTitle(String value) {
        // Only reports a screen view under this value; the visible title is not changed.
        TrackerProxy.getInstance()
                    .trackScreen(value);
    }

    @Override
    public void onAttach(Activity activity) {
        if (!(activity instanceof AppCompatActivity)) {
            // Fails fast at attach time, since the helper and the setters need AppCompatActivity
            // methods.
            throw new IllegalStateException(getClass().getSimpleName() + " must be attached to a AppCompatActivity.");
        }

        this.activity = (AppCompatActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        activity = null;
        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns false for everything except home in back mode, so the item falls through to
        // other handlers.
        return actionBarHelper.handleMenuItem(item, activity);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // menuHelper is null until the menu is first created, and it is rebuilt each time the menu
        // is recreated.
        menuHelper = createMenu(menu);
    }

    public abstract MenuItemController createMenu(Menu menu);

    public void onVisibilityChanged(boolean visible) {
        //Do nothing in BaseFragment
    }

    /**
     * set ActionBar Title
     *
     * @param title ActionBar Title
     */
    public void setCustomTitle(@NonNull String title) {
        // The activity field is null when not attached, so the title is set only while added.
        if (isAdded()) {
            actionBarHelper.setTitleText(title, activity);
        }
    }

    /**
     * set ActionBar Title
     *
     * @param titleRes ActionBar Title resource id
     */
    public void setCustomTitleRes(@StringRes int titleRes) {
        if (isAdded()) {
            String title = activity.getString(titleRes);
            actionBarHelper.setTitleText(title, activity);
        }
    }

    /**
     * set ActionBar custom view
     *
     * @param customView ActionBar custom view.
     */
    public void setCustomView(View customView) {
        if (isAdded()) {
            actionBarHelper.setCustomView(customView, activity);
        }
    }

    public void setActionBarLogo() {
        if (isAdded()) {
            actionBarHelper.setLogo(activity);
        }
    }
}
