/*
 * Tests the search page opened from the main screen's search action. type() sets the SearchView's
 * query, with or without submitting, and settles the looper. rows() reads the recycler's texts top
 * to bottom. The tall screen from the Config qualifiers leaves room for every row these tests
 * read, because rows() reads only what is laid out. Recent searches are stored by SearchHistory
 * under "historyItem", newest last, so a search kept on one page shows first on the next page
 * opened from the same main screen.
 */
package com.torlanix.searchview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;

import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 5.1: the search page: recent searches, popular searches, suggestions while typing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class SearchPageActivityTest {

    @Test
    public void suggestsWhileTypingAndKeepsTheSearchChosen() {
        MainActivity main = AppHost.start();
        Activity page = openSearchPage(main);
        // With no history the page holds only the popular searches.
        assertEquals(Arrays.asList("Popular searches", "dress", "linen", "coffee", "pan", "shirt", "dumplings"), rows(page));

        type(page, "dre", false);
        // While typing, the suggestions sit above the popular searches.
        assertEquals(Arrays.asList("dress", "Floral midi dress", "Wrap dress", "Popular searches"), rows(page).subList(0, 4));
        // Tapping a suggestion opens its results and records it as a recent search.
        AppHost.tapText(list(page), "Wrap dress");
        Activity results = AppHost.follow(page);
        assertTrue(AppHost.visibleTexts(results).contains("Search results: Wrap dress"));

        // Clearing the query brings back the recent list, with the suggestion just chosen at its
        // top.
        type(page, "", false);
        assertEquals(Arrays.asList("Recent searches", "Wrap dress", "Clear recent searches", "Popular searches"),
                rows(page).subList(0, 4));
    }

    @Test
    public void aPopularSearchOpensItsResults() {
        Activity page = openSearchPage(AppHost.start());

        AppHost.tapText(list(page), "coffee");

        Activity results = AppHost.follow(page);
        assertTrue(results instanceof SearchViewNavContentsActivity);
        assertTrue(AppHost.visibleTexts(results).contains("Cold brew coffee 1 L"));
    }

    @Test
    public void aTypedSearchIsKeptInRecentSearches() {
        MainActivity main = AppHost.start();
        Activity page = openSearchPage(main);

        // Submitting only hands the query to Android's search machinery; the results screen is
        // started by hand below.
        type(page, "pan", true);
        // Android's SearchView hands a submitted query to the searchable activity in an
        // ACTION_SEARCH intent; Robolectric's SearchManager knows no searchable, so it is sent here.
        Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "pan")
                .setClass(RuntimeEnvironment.getApplication(), SearchViewNavContentsActivity.class);
        // setup() takes the activity through create, start and resume, so it handles the
        // ACTION_SEARCH intent as a real launch would.
        Activity results = Robolectric.buildActivity(SearchViewNavContentsActivity.class, search).setup().get();
        AppHost.settle();
        assertTrue(AppHost.visibleTexts(results).contains("Cast iron pan 26 cm"));

        // A fresh page opened from the same main screen lists "pan" first.
        assertEquals(Arrays.asList("Recent searches", "pan"), rows(openSearchPage(main)).subList(0, 2));
    }

    @Test
    public void anEmptyQueryIsRefused() {
        MainActivity main = AppHost.start();
        Activity page = openSearchPage(main);

        // An empty query and one of spaces alone are both submitted; neither may start results or
        // be recorded.
        type(page, "", true);
        type(page, "   ", true);

        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(rows(openSearchPage(main)).contains("Recent searches"));
    }

    @Test
    public void showsThreeRecentSearchesUntilMoreAndKeepsFifteen() {
        List<String> earlier = new ArrayList<>();
        for (int i = 1; i <= 15; i++) {
            earlier.add("word" + i);
        }
        // Seeds fifteen searches as a JSON list, oldest first (word1) to newest (word15), before
        // the app starts and reads them.
        SearchHistory.putValue(RuntimeEnvironment.getApplication(), "historyItem", new com.google.gson.Gson().toJson(earlier));
        MainActivity main = AppHost.start();
        Activity page = openSearchPage(main);
        // Collapsed, the list shows the three newest, newest first, and a "Show more" row.
        assertEquals(Arrays.asList("Recent searches", "word15", "word14", "word13", "Show more"), rows(page).subList(0, 5));

        AppHost.tapText(list(page), "Show more");
        // Expanded, it shows ten (word15 down to word6) even though fifteen are stored.
        assertEquals(Arrays.asList("word15", "word14", "word13", "word12", "word11", "word10", "word9", "word8",
                "word7", "word6", "Clear recent searches", "Show less"), rows(page).subList(1, 13));

        type(page, "linen", false);
        AppHost.tapText(list(page), "Linen blouse");
        // A sixteenth search drops the oldest: word1 is gone, word2 moves to index 0 and the new
        // one is last at index 14.
        List<String> kept = SearchHistory.loadHistory(page, "historyItem");
        assertEquals(15, kept.size());
        assertEquals("word2", kept.get(0));
        assertEquals("Linen blouse", kept.get(14));

        type(page, "", false);
        // Clearing removes the section from the page and empties the stored list.
        AppHost.tapText(list(page), "Clear recent searches");
        assertFalse(rows(page).contains("Recent searches"));
        assertTrue(SearchHistory.loadHistory(page, "historyItem").isEmpty());
    }

    private static Activity openSearchPage(MainActivity main) {
        // The click starts the search page; settle runs the start and follow returns the activity
        // it opened.
        main.findViewById(R.id.action_search).performClick();
        AppHost.settle();
        return AppHost.follow(main);
    }

    private static void type(Activity page, String text, boolean submit) {
        ((SearchView) page.findViewById(R.id.searchView)).setQuery(text, submit);
        AppHost.settle();
    }

    private static RecyclerView list(Activity page) {
        return (RecyclerView) page.findViewById(R.id.search_recyclerview);
    }

    private static List<String> rows(Activity page) {
        return AppHost.visibleTexts(list(page));
    }
}
