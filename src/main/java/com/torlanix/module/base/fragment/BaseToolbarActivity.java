/*
 * Base activity that hosts one content fragment under a toolbar with a back arrow and a search
 * menu whose badge stays current. onCreate builds the toolbar and places the fragment from
 * getContentFragment into the content frame with slide animations. Between onStart and onStop the
 * activity is registered on the default event bus, and each EmptyHolder event refreshes the menu
 * badge. Back presses and finish consult the current content fragment, which can consume the back
 * press or be told to refresh before the activity closes.
 */
package com.torlanix.module.base.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.torlanix.module.base.AppResources;
import com.torlanix.module.base.Refreshable;
import com.torlanix.module.base.empty.EmptyHolder;
import com.torlanix.module.base.utils.Checkable;
import com.torlanix.module.base.menu.BasicMenuInflater;
import com.torlanix.module.base.menu.CartSearchMenuController;
import com.torlanix.module.base.navigation.FragmentNavigator;
import com.torlanix.module.base.ui.ElevationHelper;
import com.torlanix.module.base.ui.ThemeColors;

import de.greenrobot.event.EventBus;

public abstract class BaseToolbarActivity extends BaseActivity {

    private CartSearchMenuController searchMenuHelper;
    private MenuItem searchItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before super.onCreate and setContentView add content,
        // otherwise the platform rejects the request.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.content_holder);

        Toolbar toolbar = (Toolbar) findViewById(AppResources.IdRes2.toolbar);
        // An empty title stops the action bar from showing the activity label over the toolbar.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The back drawable is run through the shadow helper with the theme's navigation icon
        // colour, passed twice for its two colour parameters.
        toolbar.setNavigationIcon(ElevationHelper.applyDrawableShadow(getResources().getDrawable(AppResources.DrawableRes2.btn_navi_back),
                ThemeColors.getGlobalNaviIconColor(), ThemeColors.getGlobalNaviIconColor()));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing the arrow through onBackPressed lets a Checkable fragment intercept it
                // exactly as it would the hardware back key.
                onBackPressed();
            }
        });

        Fragment fragment = getContentFragment();
        // A null fragment leaves the content frame empty; no navigation happens.
        if (fragment != null) {
            FragmentNavigator.create()
                    .setFragment(fragment)
                    .setContainerId(AppResources.IdRes2.content_frame)
                    .setAnimations(AppResources.AnimRes.enter_right, AppResources.AnimRes.leave_left,
                            AppResources.AnimRes.enter_left, AppResources.AnimRes.leave_right)
                    .attachArguments().navigate(this);
        }
    }

    /**
     * Supplies the fragment shown in the content frame, or null for none.
     */
    public abstract Fragment getContentFragment();

    @Override
    protected void onResume() {
        super.onResume();
        // The controller exists only after onCreateOptionsMenu has run, so an early resume skips
        // the badge refresh.
        if (searchMenuHelper != null) {
            searchMenuHelper.refreshBadge();
        }
    }

    @Override
    public void onStart() {
        // Registering before super.onStart means events posted while the activity starts are
        // already delivered here.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // Collapses an open search view so the screen returns showing the plain toolbar.
        collapseSearch();
    }

    private void collapseSearch() {
        // searchItem is null before the menu is created or if the menu has no search item.
        if (searchItem != null &&
                searchItem.isActionViewExpanded()) {
            searchItem.collapseActionView();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(AppResources.IdRes2.content_frame);
        // The fragment consumes the back press only when it is Checkable and isChecked returns
        // true; a null, non-Checkable or unchecked fragment falls through to the default
        // behaviour.
        if ((fragment == null) ||
                (!(fragment instanceof Checkable)) ||
                (!((Checkable) fragment).isChecked())) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The controller and search item are replaced each time the menu is recreated, so both
        // always refer to the current menu.
        BasicMenuInflater.inflate(this, menu);
        searchMenuHelper = new CartSearchMenuController(menu);
        searchItem = menu.findItem(AppResources.IdRes2.action_search);
        return true;
    }

    /**
     * Called by the event bus on the main thread for each posted EmptyHolder while the activity is
     * registered.
     */
    public void onEventMainThread(EmptyHolder eventHolder) {
        if (searchMenuHelper != null) {
            searchMenuHelper.refreshBadge();
        }
    }

    @Override
    public void finish() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(AppResources.IdRes2.content_frame);
        // A Refreshable content fragment is asked to refresh on each finish, before the activity
        // closes.
        if ((fragment != null) && (fragment instanceof Refreshable)) {
            ((Refreshable) fragment).refresh();
        }
        super.finish();
    }
}
