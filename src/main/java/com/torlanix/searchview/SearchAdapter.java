/*
 * Holds the rows of a search screen in one list and maps each row's view type to a layout and a
 * view holder. Two groups of rows share the list. The history block sits at the top: a header, up
 * to three entries, any extra entries with a divider, and a toggle row. When hot suggestions
 * exist, a hot-suggest header and one row holding all of them follow. Typing replaces history rows
 * with matching history and server suggestions inserted at the top. Holder clicks go through
 * itemListener, which edits the list locally and forwards selections to the callback given to
 * setListener, and history strings are reloaded from SearchHistory, newest first and at most ten,
 * whenever rows are built.
 */
package com.torlanix.searchview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.searchview.item.DividerItem;
import com.torlanix.searchview.item.HeaderItem;
import com.torlanix.searchview.item.HistoryItem;
import com.torlanix.searchview.item.HotSuggestItem;
import com.torlanix.searchview.item.MoreItem;
import com.torlanix.searchview.item.SearchItem;
import com.torlanix.searchview.item.SuggestItem;
import com.torlanix.module.base.views.adapter.BaseItemViewHolder;
import com.torlanix.searchview.viewholder.DividerViewHolder;
import com.torlanix.searchview.viewholder.HeaderViewHolder;
import com.torlanix.searchview.viewholder.HistoryViewHolder;
import com.torlanix.searchview.viewholder.HotSuggestViewHolder;
import com.torlanix.searchview.viewholder.MoreViewHolder;
import com.torlanix.searchview.viewholder.SuggestViewHolder;

import java.util.ArrayList;
import java.util.Collections;

public class SearchAdapter extends RecyclerView.Adapter<BaseItemViewHolder> {
    /**
     * Receives forwarded clicks; itemListener calls it without a null check, so setListener has to
     * run before any holder reports a click.
     */
    private SearchAdapterListener callback;
    /**
     * True while entries past the third are shown; buildHistoryItems reads it, so a full rebuild
     * keeps the expanded state.
     */
    private boolean historyExpanded = false;
    /**
     * Rows in display order; the view type of each row decides its holder in createItemViewHolder.
     */
    private ArrayList<SearchItem> items = new ArrayList<>();

    @Override
    public BaseItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Same list object passed to setHotSuggestions; it is read only when refreshItems rebuilds the
     * rows.
     */
    private ArrayList<String> hotSuggestions = new ArrayList<>();

    @Override
    public void onBindViewHolder(BaseItemViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void bindItemViewHolder(BaseItemViewHolder holder, final int position) {
        holder.bind(items.get(position), position);
    }

    /**
     * Maps view types 0 to 5 to header, history, hot suggestion, toggle, suggestion and divider
     * holders; the divider row uses the history-clear layout, and any other type returns null.
     * Every holder except the header reports clicks to itemListener.
     */
    public BaseItemViewHolder createItemViewHolder(ViewGroup parent, int type) {
        BaseItemViewHolder holder = null;
        if (type == 0) {
            View headerView = inflateView(parent, AppResources.LayoutRes.search_viewholder_header);
            holder = new HeaderViewHolder(headerView);
        } else if (type == 1) {
            View historyView = inflateView(parent, AppResources.LayoutRes.search_viewholder_history);
            holder = new HistoryViewHolder(historyView, itemListener);
        } else if (type == 2) {
            View hotSuggestView = inflateView(parent, AppResources.LayoutRes.search_viewholder_hotsuggest);
            holder = new HotSuggestViewHolder(hotSuggestView, itemListener);
        } else if (type == 3) {
            View moreView = inflateView(parent, AppResources.LayoutRes.search_viewholder_more);
            holder = new MoreViewHolder(moreView, itemListener);
        } else if (type == 4) {
            View suggestView = inflateView(parent, AppResources.LayoutRes.search_viewholder_suggest);
            holder = new SuggestViewHolder(suggestView, itemListener);
        } else if (type == 5) {
            View dividerView = inflateView(parent, AppResources.LayoutRes.search_viewholder_historyclear);
            holder = new DividerViewHolder(dividerView, itemListener);
        }
        return holder;
    }

    private View inflateView(ViewGroup parent, int layout) {
        // Inflating with attachToRoot false lets RecyclerView add the view itself while the parent
        // still supplies layout params.
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    private String filterText;

    private Context context;

    public SearchAdapter(Context context) {
        this.context = context;
    }

    public void setListener(SearchAdapterListener searchAdapterListener) {
        this.callback = searchAdapterListener;
    }

    /**
     * Sits between holders and the external callback: clicks on history (type 1) and suggestion
     * (type 4) rows are forwarded, while toggle (3) and clear (5) clicks are handled here and
     * never reach the callback.
     */
    SearchAdapterListener itemListener = new SearchAdapterListener() {
        @Override
        public void onQuerySelected(String query) {
            callback.onQuerySelected(query);
        }

        @Override
        public void onItemAction(SearchItem searchItem, int currentPosition) {
            switch (searchItem.getViewType()) {
                case 1:
                    callback.onItemAction(searchItem, currentPosition);
                    // The callback runs before the move, so it sees the row at its clicked
                    // position.
                    moveToTop(searchItem, currentPosition);
                    break;
                case 3:
                    toggleHistory();
                    break;
                case 4:
                    callback.onItemAction(searchItem, currentPosition);
                    break;
                case 5:
                    onClearHistory();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Moves a clicked history row to index 1, just below the history header; rows at 0 or 1 stay
     * where they are. Example: the row at position 3 is removed and put back at 1, the rows at 1
     * and 2 shift to 2 and 3, and the whole list is redrawn.
     */
    private void moveToTop(SearchItem item, int currentPosition) {
        if (currentPosition == 0 || currentPosition == 1) {
            return;
        }

        items.remove(item);
        items.add(1, item);
        notifyDataSetChanged();
    }

    private void toggleHistory() {
        if (!historyExpanded) {
            expandHistory();
            historyExpanded = true;
        } else {
            collapseHistory();
            historyExpanded = false;
        }
    }

    /**
     * Inserts the extra history entries and a divider directly before the toggle row and keeps
     * that position in insertIndex for collapseHistory. Example: with ten stored entries the list
     * starts with header 0, entries 1 to 3 and toggle 4, so seven entries plus a divider go in at
     * 4 and eight insertions are reported.
     */
    private void expandHistory() {
        ArrayList<SearchItem> historyEntries = buildHistoryEntries();
        insertIndex = findHotSuggestIndex();
        items.addAll(insertIndex, historyEntries);
        notifyItemRangeInserted(insertIndex, historyEntries.size());
    }

    /**
     * Skips the first three loaded entries, which are already shown, and always ends with a
     * divider, even when nothing else is added.
     */
    private ArrayList<SearchItem> buildHistoryEntries() {
        ArrayList<String> loadHistory = loadHistory();
        ArrayList<SearchItem> historyItems = new ArrayList<>();
        for (int i = 3; i < loadHistory.size(); i++) {
            historyItems.add(new HistoryItem(loadHistory.get(i)));
        }

        historyItems.add(new DividerItem());
        return historyItems;
    }

    /**
     * Keeps the first three history rows met in list order and removes every later history row and
     * every divider; the removal is reported as one range starting at insertIndex from the last
     * expandHistory.
     */
    private void collapseHistory() {
        ArrayList<SearchItem> needToRemoveSet = new ArrayList<>();
        int historyIndex = 0;
        for (SearchItem item : items) {
            if (item instanceof HistoryItem) {
                if (historyIndex >= 3) {
                    needToRemoveSet.add(item);
                } else {
                    historyIndex++;
                }
            }

            if (item instanceof DividerItem) {
                needToRemoveSet.add(item);
            }
        }
        items.removeAll(needToRemoveSet);
        notifyItemRangeRemoved(insertIndex, needToRemoveSet.size());
    }

    private int insertIndex;

    /**
     * Returns the position of the first MoreItem, which is the toggle row, or -1 when there is
     * none.
     */
    private int findHotSuggestIndex() {
        int hotSuggestIndex = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof MoreItem) {
                hotSuggestIndex = i;
                break;
            }
        }
        return hotSuggestIndex;
    }

    /**
     * Clears the rows first, then resets the toggle state and empties the whole preferences file
     * through SearchHistory.clearAll, not only the history key.
     */
    private void onClearHistory() {
        removeHistoryEntries();
        historyExpanded = false;
        SearchHistory.clearAll(TorlaNixApp.getAppContext());
    }

    /**
     * Reports the removal as a range from position 0, which matches the list only while the
     * history block forms the first rows.
     */
    private void removeHistoryEntries() {
        ArrayList<SearchItem> removeSet = collectHistoryEntries();
        if (!removeSet.isEmpty()) {
            items.removeAll(removeSet);
            notifyItemRangeRemoved(0, removeSet.size());
        }
    }

    /**
     * Collects the history header, recognised by its text matching the search_history string, plus
     * every history, divider and toggle row; the hot-suggest header has other text and stays, as
     * does the hot-suggest row.
     */
    private ArrayList<SearchItem> collectHistoryEntries() {
        ArrayList<SearchItem> removeSet = new ArrayList<>();

        for (SearchItem historyItem : items) {
            if (historyItem instanceof HeaderItem &&
                    items.contains(historyItem) &&
                    historyItem.getData()
                            .equals(TorlaNixApp.getAppResources().getString(AppResources.StringRes2.search_history))) {
                removeSet.add(historyItem);
                continue;
            }
            if (historyItem instanceof HistoryItem && items.contains(historyItem)) {
                removeSet.add(historyItem);
                continue;
            }
            if (historyItem instanceof DividerItem && items.contains(historyItem)) {
                removeSet.add(historyItem);
                continue;
            }
            if (historyItem instanceof MoreItem && items.contains(historyItem)) {
                removeSet.add(historyItem);
            }
        }
        return removeSet;
    }

    /**
     * Used when the query becomes empty: takes out typed-match rows and suggestions, then puts a
     * freshly built history block back at the top.
     */
    public void showHistory() {
        removeSuggestions();

        ArrayList<SearchItem> searchItems = buildHistoryItems();

        items.addAll(0, searchItems);
        notifyItemRangeInserted(0, searchItems.size());
    }

    /**
     * Removes history rows from the list only; stored history is left untouched.
     */
    public void clearHistory() {
        removeHistoryEntries();
    }

    /**
     * Discards all rows and rebuilds them: the history block, then a hot-suggest header and one
     * row holding the whole hot-suggest list when that list is not empty.
     */
    public void refreshItems() {
        items.clear();

        ArrayList<SearchItem> searchItems = buildHistoryItems();

        if (!searchItems.isEmpty()) {
            items.addAll(searchItems);
        }
        if (!hotSuggestions.isEmpty()) {
            items.add(new HeaderItem(context.getString(AppResources.StringRes2.search_hot_suggest)));
            items.add(new HotSuggestItem(hotSuggestions));
        }
        notifyDataSetChanged();
    }

    /**
     * Builds the history block from stored entries, or nothing when there are none. Example: two
     * entries give a header, two rows and a divider; five entries collapsed give a header, three
     * rows and a toggle row, and expanded they add the other two rows and a divider before the
     * toggle.
     */
    private ArrayList<SearchItem> buildHistoryItems() {
        ArrayList<SearchItem> searchItems = new ArrayList<>();
        ArrayList<String> loadHistory = loadHistory();
        int historySize = loadHistory.size();
        if (historySize > 0) {
            searchItems.add(new HeaderItem(context.getString(AppResources.StringRes2.search_history)));

            // only the first three entries are shown until the list is expanded
            if (historySize > 3) {
                for (int i = 0; i < 3; i++) {
                    searchItems.add(new HistoryItem(loadHistory.get(i)));
                }

                if (historyExpanded) {
                    searchItems.addAll(buildHistoryEntries());
                }
                searchItems.add(new MoreItem(historyExpanded));
            } else {
                for (String item : loadHistory) {
                    searchItems.add(new HistoryItem(item));
                }
                searchItems.add(new DividerItem());
            }
        }
        return searchItems;
    }

    /**
     * Replaces the top rows with up to three stored entries that contain the trimmed filter text,
     * ignoring case, followed by each server suggestion that does not exactly equal one of those
     * entries. Example: filter "sh", history "shoes", "bag", "shirt" and suggestions "shoes",
     * "shorts" give rows shoes and shirt as history, then shorts as a suggestion, all inserted
     * from position 0.
     */
    public void showSuggestions(ArrayList<String> suggestList) {
        removeSuggestions();

        ArrayList<SearchItem> suggestItems = new ArrayList<>();
        ArrayList<SearchItem> insertSuggests = new ArrayList<>();
        ArrayList<String> matchedItem = new ArrayList<>();

        // A null or blank filter matches no history, so only server suggestions appear.
        if (filterText != null) {
            ArrayList<String> loadHistory = loadHistory();
            for (String item : loadHistory) {
                if (suggestItems.size() < 3) {
                    if (!filterText.trim().equals("") && item.toLowerCase().contains(filterText.trim().toLowerCase())) {
                        suggestItems.add(new HistoryItem(item));
                        matchedItem.add(item);
                    }
                } else {
                    break;
                }
            }
        }

        for (String item : suggestList) {
            if (!containsString(matchedItem, item)) {
                insertSuggests.add(new SuggestItem(item));
            }
        }

        insertSuggests.addAll(0, suggestItems);
        items.addAll(0, insertSuggests);
        notifyItemRangeInserted(0, insertSuggests.size());
    }

    /**
     * Removes every history row, including those of the history block, and every suggestion row,
     * reporting the count as one range from 0.
     */
    private void removeSuggestions() {
        ArrayList<SearchItem> removeSet = new ArrayList<>();

        for (SearchItem historyItem : items) {
            if (historyItem instanceof HistoryItem) {
                removeSet.add(historyItem);
            }
            if (historyItem instanceof SuggestItem) {
                removeSet.add(historyItem);
            }
        }
        items.removeAll(removeSet);
        notifyItemRangeRemoved(0, removeSet.size());
    }

    private boolean containsString(ArrayList<String> keywordList, String keyword) {
        int index = keywordList.indexOf(keyword);
        return index != -1;
    }

    /**
     * Reverses the stored list in place, turning the oldest-first order written by
     * SearchHistory.addHistory into newest first, and keeps at most ten. Example: fifteen stored
     * entries yield the ten most recent; a null list yields an empty one.
     */
    private ArrayList<String> limitHistory(ArrayList<String> loadHistory) {
        ArrayList<String> history;
        if (loadHistory != null) {
            Collections.reverse(loadHistory);

            if (loadHistory.size() > 10) {
                history = new ArrayList<>(loadHistory.subList(0, 10));
            } else {
                history = loadHistory;
            }
        } else {
            history = new ArrayList<>();
        }
        return history;
    }

    public void updateSuggestions(ArrayList<String> searchTerms) {
        showSuggestions(searchTerms);
    }

    public void setFilterText(String filterText) {
        this.filterText = filterText;
    }

    /**
     * The adapter keeps this reference, so changes the caller makes to the list are seen on the
     * next refreshItems.
     */
    public void setHotSuggestions(ArrayList<String> hotSuggestions) {
        this.hotSuggestions = hotSuggestions;
    }

    private ArrayList<String> loadHistory() {
        ArrayList<String> arrayList = SearchHistory.loadHistory(context, "historyItem");
        return limitHistory(arrayList);
    }

    /**
     * Implemented both by itemListener and by the adapter's owner; onItemAction receives the
     * clicked row and its position.
     */
    public interface SearchAdapterListener {
        void onQuerySelected(String query);

        void onItemAction(SearchItem searchItem, int currentPosition);
    }
}
