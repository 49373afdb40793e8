/*
 * ListFragment counterpart of the base fragment. It reads the action-bar mode from the arguments
 * in onCreate, applies it and the bar's elevation in onResume, routes option selections to the
 * helper and flushes tracking on stop. It always builds a cart-and-search menu controller instead
 * of asking subclasses for one. Its title setters need the fragment to be added, because the
 * activity is held only between attach and detach.
 */
package com.torlanix.module.base.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.torlanix.module.base.menu.CartSearchMenuController;
import com.torlanix.module.base.analytics.TrackerProxy;
import com.torlanix.module.base.ui.ElevationLevel;

public class BaseListFragment extends ListFragment {
    private AppCompatActivity activity;
    private ActionBarHelper actionBarHelper = new ActionBarHelper(ActionBarHelper.ActionBarMode.KeepOriginal);

    protected CartSearchMenuController menuHelper;

    public BaseListFragment() {}

    public AppCompatActivity getAppCompatActivity() {
        return activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();

        actionBarHelper.initFromArguments(arguments, this);

        // Required for the menu callbacks below to reach this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        // Rejected early because the helper's action-bar calls need an AppCompatActivity.
        if (!(activity instanceof AppCompatActivity)) {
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
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, so the bar is set again for this fragment each time it comes
        // back to the foreground.
        actionBarHelper.apply(this, activity);

        ElevationLevel.applyActivityElevation(getAppCompatActivity(), getActionBarLevel());
    }

    protected ElevationLevel getActionBarLevel() {
        Fragment parentFragment = getParentFragment();
        // Children leave the elevation to their parent.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return actionBarHelper.handleMenuItem(item, activity);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // menuHelper stays null until the options menu is created.
        menuHelper = new CartSearchMenuController(menu);
    }

    /**
     * Reports a screen view under this name; the title is not changed.
     */
    public void sendGaScreenName(String screenName) {
        TrackerProxy.getInstance()
                    .trackScreen(screenName);
    }

    public void setCustomTitle(@NonNull String title) {
        // Skipped while not added, when the activity field may be null.
        if (isAdded()) {
            actionBarHelper.setTitleText(title, activity);
        }
    }

    public void setCustomTitleRes(@StringRes int titleRes) {
        if (isAdded()) {
            String title = activity.getString(titleRes);
            actionBarHelper.setTitleText(title, activity);
        }
    }
}
