/*
 * Base class for map screens. It is a map fragment that must be hosted by an AppCompatActivity and
 * holds that activity between attach and detach. Action bar setup, menu item handling and title
 * text all go through an ActionBarHelper built in KeepOriginal mode. The helper is initialized
 * from the fragment arguments in onCreate and applied again on every resume. The options menu is
 * wrapped in a CartSearchMenuController that subclasses reach through the protected menu field.
 */
package com.torlanix.o2oshop;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.google.android.gms.maps.SupportMapFragment;
import com.torlanix.module.base.fragment.ActionBarHelper;
import com.torlanix.module.base.menu.CartSearchMenuController;

public class BaseMapFragment extends SupportMapFragment {
    private ActionBarHelper fragmentHelper;
    private AppCompatActivity activity;
    protected CartSearchMenuController menu;

    public BaseMapFragment() {
        this.fragmentHelper = new ActionBarHelper(ActionBarHelper.ActionBarMode.KeepOriginal);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        this.fragmentHelper.initFromArguments(bundle, this);
        this.setHasOptionsMenu(true);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return this.fragmentHelper.handleMenuItem(item, this.activity);
    }

    public void onAttach(Activity activity) {
        if (!(activity instanceof AppCompatActivity)) {
            // The check runs before super.onAttach, so a wrong host type fails before the fragment
            // is attached at all.
            throw new IllegalStateException(this.getClass().getSimpleName() + " must be attached to a FragmentActivity!");
        } else {
            this.activity = (AppCompatActivity) activity;
            super.onAttach(activity);
        }
    }

    public void onDetach() {
        this.activity = null;
        super.onDetach();
    }

    public void onResume() {
        super.onResume();
        this.fragmentHelper.apply(this, this.activity);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        this.menu = new CartSearchMenuController(menu);
    }

    /**
     * Relies on the activity field, so this only works between onAttach and onDetach.
     */
    public void showTitle(@StringRes int id) {
        String title = this.activity.getString(id);
        this.fragmentHelper.setTitleText(title, this.activity);
    }
}
