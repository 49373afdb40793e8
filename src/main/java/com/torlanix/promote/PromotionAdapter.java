/*
 * Turns one promotion detail into a flat list of row models for a two-column grid and serves them
 * to a RecyclerView. buildItems picks a layout by promotion type, fills the items list through the
 * build helpers, and then signals a full refresh. Every other adapter method reads that list by
 * position. Each PromotionItem supplies its own view type, span width and bind logic, so the
 * adapter only maps view types to holders and passes the current detail on bind. Holders receive
 * the click listener only when they are created, so the listener has to be set before the list is
 * laid out.
 */
package com.torlanix.promote;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.TorlaNixApp;
import com.torlanix.R;
import com.torlanix.data.model.promotion.PromotionDetail;
import com.torlanix.data.model.promotion.ShopCategorySalePageListData;
import com.torlanix.data.model.salepage.SalePageShort;
import com.torlanix.data.type.AdParams;
import com.torlanix.promote.PromotionItem.CategoryHeaderItem;
import com.torlanix.promote.PromotionItem.EmptyItem;
import com.torlanix.promote.PromotionItem.LeftSalePageItem;
import com.torlanix.promote.PromotionItem.LeftSalePageWithCartItem;
import com.torlanix.promote.PromotionItem.MoreSalePagesItem;
import com.torlanix.promote.PromotionItem.RightSalePageItem;
import com.torlanix.promote.PromotionItem.RightSalePageWithCartItem;
import com.torlanix.promote.item.PromoteItemView;
import com.torlanix.promote.util.PromotionTypeHelper;

import java.util.ArrayList;

public class PromotionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids returned by each PromotionItem.getViewType and switched on in
     * onCreateViewHolder. Several item classes share one id, so they also share a holder class.
     */
    static final int DETAIL_HEADER_ITEM = 1;
    static final int FREE_GIFT_HEADER_ITEM = 2;
    static final int PROMOTION_ADD_TO_CART_ITEM = 3;
    static final int PROMOTION_SECTION_ITEM = 4;
    static final int PROMOTION_EMPTY_ITEM = 5;
    static final int PROMOTION_FOOTER_ITEM = 6;

    /**
     * Detail passed to every bind. It holds whatever the constructor received until buildItems
     * replaces it, and the type checks below read it.
     */
    private PromotionDetail promotionDetail;
    /**
     * When true the page was opened from the cart: buildItems shows only the header, except for
     * free-gift promotions, which get the uncapped alt-cart section. Category lists are skipped.
     */
    private boolean fromShoppingCart;

    /**
     * Flat row list in display order; an index here is both the adapter position and the grid
     * position.
     */
    private ArrayList<PromotionItem> items;

    /**
     * Passed to holders only inside onCreateViewHolder, so a holder built before
     * setItemClickListener keeps the earlier value.
     */
    private PromotionItemClickListener itemClickListener = null;

    public PromotionAdapter(PromotionDetail promotionDetail, boolean fromShoppingCart) {
        this.promotionDetail = promotionDetail;
        items = new ArrayList<>();
        this.fromShoppingCart = fromShoppingCart;

        notifyDataSetChanged();
        setHasStableIds(true);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup container, int viewType) {
        // Stays null for a view type outside the six constants.
        RecyclerView.ViewHolder result = null;

        switch (viewType) {
            case DETAIL_HEADER_ITEM:
                result = new PromotionViewHolders.DetailHeaderViewHolder(inflate(container, R.layout.promotion_header_layout));
                break;
            case FREE_GIFT_HEADER_ITEM:
                result = new PromotionViewHolders.FreeGiftHeaderViewHolder(inflate(container, R.layout.promotion_header_free_gift_layout), itemClickListener);
                break;
            case PROMOTION_ADD_TO_CART_ITEM:
                // Cards use a PromoteItemView built in code rather than an inflated layout.
                result = new PromotionViewHolders.AddToCartViewHolder(new PromoteItemView(container.getContext()), itemClickListener);
                break;
            case PROMOTION_SECTION_ITEM:
                result = new PromotionViewHolders.SectionHeaderViewHolder(inflate(container, R.layout.promotion_section_layout), itemClickListener);
                break;
            case PROMOTION_EMPTY_ITEM:
                result = new PromotionViewHolders.EmptyViewHolder(inflate(container, R.layout.promotion_empty_layout));
                break;
            case PROMOTION_FOOTER_ITEM:
                result = new PromotionViewHolders.FooterViewHolder(inflate(container, R.layout.promotion_footer_layout), itemClickListener);
                break;
        }
        return result;
    }

    /**
     * Read by the fragment's span lookup: 2 fills a whole row of the two-column grid, 1 takes
     * half.
     */
    public int getSpanSize(int position) {
        return items.get(position).getSpanSize();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PromotionItem item = items.get(position);
        // The item, not the adapter, knows how to fill the holder; it gets the adapter's current
        // detail so headers can read promotion fields.
        item.bindViewHolder(holder, promotionDetail);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Rebuilds the whole list from newDetail. The type checks run in order and the first match
     * wins; a detail matching none leaves the list empty. Example: a free-gift promotion with 3
     * target pages, not opened from the cart, gives FreeGiftHeader, section header, Left, Right,
     * Left, EmptyItem, then each category block.
     */
    public void buildItems(PromotionDetail newDetail) {
        promotionDetail = newDetail;
        // A fresh list is built rather than the old one cleared, so nothing from the previous
        // detail survives.
        items = new ArrayList<>();

        if (isCategoryOnlyPromotion() || isSpecialPromotion()) {
            items.add(new PromotionItem.DetailHeaderItem());
            // If it's from shopping cart, don't show other items
            if (!fromShoppingCart) {
                items.addAll(buildCategoryItems(promotionDetail.ShopCategorySalePageList, false));
            }
        } else if (isTargetSalePagePromotion()) {
            items.add(new PromotionItem.DetailHeaderItem());
            if (!fromShoppingCart) {
                items.addAll(buildSalePageItems(promotionDetail.TargetSalePageList, false));
            }
        } else if (isSectionedPromotion()) {
            items.add(new PromotionItem.FreeGiftHeaderItem());

            // If it's from shopping cart, just show the sale pages and stop processing
            if (fromShoppingCart) {
                // Alt-cart mode lists every target page with no cap, and no category blocks follow
                // it.
                items.addAll(buildSectionItems(promotionDetail.TargetSalePageList, true));
                notifyDataSetChanged();
                return;
            }
            items.addAll(buildSectionItems(promotionDetail.TargetSalePageList, false));

            // Category blocks follow the capped free-gift section.
            items.addAll(buildCategoryItems(promotionDetail.ShopCategorySalePageList, false));
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Flat list for target sale page promotions: one header, then the cards alternating left and
     * right by index. An empty input yields no header at all.
     */
    private ArrayList<PromotionItem> buildSalePageItems(ArrayList<SalePageShort> salePages, boolean isAltCart) {
        ArrayList<PromotionItem> result = new ArrayList<>();

        int count = salePages.size();

        if (count == 0) {
            return result;
        }

        String strProduct = TorlaNixApp.getAppResources().getString(R.string.promotion_products);
        // Category id 0 and a null list mode; when bound for this promotion type the header shows
        // no more link, so these values are never used for a click.
        result.add(new CategoryHeaderItem(strProduct, 0, null));

        for (int i = 0; i < count; i++) {
            SalePageShort salePage = salePages.get(i);

            // Even index goes left and odd goes right, which matches the grid because the header
            // above takes a full row.
            if ((i % 2) == 0) {
                result.add(new PromotionItem.LeftSalePageItem(salePage, isAltCart));
            } else {
                result.add(new PromotionItem.RightSalePageItem(salePage, isAltCart));
            }
        }
        return result;
    }

    /**
     * Emits, for each category, a full-width header, its pages as alternating left and right
     * cards, and a full-width footer. Example: categories with 3 and 2 pages give H, L, R, L, F,
     * H, L, R, F.
     */
    private ArrayList<PromotionItem> buildCategoryItems(ArrayList<ShopCategorySalePageListData> shopCategorySalePageLists, boolean isAltCart) {
        ArrayList<PromotionItem> result = new ArrayList<>();

        int categoryCount = shopCategorySalePageLists.size();

        if (categoryCount == 0) {
            return result;
        }

        for (int i = 0; i < categoryCount; i++) {
            ShopCategorySalePageListData category = shopCategorySalePageLists.get(i);
            String name = category.getName();
            int id = category.getParentCategoryId();
            // Converted here for the header; the footer converts the same value again.
            AdParams listMode = AdParams.from(category.getListmode());

            result.add(new CategoryHeaderItem(name, id, listMode));

            int dataCount = shopCategorySalePageLists.get(i).getData().size();

            for (int j = 0; j < dataCount; j++) {
                SalePageShort salePage = shopCategorySalePageLists.get(i).getData().get(j);

                // Parity restarts for each category; the header spans both columns, so each
                // category starts on a new row anyway.
                if (j % 2 == 0) {
                    result.add(new LeftSalePageItem(salePage, isAltCart));
                } else {
                    result.add(new RightSalePageItem(salePage, isAltCart));
                }
            }
            result.add(new PromotionItem.CategoryFooterItem(
                    category.getName(),
                    category.getParentCategoryId(),
                    AdParams.from(category.getListmode())));
        }

        return result;
    }

    /**
     * Free-gift section: a header, then up to 10 cards (no cap in alt-cart mode), an EmptyItem to
     * fill an odd last row, and a more footer only when the list was capped. Example: 13 pages,
     * not alt cart, give a header with a more link, 10 cards, no filler, then MoreSalePagesItem; 7
     * pages give a header, 7 cards and one EmptyItem.
     */
    private ArrayList<PromotionItem> buildSectionItems(ArrayList<SalePageShort> salePages, boolean isAltCart) {
        ArrayList<PromotionItem> result = new ArrayList<>();

        if (salePages.size() == 0) {
            return result;
        }

        // Number of cards to emit; set to 10 below when the list is capped.
        int itemCount = salePages.size();
        boolean showFreeGiftMore = false;

        if (isAltCart) {
            // Alt-cart mode shows no more link and keeps every page.
            result.add(new PromotionItem.SalePageSectionHeaderItem(0, salePages, false));
        } else if (salePages.size() > 10 ) {
            itemCount = 10;
            showFreeGiftMore = true;
            result.add(new PromotionItem.SalePageSectionHeaderItem(0, salePages, true));
        } else {
            itemCount = salePages.size();
            showFreeGiftMore = false;
            result.add(new PromotionItem.SalePageSectionHeaderItem(0, salePages, false));
        }

        for (int i = 0; i < itemCount; i++) {
            SalePageShort salePage = salePages.get(i);

            if ((i % 2) == 0) {
                result.add(new LeftSalePageWithCartItem(salePage, isAltCart));
            } else {
                result.add(new RightSalePageWithCartItem(salePage, isAltCart));
            }
        }

        // An odd card count leaves one half-row; the filler takes the right column so the grid
        // stays aligned.
        if (itemCount % 2 != 0) {
            result.add(new EmptyItem());
        }

        if (!isAltCart && showFreeGiftMore) {
            // The promotion id is 0 here, as in the section header; the listener gets the full
            // list, not only the cards shown.
            result.add(new MoreSalePagesItem(0, salePages));
        }

        return result;
    }

    private static final View inflate(ViewGroup parent, int layoutRes) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // given so the layout params from the XML apply.
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
    }

    /**
     * Each type check passes the condition type and discount type of the current detail to
     * PromotionTypeHelper, so promotionDetail must be non-null when these run.
     */
    public boolean isTargetSalePagePromotion() {
        return PromotionTypeHelper.isReachQtyFixedPrice(
                promotionDetail.PromotionDetail.PromotionConditionType,
                promotionDetail.PromotionDetail.PromotionConditionDiscountType);
    }

    public boolean isCategoryOnlyPromotion() {
        return PromotionTypeHelper.isTotalPriceDiscount(
                promotionDetail.PromotionDetail.PromotionConditionType,
                promotionDetail.PromotionDetail.PromotionConditionDiscountType);
    }

    public boolean isSpecialPromotion() {
        return PromotionTypeHelper.isTotalQtyDiscount(
                promotionDetail.PromotionDetail.PromotionConditionType,
                promotionDetail.PromotionDetail.PromotionConditionDiscountType);
    }

    public boolean isSectionedPromotion() {
        return PromotionTypeHelper.isTotalPriceFreeGift(
                promotionDetail.PromotionDetail.PromotionConditionType,
                promotionDetail.PromotionDetail.PromotionConditionDiscountType);
    }

    public void setItemClickListener(PromotionItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Callbacks raised by headers, footers and cards; the fragment implements them to navigate or
     * to refresh the cart count.
     */
    public interface PromotionItemClickListener {
        void onCategoryClick(int categoryId, AdParams listMode);
        void onSalePagesMoreClick(int promotionId, ArrayList<SalePageShort> salePages);
        void onFreeGiftClick(int promotionId);
        void onSalePageClick(SalePageShort salePage);
        void onCartChanged();
    }
}
