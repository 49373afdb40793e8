/*
 * Runs the search screen: a SearchView feeds each typed query into a PublishProcessor, switchMap
 * turns it into a server request for search terms, and the results become suggestion rows in
 * SearchAdapter. historyState tracks which mode the list is in, and updateHistoryMode switches
 * rows when the query turns empty or non-empty. Hot keywords are fetched once on creation and
 * rebuild the list when they arrive. All subscriptions sit in compositeDisposable and are cleared
 * in onPause, and onQueryTextChange re-subscribes on demand.
 */
package com.torlanix.searchview;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.data.ApiCode;
import com.torlanix.data.model.search.SearchTerm;
import com.torlanix.data.model.search.ShopHotKeywordList;
import com.torlanix.module.base.utils.DeviceUtils2;
import com.torlanix.module.base.retrofit.DisposableContainer;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.module.base.retrofit.actionbar.BackActionBarActivity;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.ad.AppNavigator;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.searchview.item.SearchItem;
import com.torlanix.theme.ViewTintUtils;

import io.reactivex.Flowable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.processors.PublishProcessor;

import org.reactivestreams.Publisher;

import java.util.ArrayList;

public class SearchPageActivity
    extends BackActionBarActivity {

    /**
     * Last suggestion texts shown; kept so onResume and the hot-keyword refresh can show them
     * again without a new request.
     */
    private final ArrayList<String> searchTerms = new ArrayList<>();
    private final ArrayList<String> hotKeywords = new ArrayList<>();
    private RecyclerView searchRecyclerView;
    private SearchAdapter adapter;
    private ProgressBar progressBar;
    private PublishProcessor<String> queryProcessor;
    /**
     * 0 while the empty-query history block is shown, 1 while suggestions are shown.
     */
    private int historyState;
    private DisposableContainer compositeDisposable = new DisposableContainer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.search_layout);
        setupToolbar();

        SearchView mSearchView = (SearchView) findViewById(AppResources.IdRes2.searchView);
        setupSearchView(mSearchView);

        progressBar = (ProgressBar) findViewById(AppResources.IdRes2.search_progressbar);
        searchRecyclerView = (RecyclerView) findViewById(AppResources.IdRes2.search_recyclerview);
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter = new SearchAdapter(this);
        adapter.setListener(listener);
        searchRecyclerView.setAdapter(adapter);
        // Starts in history mode, matching the empty query of a new SearchView.
        historyState = 0;
        loadInitialData();
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(AppResources.IdRes2.activity_main_toolbar);

        toolbar.setNavigationIcon(ViewTintUtils.tintDrawable(getResources().getDrawable(
                            AppResources.DrawableRes2.btn_navi_back),
                ThemeColors.getGlobalNaviIconColor(),
                ThemeColors.getGlobalNaviIconColor()));
        setSupportActionBar(toolbar);
        setActionBarTitleRes(AppResources.StringRes2.search_page_title);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-runs showSuggestions with the last terms, which reloads stored history, so history
        // matches include entries recorded while the activity was away.
        if (historyState == 1) {
            adapter.updateSuggestions(searchTerms);
        }
    }

    private void loadInitialData() {
        loadHotKeywords();
    }

    /**
     * The adapter forwards only history and suggestion clicks here; both record the query and open
     * results, while onQuerySelected opens results without recording.
     */
    SearchAdapter.SearchAdapterListener listener = new SearchAdapter.SearchAdapterListener() {
        @Override
        public void onQuerySelected(String query) {
            performSearch(query, false);
        }

        @Override
        public void onItemAction(SearchItem searchItem, final int currentPosition) {
            switch (searchItem.getViewType()) {
                case 1:
                    performSearch(searchItem.getData().toString(), true);
                    break;
                case 4:
                    performSearch(searchItem.getData().toString(), true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only searches flagged as history are added to stored history before the results page opens.
     */
    private void performSearch(String query, boolean isHistory) {
        if (isHistory) {
            SearchHistory.addHistory(this, query, "historyItem");
        }
        AppNavigator.startSearchViewPage(this, query, isHistory);
    }

    /**
     * Shows the field expanded rather than as an icon and binds it to this activity's searchable
     * configuration.
     */
    private void setupSearchView(SearchView searchView) {
        searchView.setIconified(false);
        searchView.setIconifiedByDefault(false);

        ViewTintUtils.tintSearchView(searchView);

        final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        EditText searchplate = (EditText) searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        if (searchplate != null) {
            searchplate.setTextColor(ThemeColors.getToBeConfirmedB());
        }
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (query != null) {
                    queryProcessor.onComplete();
                    AnalyticsFacade.trackSearch(TorlaNixApp.getAppContext(), query);
                }
                if (DeviceUtils2.isTablet()) {
                    AppNavigator.startMainActivity(SearchPageActivity.this);
                }
                // Returning false leaves the submit to SearchView's default handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Switching modes first removes the history block before suggestions for the new
                // text arrive.
                updateHistoryMode(query);
                // the processor completes on submit, so a new one is created for later queries

                if (!queryProcessor.hasSubscribers()) {
                    // Also needed after onPause, since clearing compositeDisposable cancels the
                    // subscription.
                    onCheckPassed();
                }

                queryProcessor.onNext(query);
                adapter.setFilterText(query);
                return true;
            }
        });
        onCheckPassed();
    }

    /**
     * Creates a new processor and subscribes to it; switchMap drops the request for an older query
     * when a newer one arrives, so only the latest text's terms are shown. An empty query emits
     * nothing, and a failed request becomes an empty stream, so one error does not end the
     * subscription.
     */
    private void onCheckPassed() {
        queryProcessor = PublishProcessor.create();
        compositeDisposable.add(
                queryProcessor
                        .switchMap(new Function<String, Publisher<ArrayList<SearchTerm>>>() {
                            @Override
                            public Publisher<ArrayList<SearchTerm>> apply(@NonNull String query) throws Exception {
                                if (query.isEmpty()) {
                                    return Flowable.empty();
                                } else {
                                    return TorlaNixApiClient.fetchSearchTerms(query, 24096)
                                             .onErrorResumeNext(new Function<Throwable, Publisher<? extends ArrayList<SearchTerm>>>() {
                                                 @Override
                                                 public Publisher<? extends ArrayList<SearchTerm>> apply(@NonNull Throwable throwable) throws Exception {
                                                     return Flowable.empty();
                                                 }
                                             });
                                }
                            }
                        })
                        .subscribeWith(new SafeSubscriber<ArrayList<SearchTerm>>() {
                            @Override
                            public void onNext(ArrayList<SearchTerm> searchTerms) {
                                showTerms(searchTerms);
                            }

                            public void showTerms(ArrayList<SearchTerm> terms) {
                                // Terms are kept as strings so they can be shown again later
                                // without a new request.
                                searchTerms.clear();

                                for (SearchTerm searchTerm : terms) {
                                    searchTerms.add(searchTerm.toString());
                                }

                                adapter.showSuggestions(searchTerms);
                                searchRecyclerView.smoothScrollToPosition(0);
                            }
                        }));
    }

    /**
     * Example: typing "a" into an empty field while in mode 0 removes the history block and sets
     * mode 1; deleting back to "" rebuilds history and sets mode 0. Other changes within a mode do
     * nothing here.
     */
    private void updateHistoryMode(String query) {
        if ("".equals(query) && historyState == 1) {
            adapter.showHistory();
            historyState = 0;
        } else if (!"".equals(query) && historyState == 0) {
            adapter.clearHistory();
            historyState = 1;
        }
    }

    /**
     * On a success code the progress bar hides and the adapter rebuilds its rows; any other return
     * code leaves the bar visible and the list unchanged.
     */
    private void loadHotKeywords() {
        compositeDisposable.add(
                TorlaNixApiClient.fetchShopHotKeywords(24096, 12)
                        .subscribeWith(new SafeSubscriber<ShopHotKeywordList>() {
                            @Override
                            public void onNext(ShopHotKeywordList result) {
                                showHotKeywords(result);
                            }

                            public void showHotKeywords(ShopHotKeywordList result) {
                                if (ApiCode.API0001.toString().equals(result.ReturnCode)) {
                                    progressBar.setVisibility(View.GONE);
                                    hotKeywords.clear();
                                    hotKeywords.addAll(result.Data);
                                    // hotKeywords itself is handed over, so the adapter's list
                                    // follows the later clear and addAll calls made here.
                                    adapter.setHotSuggestions(hotKeywords);
                                    // Rebuilds the whole list; while suggestions are shown they
                                    // are put back on top of the hot keywords.
                                    adapter.refreshItems();
                                    if (historyState == 1) {
                                        adapter.clearHistory();
                                        adapter.updateSuggestions(searchTerms);
                                    }
                                }
                            }
                        }));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels both the query subscription and any pending hot-keyword request.
        compositeDisposable.clear();
    }
}
