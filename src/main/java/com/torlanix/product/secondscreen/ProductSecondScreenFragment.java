/*
 * Builds the second screen's list from the fragment arguments. newInstance packs every value into
 * a Bundle, onCreateView reads them back, and selectTab builds a fresh adapter for the chosen tab,
 * or for the single list when there are no tabs. Each tab's rows come from addDescription,
 * addSpecification and addMore, which skip anything empty. createAdapter maps each item type to
 * its view holder and layout, with binders that navigate from this fragment's activity. The
 * selected tab index survives recreation through the saved state.
 */
package com.torlanix.product.secondscreen;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.R;
import com.torlanix.ad.AppNavigator;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.data.model.salepage.SalePageHotList;
import com.torlanix.data.model.salepage.SalePageNotKeyProperty;
import com.torlanix.data.model.salepage.SalePageShort;
import com.torlanix.module.base.fragment.BaseFragment;
import com.torlanix.module.base.menu.MenuItemController;
import com.torlanix.module.base.ui.ElevationLevel;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.module.base.views.adapter.ItemBinder;
import com.torlanix.product.ProductBaseAdapter;
import com.torlanix.product.ProductHtmlListener;
import com.torlanix.product.ProductItemDecoration;
import com.torlanix.product.item.NonNullTextItem;
import com.torlanix.product.secondscreen.model.HtmlItem;
import com.torlanix.product.secondscreen.model.IdTitleItem;
import com.torlanix.product.secondscreen.model.SalePageItem;
import com.torlanix.product.secondscreen.model.SectionTitleItem;
import com.torlanix.product.secondscreen.model.SpecListItem;
import com.torlanix.product.secondscreen.model.TabItem;
import com.torlanix.product.secondscreen.model.YoutubeItem;
import com.torlanix.product.secondscreen.ui.ProductSecondScreenGapView;
import com.torlanix.product.secondscreen.ui.ProductTabLayout;
import com.torlanix.product.secondscreen.viewholder.CategoryTreeViewHolder;
import com.torlanix.product.secondscreen.viewholder.EmptyViewHolder;
import com.torlanix.product.secondscreen.viewholder.SalePageViewHolder;
import com.torlanix.product.secondscreen.viewholder.SectionTitleViewHolder;
import com.torlanix.product.secondscreen.viewholder.SpecViewHolder;
import com.torlanix.product.secondscreen.viewholder.WebViewHolder;
import com.torlanix.product.secondscreen.viewholder.YoutubeViewHolder;
import com.torlanix.product.viewholder.DottedTextViewHolder;

import java.util.ArrayList;

/**
 * Lower product screen, reached by pulling up the first screen. With the HTML description it has
 * three tabs: the description (video and HTML), the specification (spec table and features) and
 * more (the page's category and its hot sale pages). Without it, all but the HTML is one list.
 */
public class ProductSecondScreenFragment extends BaseFragment {

    /**
     * Used as the prefix of every bundle key below, so the keys are specific to this class.
     */
    private static final String TAG = ProductSecondScreenFragment.class.getSimpleName();

    private static final String KEY_SALE_PAGE_ID = TAG + ".sale.page.id";
    private static final String KEY_YOUTUBE_URL = TAG + ".youtube.url";
    private static final String KEY_HOT_LIST = TAG + ".hot.list";
    private static final String KEY_DESCRIPTIONS = TAG + ".descriptions";
    private static final String KEY_HTML = TAG + ".html";
    private static final String KEY_CATEGORY_ID = TAG + ".category.id";
    private static final String KEY_CATEGORY_TEXT = TAG + ".category.text";
    private static final String KEY_SPECS = TAG + ".specs";
    private static final String KEY_SHOW_CATEGORY_TREE = TAG + ".show.category.tree";
    private static final String KEY_SHOW_TAB_LAYOUT = TAG + ".show.tab.layout";
    private static final String KEY_SHOW_HOT_SALE = TAG + ".show.hot.sale";
    private static final String KEY_SELECTED_TAB = TAG + ".selected.tab";

    /**
     * All values travel as arguments, so they survive fragment recreation; null arguments simply
     * leave the matching rows out when the list is built.
     */
    public static ProductSecondScreenFragment newInstance(int salePageId,
                                                          @Nullable String youtubeUrl,
                                                          @Nullable SalePageHotList hotList,
                                                          @Nullable String[] descriptions,
                                                          @Nullable String html,
                                                          int shopCategoryId,
                                                          @Nullable String shopCategoryText,
                                                          @Nullable ArrayList<SalePageNotKeyProperty> specs,
                                                          boolean showCategoryTree,
                                                          boolean showTabLayout,
                                                          boolean showHotSale) {
        Bundle args = new Bundle();
        args.putInt(KEY_SALE_PAGE_ID, salePageId);
        args.putString(KEY_YOUTUBE_URL, youtubeUrl);
        args.putParcelable(KEY_HOT_LIST, hotList);
        args.putStringArray(KEY_DESCRIPTIONS, descriptions);
        args.putString(KEY_HTML, html);
        args.putInt(KEY_CATEGORY_ID, shopCategoryId);
        args.putString(KEY_CATEGORY_TEXT, shopCategoryText);
        args.putParcelableArrayList(KEY_SPECS, specs);
        args.putBoolean(KEY_SHOW_CATEGORY_TREE, showCategoryTree);
        args.putBoolean(KEY_SHOW_TAB_LAYOUT, showTabLayout);
        args.putBoolean(KEY_SHOW_HOT_SALE, showHotSale);

        ProductSecondScreenFragment fragment = new ProductSecondScreenFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private ProductSecondScreenGapView gapView;
    private ProductTabLayout tabLayout;
    private RecyclerView recyclerView;

    @Nullable
    private String youtubeUrl;
    @Nullable
    private SalePageHotList hotList;
    @Nullable
    private String[] descriptions;
    @Nullable
    private String html;
    private int shopCategoryId;
    @Nullable
    private String shopCategoryText;
    @Nullable
    private ArrayList<SalePageNotKeyProperty> specs;
    private boolean showCategoryTree;
    private boolean showTabLayout;
    private boolean showHotSale;
    /**
     * 0, 1 or 2 for description, specification and more; selectTab treats any other value as more.
     */
    private int selectedTab = 0;

    @Nullable
    private ProductHtmlListener htmlListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host that implements ProductHtmlListener receives the description taps; otherwise
        // htmlListener stays null and those taps do nothing.
        if (context instanceof ProductHtmlListener) {
            htmlListener = (ProductHtmlListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment no longer refers to the detached activity.
        htmlListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_second_screen, container, false);

        // The arguments are read each time the view is created, since they stay with the fragment.
        Bundle bundle = getArguments();
        if (bundle != null) {
            youtubeUrl = bundle.getString(KEY_YOUTUBE_URL);
            hotList = bundle.getParcelable(KEY_HOT_LIST);
            descriptions = bundle.getStringArray(KEY_DESCRIPTIONS);
            html = bundle.getString(KEY_HTML);
            shopCategoryId = bundle.getInt(KEY_CATEGORY_ID);
            shopCategoryText = bundle.getString(KEY_CATEGORY_TEXT);
            specs = bundle.getParcelableArrayList(KEY_SPECS);
            showCategoryTree = bundle.getBoolean(KEY_SHOW_CATEGORY_TREE);
            showTabLayout = bundle.getBoolean(KEY_SHOW_TAB_LAYOUT);
            showHotSale = bundle.getBoolean(KEY_SHOW_HOT_SALE);
        }
        if (savedInstanceState != null) {
            // Restores the tab chosen before recreation; selectTab below rebuilds that tab's list.
            selectedTab = savedInstanceState.getInt(KEY_SELECTED_TAB, 0);
        }

        gapView = (ProductSecondScreenGapView) view.findViewById(R.id.fragment_product_second_screen_gap_view);
        tabLayout = (ProductTabLayout) view.findViewById(R.id.fragment_product_second_screen_tab_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_product_second_screen_recyclerview);
        // Two columns for the hot sale pages; every other row spans both.
        recyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), 2));
        recyclerView.setBackgroundColor(ThemeColors.getGlobalBodyBackgroundColor());
        recyclerView.addItemDecoration(new ProductItemDecoration());

        if (showTabLayout) {
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setTabTexts(R.string.product_tab_description, R.string.product_tab_spec,
                    R.string.product_tab_more);
            tabLayout.setOnTabClickListener(new ProductTabLayout.OnTabClickListener() {
                @Override
                public void onTabClick(int pos) {
                    selectTab(pos);
                }
            });
        } else {
            tabLayout.setVisibility(View.GONE);
        }
        // Always called, with or without tabs, so the list is filled before the view is returned.
        selectTab(selectedTab);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_SELECTED_TAB, selectedTab);
    }

    /**
     * Rebuilds the list for the tab; without tabs, the one list is built whatever the index.
     */
    private void selectTab(int index) {
        selectedTab = index;
        // A new adapter on every call, so switching tabs discards the old rows instead of editing
        // them.
        final SecondScreenAdapter adapter = createAdapter();
        // xsmall_space in pixels, passed to addItem for the first row of each block; rows inside a
        // block get 0.
        int space = getResources().getDimensionPixelSize(R.dimen.xsmall_space);

        if (showTabLayout) {
            if (index == 0) {
                tabLayout.selectLeftTab();
                addDescription(adapter, space);
            } else if (index == 1) {
                tabLayout.selectMiddleTab();
                addSpecification(adapter, space);
            } else {
                tabLayout.selectRightTab();
                addMore(adapter, space);
            }
        } else {
            // Without tabs, the video, specification and more rows form one list, and the HTML
            // description is left out.
            if (!TextUtils.isEmpty(youtubeUrl)) {
                adapter.addItem(new YoutubeItem(youtubeUrl), 0, space, 0);
            }
            addSpecification(adapter, space);
            addMore(adapter, space);
        }

        // An empty tab still gets one TabItem, shown by EmptyViewHolder, so switching to a tab
        // with no data shows that placeholder instead of nothing.
        if (adapter.getItemCount() == 0) {
            adapter.addItem(new TabItem(), 0, 0, 0);
        }
        ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Hot sale pages take one of the two spans, so they sit two to a row; every other
                // item takes both. The lookup reads the new adapter, which is why it is replaced
                // on each call.
                return adapter.getItem(position) instanceof SalePageItem ? 1 : 2;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void addDescription(SecondScreenAdapter adapter, int space) {
        if (!TextUtils.isEmpty(youtubeUrl)) {
            adapter.addItem(new YoutubeItem(youtubeUrl), 0, space, 0);
        }
        if (!TextUtils.isEmpty(html)) {
            adapter.addItem(new HtmlItem(html), 0, space, 0);
        }
    }

    private void addSpecification(SecondScreenAdapter adapter, int space) {
        // Null or empty specs add no spec table.
        if (specs != null && !specs.isEmpty()) {
            adapter.addItem(new SpecListItem(specs), 0, space, 0);
        }
        if (descriptions != null) {
            boolean first = true;
            for (String description : descriptions) {
                // One dotted row per feature; the block is set off from the rows above.
                adapter.addItem(new NonNullTextItem(description), 0, first ? space : 0, 0);
                // With three features, the first row gets the space and the next two get 0, so
                // they stack as one block.
                first = false;
            }
        }
    }

    private void addMore(SecondScreenAdapter adapter, int space) {
        // The category row needs both the flag and a non-empty text; the id alone is not enough.
        if (showCategoryTree && !TextUtils.isEmpty(shopCategoryText)) {
            adapter.addItem(new IdTitleItem(shopCategoryId, shopCategoryText), 0, space, 0);
        }
        // Hot sale rows need the flag, a list object and a non-empty SalePageList. When all three
        // hold, a section title comes first, then one item per page in list order.
        if (showHotSale && hotList != null && hotList.SalePageList != null && !hotList.SalePageList.isEmpty()) {
            adapter.addItem(new SectionTitleItem(getString(R.string.product_hot_sale_title)), 0, space, 0);
            for (int i = 0; i < hotList.SalePageList.size(); i++) {
                // Each item carries its list index i, starting at 0.
                adapter.addItem(new SalePageItem(hotList.SalePageList.get(i), i), 0, 0, 0);
            }
        }
    }

    private SecondScreenAdapter createAdapter() {
        SecondScreenAdapter adapter = new SecondScreenAdapter();
        adapter.registerViewHolder(YoutubeItem.class, YoutubeViewHolder.class, R.layout.viewholder_product_youtube,
                new ItemBinder<YoutubeItem>() {
                    @Override
                    public void bind(YoutubeItem data, int position) {
                        // getActivity can be null once the fragment is detached, and then the
                        // navigation is skipped; the other binders use the same guard.
                        FragmentActivity activity = getActivity();
                        if (activity != null) {
                            AnalyticsFacade.trackCustomEvent(getString(R.string.ga_category_product_page),
                                    getString(R.string.ga_action_product_page_click_youtube));
                            AppNavigator.startWebPage(activity, data.getVideoId());
                        }
                    }
                });
        // A tap on the description opens it on its own page.
        adapter.registerViewHolder(HtmlItem.class, WebViewHolder.class, R.layout.viewholder_product_webview,
                new ItemBinder<HtmlItem>() {
                    @Override
                    public void bind(HtmlItem data, int position) {
                        if (htmlListener != null) {
                            htmlListener.onUrlClick(data.getHtml());
                        }
                    }
                });
        adapter.registerViewHolder(SpecListItem.class, SpecViewHolder.class, R.layout.viewholder_product_spec, null);
        adapter.registerViewHolder(NonNullTextItem.class, DottedTextViewHolder.class, R.layout.viewholder_product_dotted_textview, null);
        adapter.registerViewHolder(IdTitleItem.class, CategoryTreeViewHolder.class, R.layout.viewholder_product_category_tree,
                new ItemBinder<IdTitleItem>() {
                    @Override
                    public void bind(IdTitleItem data, int position) {
                        FragmentActivity activity = getActivity();
                        if (activity != null) {
                            // Uses the fragment's shopCategoryId, which is the same argument the
                            // IdTitleItem was built from.
                            AppNavigator.startCategoryList(activity, shopCategoryId, null);
                        }
                    }
                });
        adapter.registerViewHolder(SectionTitleItem.class, SectionTitleViewHolder.class, R.layout.viewholder_product_hotsale_section_title, null);
        adapter.registerViewHolder(SalePageItem.class, SalePageViewHolder.class, R.layout.viewholder_product_hotsale_salepage,
                new ItemBinder<SalePageItem>() {
                    @Override
                    public void bind(SalePageItem data, int position) {
                        FragmentActivity activity = getActivity();
                        if (activity != null) {
                            SalePageShort salePage = data.getSalePage();
                            // The page id is read from the SalePageShort the item holds.
                            AppNavigator.startProductPage(activity, salePage.SalePageId, null);
                        }
                    }
                });
        // Registers the placeholder used when a tab has no rows.
        adapter.registerViewHolder(TabItem.class, EmptyViewHolder.class, R.layout.viewholder_product_tab_empty, null);
        return adapter;
    }

    /**
     * The gap's label is shown only while the second screen is.
     */
    public void showGapView() {
        // gapView is null until onCreateView runs, so calls made before then do nothing.
        if (gapView != null) {
            gapView.showLabel();
        }
    }

    public void hideGapView() {
        if (gapView != null) {
            gapView.hideLabel();
        }
    }

    @Override
    protected ElevationLevel getActionBarLevel() {
        return ElevationLevel.DontChange;
    }

    @Override
    public MenuItemController createMenu(Menu optionsMenu) {
        return null;
    }

    /**
     * Loads the description into the web view row whenever that row is bound.
     */
    private static class SecondScreenAdapter extends ProductBaseAdapter {
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // The cast to HtmlItem holds because createAdapter registers WebViewHolder only for
            // HtmlItem. The HTML is loaded on every bind, after the base adapter's own binding.
            if (holder instanceof WebViewHolder) {
                ((WebViewHolder) holder).loadHtml(((HtmlItem) getItem(position)).getHtml());
            }
        }
    }
}
