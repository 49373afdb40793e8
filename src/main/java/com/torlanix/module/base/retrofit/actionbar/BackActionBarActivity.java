/*
 * Activity base that turns toolbar navigation into back presses, lets subclasses set a custom
 * title or view through ActionBarHelper, and reports screens to TrackerProxy, flushing it on each
 * stop. setupToolbar needs a support action bar already in place.
 */
package com.torlanix.module.base.retrofit.actionbar;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.torlanix.module.base.analytics.TrackerProxy;
import com.torlanix.module.base.fragment.ActionBarHelper;
import com.torlanix.module.base.fragment.BaseActivity;

public abstract class BackActionBarActivity extends BaseActivity {

    ActionBarHelper actionBarHelper = new ActionBarHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before any subclass code that follows super.onCreate, so titles set there come
        // after the clear.
        actionBarHelper.clear();
    }

    public void setActionBarTitle(@NonNull String title) {
        // setDisplayOptions with a single flag replaces all display option bits, so only the
        // custom view stays enabled and flags such as home-as-up are off until set again.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBarHelper.setTitleText(title, this);
    }

    public void setActionBarTitleRes(@StringRes int textRes) {
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBarHelper.setTitleText(getString(textRes), this);
    }

    public void setActionBarWithCustomView(View view) {
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBarHelper.setCustomView(view, this);
    }

    protected void setupToolbar(Toolbar toolbar) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The two flags above show the up arrow, and the listener below makes a tap on it act like
        // the back key.
        actionBarHelper.setMode(ActionBarHelper.ActionBarMode.ShowAsBack);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pending tracker events are flushed each time the activity stops.
        TrackerProxy.getInstance().flush();
    }

    public void setScreenName(String screenName) {
        TrackerProxy.getInstance().trackScreen(screenName);
    }
}
