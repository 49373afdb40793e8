/*
 * A dropdown panel with two tabbed filter pages, price and category, plus cancel and OK buttons.
 * Both pages share the same pending and selected SearchQuery objects, which init creates. OK
 * copies the selected choices into the pending query, writes them into the external query helper
 * and notifies the submit listener. Cancel resets the selected query. Both buttons then ask the
 * dropdown to hide, so setISearchDropdownView must run before a tap, and OK also needs
 * setSearchQueryHelper.
 */
package com.torlanix.searchview.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torlanix.R;
import com.torlanix.category.SearchQuery;
import com.torlanix.data.model.category.Category;
import com.torlanix.data.model.search.PayAndShippingList;
import com.torlanix.data.model.search.SearchPriceRange;
import com.torlanix.module.base.toolbartab.SlidingTabLayout;
import com.torlanix.module.base.ui.ElevationLevel;
import com.torlanix.searchview.DropdownContent;
import com.torlanix.searchview.FilterSubmitListener;
import com.torlanix.searchview.SearchDropdown;
import com.torlanix.searchview.SearchPagerAdapter;
import com.torlanix.searchview.SearchViewActions;

import java.util.ArrayList;

public class SearchFilterLayout extends LinearLayout implements SearchViewActions, DropdownContent {
    private SearchDropdown dropdown;

    private SearchFilterView priceFilter;
    private CategoryFilterView categoryFilter;

    private com.torlanix.searchview.state.SearchQuery selectedQuery;
    private com.torlanix.searchview.state.SearchQuery pendingQuery;
    private SearchQuery queryHelper;

    private FilterSubmitListener submitListener;

    public SearchFilterLayout(Context context) {
        super(context);
        init();
    }

    public SearchFilterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchFilterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SearchFilterLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void init() {
        // With attachToRoot true, inflate returns this layout itself, so the lookups below search
        // its own children.
        View self = LayoutInflater.from(getContext()).inflate(R.layout.search_filter_layout, this, true);

        Button cancel = (Button) self.findViewById(R.id.search_filter_cancel);
        Button ok = (Button) self.findViewById(R.id.search_filter_ok);
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the selected query is reset; the pending query keeps its values.
                clearQuery();
                dropdown.hide();
            }
        });
        ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                applyQuery();
                dropdown.hide();
            }
        });

        SearchPagerAdapter adapter = new SearchPagerAdapter();
        priceFilter = new SearchFilterView(getContext());
        
        categoryFilter = new CategoryFilterView(getContext());
        // Created once per layout and passed by reference, so a change made by either page is
        // visible to the other and to applyQuery.
        selectedQuery = new com.torlanix.searchview.state.SearchQuery();
        pendingQuery = new com.torlanix.searchview.state.SearchQuery();
        priceFilter.setConditions(pendingQuery, selectedQuery);
        categoryFilter.setConditions(pendingQuery, selectedQuery);
        adapter.addPage(priceFilter);
        adapter.addPage(categoryFilter);

        ViewPager pager = (ViewPager) self.findViewById(R.id.search_filter_viewpager);
        pager.setAdapter(adapter);
        SlidingTabLayout filterTabs = (SlidingTabLayout) self.findViewById(R.id.search_filter_tabs);
        filterTabs.setViewPager(pager);

        ElevationLevel.applyViewElevation(filterTabs, ElevationLevel.LevelOne);
    }

    private void clearQuery() {
        selectedQuery.reset();
    }

    private void applyQuery() {
        // The target comes first here: pendingQuery is reset and refilled from selectedQuery, and
        // the lines below then read from pendingQuery.
        copyQuery(pendingQuery, selectedQuery);
        queryHelper.setMinPrice(pendingQuery.getKeyword());
        queryHelper.setMaxPrice(pendingQuery.getTitle());
        queryHelper.setPayTypes(pendingQuery.getCategories());
        queryHelper.setShippingTypes(pendingQuery.getBrands());
        // The starting minimum price of 0 is sent as an empty string; any other value is sent as
        // its decimal text, so 12 becomes "12".
        if (pendingQuery.getMinPrice() != 0) {
            queryHelper.setShopCategoryId(String.valueOf(pendingQuery.getMinPrice()));
        } else {
            queryHelper.setShopCategoryId("");
        }

        // The listener is called only after the helper holds the new values.
        if (submitListener != null) {
            submitListener.onSubmit();
        }
    }

    /**
     * Clears the target's text fields and lists, then copies each of them from the source. The min
     * price is always copied, but the max price and sort type are copied only when the two sort
     * types differ. Example: a target sort of -1 and a source sort of 2 give the target the
     * source's max price and sort 2. If both are -1, the target keeps its own max price.
     */
    private void copyQuery(com.torlanix.searchview.state.SearchQuery target,
        com.torlanix.searchview.state.SearchQuery source) {

        target.reset();
        target.setKeyword(source.getKeyword());
        target.setTitle(source.getTitle());
        target.addCategories(source.getCategories());
        target.addBrands(source.getBrands());
        target.setMinPrice(source.getMinPrice()); 

        if (target.getSortType() != source.getSortType()) {
            target.setMaxPrice(source.getMaxPrice());
            target.setSortType(source.getSortType());
        }
    }

    @Override
    public void setISearchDropdownView(SearchDropdown dropdown) {
        this.dropdown = dropdown;
    }

    @Override
    public void show() {
        // DropdownLayout calls this each time it expands, so both pages refresh before the panel
        // slides in.
        priceFilter.refreshView();
        categoryFilter.refresh();
    }

    @Override
    public void dismiss() {
    }

    public void setPayAndShipping(PayAndShippingList list) {
        priceFilter.setPayAndShipping(list);
    }

    public void setPriceRange(SearchPriceRange range) {
        priceFilter.setPriceRange(range);
    }
    
    public void setSearchQueryHelper(SearchQuery queryHelper) {
        this.queryHelper = queryHelper;
    }
    
    public void setCategories(ArrayList<Category> categories) {
        categoryFilter.setCategories(categories);
    }
    
    public void setSearchFilterSubmitListener(FilterSubmitListener listener) {
        this.submitListener = listener;
    }

}
