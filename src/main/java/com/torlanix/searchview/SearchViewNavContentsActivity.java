/*
 * Shows search results for one keyword in a SearchListFragment placed in the result container. The
 * keyword comes either from a system search intent, in which case it is also added to stored
 * history, or from a keyword extra, which is not recorded. The options menu is built with a cart
 * and search controller whose badge is refreshed on each resume, and the search action view is
 * collapsed when the activity stops.
 */
package com.torlanix.searchview;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.torlanix.AppResources;
import com.torlanix.category.SearchListFragment;
import com.torlanix.module.base.MallType;
import com.torlanix.module.base.menu.BasicMenuInflater;
import com.torlanix.module.base.menu.CartSearchMenuController;
import com.torlanix.module.base.navigation.FragmentNavigator;
import com.torlanix.module.base.retrofit.actionbar.BackActionBarActivity;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.theme.ViewTintUtils;

public class SearchViewNavContentsActivity extends BackActionBarActivity {
    private CartSearchMenuController menuHelper;
    private MenuItem searchMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.searchview_nav_contents);
        setupToolbar();
        handleIntent();
    }

    /**
     * setup toolbar
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(AppResources.IdRes2.activity_main_toolbar);

        toolbar.setNavigationIcon(ViewTintUtils.tintDrawable(
                getResources().getDrawable(AppResources.DrawableRes2.btn_navi_back),
                ThemeColors.getGlobalNaviIconColor(),
                ThemeColors.getGlobalNaviIconColor()));
        setSupportActionBar(toolbar);
    }

    /**
     * handle intent
     */
    private void handleIntent() {
        Intent intent = getIntent();

        // Only a system search intent records the query; the extra path shows results for a
        // keyword without touching history.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            // SearchManager.QUERY holds the submitted search text.
            String query = intent.getStringExtra(SearchManager.QUERY);
            SearchHistory.addHistory(this, query, "historyItem");
            showResultFragment(query);
        } else {
            showResultFragment(getIntent().getStringExtra("com.torlanix.searchview.SEARCH_KEYWORD"));
        }
    }

    /**
     * showing result
     *
     * @param keyword Search keyword
     */
    private void showResultFragment(String keyword) {
        FragmentNavigator.create()
                .setFragment(SearchListFragment.newInstance(keyword, MallType.Shop, 24096))
                .setContainerId(AppResources.IdRes2.result_layout_fragment)
                .attachArguments()
                .navigate(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        BasicMenuInflater.inflate(this, menu);
        // menuHelper and searchMenuItem exist only after this runs, which is why onResume and
        // onStop check them for null.
        menuHelper = new CartSearchMenuController(menu);
        searchMenuItem = menu.findItem(AppResources.IdRes2.action_search);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onStop() {
        super.onStop();

        if (searchMenuItem != null && searchMenuItem.expandActionView()) {
            searchMenuItem.collapseActionView();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The screen name is set on every start, so returning to the page reports it again.
        setScreenName(getString(AppResources.StringRes2.ga_screen_name_search_page));
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (menuHelper != null) {
            menuHelper.refreshBadge();
        }
    }
}
