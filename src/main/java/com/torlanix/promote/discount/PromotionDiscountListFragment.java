/*
 * Shows one tab's promotion discounts with pull-to-refresh and load-more. Subclasses pick the list
 * type and target type and call loadDiscounts. requestDiscounts sends the request, and the
 * callback stops the refresh indicator and passes the response to handleDiscount, which either
 * rebuilds the list through showDiscounts or appends through addItems. The discounts list is
 * shared with the adapter by reference, so clearing one clears the other. After each full load the
 * promotion count is stored and a PromotionListView parent is told, which is how the tab header
 * shows the count.
 */
package com.torlanix.promote.discount;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.torlanix.R;
import com.torlanix.ad.AppNavigator;
import com.torlanix.ad.ToStringMatcher;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.data.ApiCode;
import com.torlanix.data.model.promotion.discount.PromotionDiscount;
import com.torlanix.module.base.dialog.AlertDialogHelper;
import com.torlanix.module.base.fragment.BaseSwipeRefreshFragment;
import com.torlanix.module.base.fragment.ScrollPauseListener;
import com.torlanix.module.base.menu.CartSearchMenuController;
import com.torlanix.module.base.menu.MenuItemController;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.module.base.ui.DimensionUtils;
import com.torlanix.module.base.views.LoadMoreListener;
import com.torlanix.promote.discount.model.PromotionDiscountItem;
import com.torlanix.promote.discount.model.PromotionDiscountListItem;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.shopapp.ShopMainFragment;
import com.torlanix.views.TorlanixEmptyView;

import java.util.ArrayList;
import java.util.List;

public abstract class PromotionDiscountListFragment extends BaseSwipeRefreshFragment
        implements LoadMoreListener.OnItemClickListener {

    protected PromotionDiscountAdapter promotionAdapter;
    private ProgressBar progressBar;
    private TorlanixEmptyView emptyView;
    private RecyclerView recyclerView;
    private int promotionCount;

    /**
     * Handed to the adapter by setItems, so rows added here appear after notifyDataSetChanged, and
     * the adapter's clearItems empties this list too.
     */
    private List<PromotionDiscountItem> discounts = new ArrayList<>();
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * These three fields are static, so every instance of every subclass sees the same values;
     * pageSize is the page size sent with each request.
     */
    protected static int pageSize = 50;
    protected static int totalCount = 0;
    protected static int startIndex = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list layout is inflated into the layout that inflateSwipeRefreshLayout returns, and
        // that layout is then set up for pull-to-refresh.
        View view = inflater.inflate(R.layout.promotion_discount_list, inflateSwipeRefreshLayout(inflater, container), true);
        setupSwipeRefresh();

        progressBar = (ProgressBar) view.findViewById(R.id.promotion_discount_progressbar);
        emptyView = (TorlanixEmptyView) view.findViewById(R.id.promotion_discount_empty_view);
        recyclerView = (RecyclerView) view.findViewById(R.id.promotion_discount_recycler_view);
        promotionAdapter = new PromotionDiscountAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The top spacing of the first row depends on the host: a PromotionTabCountFragment parent
        // and a ShopMainFragment parent each use their own dimension, and any other host adds no
        // decoration.
        if(getParentFragment() != null){
            if(getParentFragment() instanceof PromotionTabCountFragment) {
                int space = DimensionUtils.getDimensionPixelSizeRes(R.dimen.mmiddle_space);
                recyclerView.addItemDecoration(new SpacingItemDecoration(space));
            }else if(getParentFragment() instanceof ShopMainFragment){
                int space = DimensionUtils.getDimensionPixelSizeRes(R.dimen.shop_home_top_margin);
                recyclerView.addItemDecoration(new SpacingItemDecoration(space));
            }
        }
        setupScrollListener();

        return view;
    }

    private void setupScrollListener() {
        // This fragment is passed as the LoadMoreListener callback target, and that listener is
        // wrapped in ScrollPauseListener before it is attached to the RecyclerView.
        this.scrollListener = new ScrollPauseListener(new LoadMoreListener(this, null));
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(scrollListener);
    }

    protected void loadDiscounts(String listType, final int pageNumber, final boolean append, String promotionType) {
        // append is captured so that the response chooses between replacing and extending the
        // list; stopRefreshing runs before handling, so the refresh indicator ends whatever the
        // return code is.
        requestDiscounts(new OnDiscountLoadedListener() {
            @Override
            public void onDiscountLoaded(PromotionDiscount discount) {
                stopRefreshing();
                handleDiscount(discount, append);
            }
        }, listType, pageNumber, pageSize, promotionType);
    }

    private void handleDiscount(PromotionDiscount discount, boolean append) {
        ApiCode apiCode = ToStringMatcher.findIgnoreCase(discount.getReturnCode(), ApiCode.values());

        // When no ApiCode is found the response is dropped, leaving the list and the progress bar
        // as they were.
        if (apiCode != null) {
            switch (apiCode) {
                case API0001:

                    // An appended page is added only when it has data and hasMoreItems holds;
                    // otherwise the response is dropped and the list is not redrawn.
                    if (append) {

                        if(hasData(discount)) {

                            if( hasMoreItems(discount) ){

                                addItems(discount);

                                promotionAdapter.notifyDataSetChanged();

                            }
                        }

                    } else {

                        // A success without append replaces the whole list, which is the path
                        // taken by first loads and refreshes.
                        showDiscounts(discount);
                    }

                    break;
                case API0002:

                    // API0002 shows the server's message; confirming it closes the dialog and
                    // leaves the screen by a back press, but only while the fragment still has an
                    // activity.
                    AlertDialogHelper.showMessageDialog(getContext(),
                            discount.getMessage(),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                    if (getActivity() != null) {
                                        getActivity().onBackPressed();
                                    }
                                }
                            });

                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Rows pass through the date filter of PromotionDiscountBuilder before they are appended, so
     * fewer rows can be added than the response held.
     */
    private void addItems(PromotionDiscount discount) {
        final PromotionDiscountBuilder promotionDiscountBuilder = new PromotionDiscountBuilder(discount);
        discounts.addAll(promotionDiscountBuilder.buildItems());
    }

    private boolean hasMoreItems(PromotionDiscount promotionDiscount) {
        // Compares this response's list size with the static totalCount; with totalCount at 0, for
        // example, any non-empty page counts as more and an empty page is skipped.
        int itemCount = promotionDiscount.getData().getPromotionList().size();
        return itemCount != totalCount;
    }

    private boolean hasData(PromotionDiscount promotionDiscount) {
        return promotionDiscount.getData() != null;
    }

    private void showDiscounts(PromotionDiscount promotionDiscount) {

        // The old rows are cleared before the response is read, so a response without data ends
        // with an empty list and a hidden progress bar.
        if (discounts != null) {
            discounts.clear();
        }

        if (hasData(promotionDiscount)) {
            // A count of 0 shows the empty view, and any other count shows and fills the list; the
            // count is stored in both cases, and the list can still be empty when every returned
            // promotion is outside its dates.
            if (promotionDiscount.getData().getPromotionCount() == 0) {
                showEmpty();
                updateTabCount(promotionDiscount);
            } else {
                showList();
                updateTabCount(promotionDiscount);
                addItems(promotionDiscount);
            }
        }

        promotionAdapter.setItems(discounts);
        // The listener is set before setAdapter so that holders created afterwards receive it;
        // item clicks and picture clicks both open the promotion screen and differ only in the
        // analytics label.
        promotionAdapter.setListener(new PromotionDiscountAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PromotionDiscountListItem item) {
                AppNavigator.startPromoteActivity(PromotionDiscountListFragment.this.getActivity(), item.getPromotionId(), false);

                AnalyticsFacade.trackPageEvent(
                        getString(R.string.ga_category_promotion_discount_list),
                        getString(R.string.ga_action_promotion_discount_list_click_item),
                        getString(R.string.ga_label_promotion_discount_list_click_item_other));
            }

            @Override
            public void onItemPictureClick(PromotionDiscountListItem item) {
                AppNavigator.startPromoteActivity(PromotionDiscountListFragment.this.getActivity(), item.getPromotionId(), false);

                AnalyticsFacade.trackPageEvent(
                        getString(R.string.ga_category_promotion_discount_list),
                        getString(R.string.ga_action_promotion_discount_list_click_item),
                        getString(R.string.ga_label_promotion_discount_list_click_item_picture));
            }
        });
        recyclerView.setAdapter(promotionAdapter);
        promotionAdapter.notifyDataSetChanged();
        hideProgress();
    }



    /**
     * Stores the count first, because the parent reads it back through getPromotionCount during
     * onPromotionsChanged.
     */
    private void updateTabCount(PromotionDiscount promotionDiscount) {
        setPromotionCount(promotionDiscount.getData().getPromotionCount());
        // Only a parent that implements PromotionListView is told; with any other parent the count
        // is stored but not shown.
        if(getParentFragment() != null && getParentFragment() instanceof PromotionListView) {
            ((PromotionListView) getParentFragment()).onPromotionsChanged();
        }
    }

    private void setPromotionCount(int promotionCount) {
        this.promotionCount = promotionCount;
    }

    /**
     * Read back by the tab header's parent; it stays 0 until a full load with data has succeeded.
     */
    public int getPromotionCount() {
        return promotionCount;
    }

    protected void showProgress() {
        // progressBar is assigned in onCreateView, so this works only after the view exists, as it
        // does in the subclasses' onStart.
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    private void showList() {
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.hide();
    }

    private void showEmpty() {
        recyclerView.setVisibility(View.GONE);
        emptyView.show();
    }

    public void requestDiscounts(final OnDiscountLoadedListener listener, final String listType, int pageNumber,
                                 int pageSize, String promotionType) {
        // The subscription is handed to addDisposable, each emitted object is cast to
        // PromotionDiscount, and with a null listener the response is dropped.
        addDisposable(TorlaNixApiClient.fetchPromotionDiscounts(24096,
                listType, pageNumber, pageSize, promotionType
        )
                .subscribeWith(new SafeSubscriber() {
                    @Override
                    public void onNext(Object obj) {
                        dispatchDiscount((PromotionDiscount) obj);
                    }

                    public void dispatchDiscount(PromotionDiscount promotionDiscount) {
                        if (listener != null) {
                            listener.onDiscountLoaded(promotionDiscount);
                        }
                    }
                }));
    }

    @Override
    public MenuItemController createMenu(Menu menu) {
        return new CartSearchMenuController(menu);
    }
}
