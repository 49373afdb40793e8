/*
 * Hosts a single WebViewWithControlsFragment whose class name and arguments come from the
 * launching intent. It sits inside a toolbar with a tinted cancel icon and a refresh menu item.
 * Both the back press and the toolbar icon first let a ShoppingCartWebFragment consume them
 * through isChecked. onBackPressed also lets any WebBackHandler step back before the activity
 * exits. Refresh is forwarded to the fragment when it implements WebReloadable.
 */
package com.torlanix.web;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.torlanix.AppResources;
import com.torlanix.module.base.fragment.ActionBarHelper;
import com.torlanix.module.base.fragment.BaseActivity;
import com.torlanix.module.base.utils.Checkable;
import com.torlanix.module.base.navigation.FragmentNavigator;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.theme.ViewTintUtils;

/**
 * 提供 Fragment Holder 功能， 便於直接用 URL 開啟 WebView
 */
public class WebViewContentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.LayoutRes.content_holder);
        Toolbar toolbar = (Toolbar) findViewById(AppResources.IdRes2.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        //顯示左上角返回按鈕
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The cancel drawable is tinted with the global navigation icon color, which is passed for
        // both color arguments.
        toolbar.setNavigationIcon(ViewTintUtils.tintDrawable(getResources().getDrawable(
                AppResources.DrawableRes2.btn_navi_cancel),
                ThemeColors.getGlobalNaviIconColor(),
                ThemeColors.getGlobalNaviIconColor()));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike onBackPressed, this path never consults WebBackHandler; only the cart
                // fragment can stop the exit.
                Fragment frag = getSupportFragmentManager().findFragmentById(AppResources.IdRes2.content_frame);
                //購物車頁面已自行處理返回時，不退出
                if ((frag != null) && (frag instanceof ShoppingCartWebFragment)) {
                    if (((Checkable) frag).isChecked()) {
                        return;
                    }
                }
                exitActivity();
            }
        });

        // The fragment class name and arguments come from the intent. Missing arguments become an
        // empty Bundle, so putShowAsBack always has one to write into.
        String fragName = getIntent().getStringExtra("com.torlanix.extra.targetName");
        Bundle extra = getIntent().getBundleExtra("com.torlanix.extra.targetArguments");
        if (extra == null) {
            extra = new Bundle();
        }
        ActionBarHelper.putShowAsBack(extra);

        // Runs only on first creation: after recreation the fragment manager restores the fragment
        // itself, and adding it again would put a second one in the frame.
        if (savedInstanceState == null) {
            Fragment fragment = Fragment.instantiate(this, fragName, extra);
            // Any other fragment type aborts startup with a RuntimeException.
            if (!(fragment instanceof WebViewWithControlsFragment)) {
                throw new RuntimeException("必須是WebViewWithControlsFragment 才能使用該Activity");
            }
            // Placed in content_frame without a back stack entry, using right-in/left-out
            // animations and their reverse.
            FragmentNavigator.create().setFragment(fragment)
                    .setContainerId(AppResources.IdRes2.content_frame).setAddToBackStack(false)
                    .setAnimations(
                            AppResources.Anims.enter_right, AppResources.Anims.leave_left,
                            AppResources.Anims.enter_left, AppResources.Anims.leave_right)
                    .navigate(this);
        }

    }

    @Override
    public void onBackPressed() {
        Fragment topFrag = this.getSupportFragmentManager().findFragmentById(AppResources.IdRes2.content_frame);
        //購物車頁面已自行處理返回時，不退出
        if ((topFrag != null) && (topFrag instanceof ShoppingCartWebFragment)) {
            if (((Checkable) topFrag).isChecked()) {
                return;
            }
        }

        // Non-cart fragments, and a cart fragment whose isChecked returned false, reach this
        // check.
        if (topFrag instanceof WebBackHandler) {
            WebBackHandler backHandler = (WebBackHandler) topFrag;
            if (backHandler.canHandleBack()) {
                backHandler.handleBack();
                return;
            }
        }
        exitActivity();
    }

    /**
     * Calls the superclass back handling directly; calling onBackPressed here would rerun the
     * checks above.
     */
    private void exitActivity() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(AppResources.MenuRes.webview_menu, menu);

        MenuItem menuitemRefresh = menu.findItem(AppResources.IdRes2.action_refresh);
        ViewTintUtils.tintMenuIcon(
                menuitemRefresh,
                ThemeColors.getGlobalNaviIconColor());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh reloads only a WebReloadable fragment; the item is passed to super either way.
        if (item.getItemId() == AppResources.IdRes2.action_refresh) {
            Fragment topFrag = this.getSupportFragmentManager().findFragmentById(AppResources.IdRes2.content_frame);
            if (topFrag != null && topFrag instanceof WebReloadable) {
                WebReloadable reloadable = (WebReloadable) topFrag;
                reloadable.reload();
            }
        }

        return super.onOptionsItemSelected(item);
    }

}
