/*
 * Activity that hosts one fragment in content_frame under a toolbar with a tinted back icon. On
 * first creation it offers the launch intent to NotifyIntentHandler. If that handler does not take
 * it, the activity dispatches on the action: CONTENT_REDIRECT builds a fragment from a class name,
 * and LAYOUT_TEMPLATE_TARGET asks a NavigationFactory for a Navigator. Between onStart and onStop
 * it is registered on EventBus, so EmptyHolder events refresh the cart badge. Back presses go to
 * the hosted fragment first, and finish() asks a Refreshable fragment to refresh.
 */
package com.torlanix;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.torlanix.coupon.using.CouponUsingFragment;
import com.torlanix.data.model.layout.LayoutTemplateData;
import com.torlanix.event.ContentHolderBackPressEvent;
import com.torlanix.locator.ActivityNavigator;
import com.torlanix.locator.NavigationFactory;
import com.torlanix.locator.WebViewNavigator;
import com.torlanix.module.base.Refreshable;
import com.torlanix.module.base.backpress.BackPressHandler;
import com.torlanix.module.base.empty.EmptyHolder;
import com.torlanix.module.base.fragment.ActionBarHelper;
import com.torlanix.module.base.fragment.BaseActivity;
import com.torlanix.module.base.menu.BasicMenuInflater;
import com.torlanix.module.base.menu.CartSearchMenuController;
import com.torlanix.module.base.navigation.FragmentNavigator;
import com.torlanix.module.base.navigation.Navigator;
import com.torlanix.module.base.navigation.SchemeIntent;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.theme.ViewTintUtils;

import de.greenrobot.event.EventBus;

public class ContentFragmentHolder extends BaseActivity {

    private MenuItem searchMenuItem;
    private CartSearchMenuController actionMenu;
    private NotifyIntentHandler intentHandler;
    private Navigator pendingTarget;

    @Override
    protected void onResume() {
        super.onResume();

        if (actionMenu != null) {
            actionMenu.refreshBadge();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before super.onCreate and setContentView add content,
        // or the request fails.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.content_holder);

        Toolbar toolbar = (Toolbar) findViewById(AppResources.IdRes.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Drawable drawable = getResources().getDrawable(AppResources.DrawableRes.btn_navi_back);
        drawable = ViewTintUtils.tintDrawable(drawable,  ThemeColors.getGlobalNaviIconColor(), ThemeColors.getGlobalNaviIconColor());
        toolbar.setNavigationIcon(drawable);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's up button goes through onBackPressed, so the hosted fragment gets
                // the same chance to consume it as the hardware back key.
                ContentFragmentHolder.this.onBackPressed();
            }
        });

        intentHandler = new NotifyIntentHandler(this);
        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // itself, and dispatching again would add a second one.
        if(savedInstanceState == null) {
            boolean handled = intentHandler.handleIntent(getIntent());
            if (!handled) {
                String action = getIntent().getAction();

                if (action != null) {
                    if (action.equals("com.torlanix.CONTENT_REDIRECT")) {
                        String target = getIntent().getStringExtra("com.torlanix.extra.targetName");
                        Bundle args = getIntent().getBundleExtra("com.torlanix.extra.targetArguments");
                        // The extra is optional, so an empty bundle is used to give putShowAsBack
                        // something to write into.
                        if (args == null) {
                            args = new Bundle();
                        }
                        ActionBarHelper.putShowAsBack(args);
                        Fragment fragment = Fragment.instantiate(this, target, args);

                        // Because the first fragment is not on the back stack, an unconsumed back
                        // press finishes the activity rather than leaving an empty frame.
                        FragmentNavigator.create()
                                .setFragment(fragment)
                                .setContainerId(AppResources.IdRes.content_frame)
                                .setAddToBackStack(false)
                                .setAnimations(
                                        AppResources.Anims.enter_right,
                                        AppResources.Anims.leave_left,
                                        AppResources.Anims.enter_left,
                                        AppResources.Anims.leave_right)
                                .navigate(this);
                    } else if (action.equals("com.torlanix.LAYOUT_TEMPLATE_TARGET")) {

                        // Shop id defaults to 0 when the extra is missing.
                        int mDestinatedShopId = getIntent().getIntExtra(
                                "com.torlanix.extra.shopId", 0);
                        LayoutTemplateData layoutTemplateData = (LayoutTemplateData) getIntent().getParcelableExtra("com.torlanix.extra.layoutTemplateData");

                        NavigationFactory navigationFactory = com.torlanix.navi.ActivityNavigator.getNavigationFactory(this);
                        if (navigationFactory == null) {
                            finish();
                        } else {
                            // Every link in the chain must be non-null before the factory is asked
                            // for a target.
                            boolean isEnabledLinkTargetInfo =
                                    (layoutTemplateData != null)
                                            && (layoutTemplateData.TargetInfo != null)
                                            && (layoutTemplateData.TargetInfo.TargetType != null);

                            if (isEnabledLinkTargetInfo) {
                                pendingTarget = navigationFactory.createForLayoutTemplate(
                                        layoutTemplateData,
                                        mDestinatedShopId);
                            } else {
                                finish();
                            }

                            if (pendingTarget == null) {
                                finish();
                            } else {

                                // These navigator types open their destination outside this
                                // holder, so the holder closes right after navigating.
                                if (pendingTarget instanceof ActivityNavigator ||
                                        pendingTarget instanceof com.torlanix.locator.FragmentNavigator ||
                                        pendingTarget instanceof WebViewNavigator ||
                                        pendingTarget instanceof SchemeIntent) {

                                    pendingTarget.navigate(this);
                                    finish();

                                } else if (pendingTarget instanceof com.torlanix.module.base.navigation.FragmentNavigator) {

                                    ((com.torlanix.module.base.navigation.FragmentNavigator) pendingTarget)
                                            .setAddToBackStack(false)
                                            .attachArguments();
                                    // A module.base FragmentNavigator places its fragment inside
                                    // this activity, kept off the back stack, so the activity
                                    // stays open.
                                    pendingTarget.navigate(this);

                                } else {
                                    // Any other Navigator type is only logged, and the activity
                                    // stays open with an empty content frame.
                                    Log.e("ContentFragmentHolder", " =================================");
                                    Log.e("ContentFragmentHolder", " something wrong please check here");
                                    Log.e("ContentFragmentHolder", " =================================");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later intents only go to the handler; the action dispatch in onCreate does not run for
        // them.
        intentHandler.handleIntent(intent);
    }

    @Override
    public void onStart() {
        // Registering here and unregistering in onStop means EmptyHolder events reach
        // onEventMainThread only while the activity is started.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // Expands the search item if possible and collapses it again, so the search view is
        // collapsed when the activity returns.
        collapseSearchView();
    }

    private void collapseSearchView() {
        if (searchMenuItem != null) {
            if (searchMenuItem.expandActionView()) {
                searchMenuItem.collapseActionView();
            }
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

        // Posted on every back press, even when the fragment then consumes it.
        EventBus.getDefault().post(new ContentHolderBackPressEvent());

        // let the child fragment consume the back press first
        Fragment fragment = getSupportFragmentManager().findFragmentById(AppResources.IdRes.content_frame);

        boolean isChildFragmentConsumeEvent = false;

        // BackPressHandler is checked first; CouponUsingFragment is handled separately through its
        // own handleBackPressed.
        if (fragment != null && fragment instanceof BackPressHandler) {
            isChildFragmentConsumeEvent = ((BackPressHandler)fragment).handleBackPressed();
        } else if (fragment != null && fragment instanceof CouponUsingFragment) {
            isChildFragmentConsumeEvent = ((CouponUsingFragment)fragment).handleBackPressed();
        }

        // Default handling (pop the back stack or finish) runs only when the fragment did not
        // consume the press.
        if(!isChildFragmentConsumeEvent) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        BasicMenuInflater.inflate(this, menu);

        // Created only here, so onResume and the event handler skip the badge refresh while the
        // menu does not exist yet.
        actionMenu = new CartSearchMenuController(menu);
        searchMenuItem = menu.findItem(AppResources.IdRes.action_search);

        return true;
    }

    /**
     * EventBus calls this on the main thread for each posted EmptyHolder, so the badge can be
     * updated directly.
     */
    public void onEventMainThread(EmptyHolder emptyHolder) {
        if (actionMenu != null) {
            actionMenu.refreshBadge();
        }
    }

    @Override
    public void finish() {
        // The hosted fragment is asked to refresh before the activity closes, whatever path led to
        // finish().
        Fragment fragment = getSupportFragmentManager().findFragmentById(AppResources.IdRes.content_frame);
        if (fragment != null && fragment instanceof Refreshable) {
            ((Refreshable) fragment).refresh();
        }
        super.finish();
    }
}
