/*
 * Row models for the promotion grid: each subclass fixes its view type and column span, and fills
 * a holder from PromotionViewHolders when bound. Full-width rows such as headers and footers span
 * 2; sale page cards and the empty filler span 1. The header items share one view type and the
 * footer items share another, so holders are recycled between them. Each of these binds therefore
 * sets its own style, text, more link and click listener, or clears the listener, instead of
 * relying on what the holder showed before. Click handlers call the listener the holder stored at
 * creation and do nothing when it is null.
 */
package com.torlanix.promote;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.torlanix.TorlaNixApp;
import com.torlanix.R;
import com.torlanix.data.model.promotion.PromotionDetail;
import com.torlanix.data.model.salepage.SalePageShort;
import com.torlanix.data.type.AdParams;
import com.torlanix.module.base.ui.DimensionUtils;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.promote.item.PromoteItemView;
import com.torlanix.promote.util.PromotionTypeHelper;
import com.torlanix.ui.AddShoppingCartButton;

import java.util.ArrayList;

public abstract class PromotionItem {
    public abstract int getViewType();
    public abstract int getSpanSize();
    /**
     * Called by PromotionAdapter.onBindViewHolder with the adapter's current detail; the holder
     * must be the class created for this item's view type, or the cast fails.
     */
    abstract void bindViewHolder(RecyclerView.ViewHolder holder, PromotionDetail detail);

    /**
     * Pixel gutters computed once when the class loads, from the app's display metrics: 8 dp at
     * the outer edges and below cards, 5 dp on the inner side of each card.
     */
    private static int spacingLarge = DimensionUtils.dpToPx(8.0F, TorlaNixApp.getAppResources().getDisplayMetrics());
    private static int spacingSmall = DimensionUtils.dpToPx(5.0F, TorlaNixApp.getAppResources().getDisplayMetrics());

    public static class DetailHeaderItem extends PromotionItem {
        @Override
        public int getViewType() {
            return PromotionAdapter.DETAIL_HEADER_ITEM;
        }

        @Override
        public int getSpanSize() {
            return 2;
        }

        @Override
        void bindViewHolder(RecyclerView.ViewHolder holder, PromotionDetail detail) {
            PromotionViewHolders.DetailHeaderViewHolder header = (PromotionViewHolders.DetailHeaderViewHolder) holder;
            header.header.bindDetail(detail);
        }
    }

    public static class FreeGiftHeaderItem extends PromotionItem {
        @Override
        public int getViewType() {
            return PromotionAdapter.FREE_GIFT_HEADER_ITEM;
        }

        @Override
        public int getSpanSize() {
            return 2;
        }

        @Override
        void bindViewHolder(RecyclerView.ViewHolder holder, PromotionDetail detail) {
            PromotionViewHolders.FreeGiftHeaderViewHolder header = (PromotionViewHolders.FreeGiftHeaderViewHolder) holder;
            header.header.bindPromotion(detail);
        }
    }

    /**
     * Header of the free-gift target list; with showMore set, the whole header opens the full
     * list.
     */
    public static class SalePageSectionHeaderItem extends PromotionItem {
        int promotionId = 0;
        boolean showMore = false;
        ArrayList<SalePageShort> salePages;
        SalePageSectionHeaderItem(int promotionId, ArrayList<SalePageShort> salePages, boolean showMore) {
            this.promotionId = promotionId;
            this.salePages = salePages;
            this.showMore = showMore;
        }

        @Override
        public int getViewType() {
            return PromotionAdapter.PROMOTION_SECTION_ITEM;
        }

        @Override
        public int getSpanSize() {
            return 2;
        }

        @Override
        void bindViewHolder(RecyclerView.ViewHolder holder, PromotionDetail detail) {
            PromotionViewHolders.SectionHeaderViewHolder sectionHolder = (PromotionViewHolders.SectionHeaderViewHolder) holder;
            // Style, title and background are set on every bind because CategoryHeaderItem may
            // have bound this same holder before with its own style.
            sectionHolder.header.useFreeGiftHeaderStyle();
            sectionHolder.header.setTitle(TorlaNixApp.getAppResources().getString(R.string.promotion_header_freegift_target));
            sectionHolder.header.setBackgroundColor(TorlaNixApp.getAppResources().getColor(R.color.promote_freegift_target_product_bg));
            if (showMore) {
                sectionHolder.header.setMore(TorlaNixApp.getAppResources().getString(R.string.promotion_section_more));
                sectionHolder.header.showMore();
                sectionHolder.header.setMoreTintColor(TorlaNixApp.getAppResources().getColor(R.color.font_common_morelink));
                sectionHolder.header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != sectionHolder.clickListener) {
                            sectionHolder.clickListener.onSalePagesMoreClick(promotionId, salePages);
                        }
                    }
                });
            } else {
                sectionHolder.header.hideMore();
                // Clearing the listener stops a recycled holder from keeping an earlier item's
                // click action.
                sectionHolder.header.setOnClickListener(null);
            }

        }
    }
    /**
     * Category header, or the product-list header; it uses the same section view type as the
     * free-gift header.
     */
    public static class CategoryHeaderItem extends PromotionItem {
        String categoryName;
        int categoryId;
        AdParams listMode;

        CategoryHeaderItem(String categoryName, int categoryId, AdParams listMode) {
            this.categoryName = categoryName;
            this.categoryId = categoryId;
            this.listMode = listMode;
        }

        @Override
        public int getViewType() {
            return PromotionAdapter.PROMOTION_SECTION_ITEM;
        }

        @Override
        public int getSpanSize() {
            return 2;
        }

        @Override
        void bindViewHolder(RecyclerView.ViewHolder holder, PromotionDetail detail) {
            PromotionViewHolders.SectionHeaderViewHolder sectionHolder = (PromotionViewHolders.SectionHeaderViewHolder) holder;
            sectionHolder.header.useCategoryHeaderStyle();

            // For target sale page promotions the header shows the generic products title with no
            // more link, so the id 0 and null list mode built for that case are never used for
            // clicks.
            if (PromotionTypeHelper.isReachQtyFixedPrice(detail.PromotionDetail.PromotionConditionType,
                    detail.PromotionDetail.PromotionConditionDiscountType)) {
                sectionHolder.header.setTitle(TorlaNixApp.getAppContext().getString(R.string.promotion_products));
                sectionHolder.header.setTitlePadding(0, 0, 0, 0);
                sectionHolder.header.hideMore();
                sectionHolder.header.setOnClickListener(null);
            } else {
                sectionHolder.header.setTitle(categoryName);
                sectionHolder.header.setMore(TorlaNixApp.getAppContext().getString(R.string.promotion_section_more));
                sectionHolder.header.showMore();
                sectionHolder.header.setMoreTintColor(TorlaNixApp.getAppResources().getColor(R.color.font_common_morelink));
                sectionHolder.header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != sectionHolder.clickListener) {
                            sectionHolder.clickListener.onCategoryClick(categoryId, listMode);
                        }
                    }
                });
            }
        }
    }
    /**
     * Full-width link below a category's cards that opens the same category as its header.
     */
    public static class CategoryFooterItem extends PromotionItem {
        String categoryName;
        int categoryId = 0;
        AdParams listMode;
        public CategoryFooterItem(String categoryName, int categoryId, AdParams listMode) {
            this.categoryName = categoryName;
            this.categoryId = categoryId;
            this.listMode = listMode;
        }

        @Override
        public int getViewType() {
            return PromotionAdapter.PROMOTION_FOOTER_ITEM;
        }

        @Override
        public int getSpanSize() {
            return 2;
        }

        @Override
        void bindViewHolder(RecyclerView.ViewHolder holder, PromotionDetail detail) {
            PromotionViewHolders.FooterViewHolder footer = (PromotionViewHolders.FooterViewHolder) holder;
            // Same text, colours and view type as MoreSalePagesItem; only the click action
            // differs, so it is reset on each bind.
            footer.titleView.setText(TorlaNixApp.getAppResources().getString(R.string.promotion_more_target));
            footer.titleView.setBackgroundColor(ThemeColors.getGlobalBodyBackgroundColor());
            footer.titleView.setTextColor(TorlaNixApp.getAppResources().getColor(R.color.font_common_morelink));
            footer.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != footer.clickListener) {
                        footer.clickListener.onCategoryClick(categoryId, listMode);
                    }
                }
            });
        }
    }

    /**
     * Footer after a capped free-gift section; the click passes the full list, not only the cards
     * shown.
     */
    public static class MoreSalePagesItem extends PromotionItem {
        int promotionId = 0;
        ArrayList<SalePageShort> salePages;
        public MoreSalePagesItem(int promotionId, ArrayList<SalePageShort> salePages){
            this.promotionId = promotionId;
            this.salePages = salePages;
        }


        @Override
        public int getViewType() {
            return PromotionAdapter.PROMOTION_FOOTER_ITEM;
        }

        @Override
        public int getSpanSize() {
            return 2;
        }

        @Override
        void bindViewHolder(final RecyclerView.ViewHolder holder, PromotionDetail detail) {
            final PromotionViewHolders.FooterViewHolder footer = (PromotionViewHolders.FooterViewHolder) holder;
            footer.titleView.setText(TorlaNixApp.getAppResources().getString(R.string.promotion_more_target));
            footer.titleView.setBackgroundColor(ThemeColors.getGlobalBodyBackgroundColor());
            footer.titleView.setTextColor(TorlaNixApp.getAppResources().getColor(R.color.font_common_morelink));
            footer.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != footer.clickListener) {
                        footer.clickListener.onSalePagesMoreClick(promotionId, salePages);
                    }
                }
            });
        }
    }

    /**
     * Base for every product card: one column wide and bound to a PromoteItemView.
     */
    public abstract static class SalePageItem extends PromotionItem {
        SalePageShort salePage;
        boolean useAltCartMode = false;
        SalePageItem(SalePageShort salePage, boolean useAltCartMode) {
            this.salePage = salePage;
            this.useAltCartMode = useAltCartMode;
        }

        @Override
        public int getViewType() {
            return PromotionAdapter.PROMOTION_ADD_TO_CART_ITEM;
        }

        @Override
        public int getSpanSize() {
            return 1;
        }

        @Override
        void bindViewHolder(RecyclerView.ViewHolder holder, PromotionDetail detail) {
            PromotionViewHolders.AddToCartViewHolder addToCart = (PromotionViewHolders.AddToCartViewHolder) holder;
            addToCart.addToCartView.setData(salePage);

            // The alt-cart flag only chooses the tracking mode of the add-to-cart button.
            if (useAltCartMode) {
                addToCart.addToCartView.setAddShoppingCartBtnMode(new AddShoppingCartButton.AddToCartTracking.CouponCategoryShoppingCartTracking());
            } else {
                addToCart.addToCartView.setAddShoppingCartBtnMode(new AddShoppingCartButton.AddToCartTracking.CouponCategoryAddToCartTracking());
            }
        }
    }
    /**
     * Sale page card in the right column of the grid.
     * */
    public static class RightSalePageItem extends SalePageItem {
        RightSalePageItem(SalePageShort salePage, boolean useAltCartMode) {
            super(salePage, useAltCartMode);
        }

        @Override
        void bindViewHolder(RecyclerView.ViewHolder holder, PromotionDetail detail) {
            super.bindViewHolder(holder, detail);

            // New params are built on each bind so that a recycled card does not keep the other
            // column's margins.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                );

            // Right column: 5 dp inside, 8 dp outside and below. Together with the left card's 5
            // dp, the gap between the two cards is 10 dp.
            params.setMargins(spacingSmall, 0, spacingLarge, spacingLarge);

            holder.itemView.setLayoutParams(params);

            if (holder.itemView instanceof PromoteItemView) {
                ((PromoteItemView) holder.itemView).applyNormalStyle();
            }
        }
    }

    /**
     * Sale page card in the left column of the grid.
     * */
    public static class LeftSalePageItem extends SalePageItem {
        LeftSalePageItem(SalePageShort salePage, boolean useAltCartMode) {
            super(salePage, useAltCartMode);
        }

        @Override
        void bindViewHolder(RecyclerView.ViewHolder holder, PromotionDetail detail) {
            super.bindViewHolder(holder, detail);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );

            // Mirror of the right card: 8 dp on the outer left, 5 dp toward the right card.
            params.setMargins(spacingLarge, 0, spacingSmall, spacingLarge);

            holder.itemView.setLayoutParams(params);

            if (holder.itemView instanceof PromoteItemView) {
                ((PromoteItemView) holder.itemView).applyNormalStyle();
            }
        }
    }


    /**
     * Free-gift variant: super binds the data and the normal style first, then this class replaces
     * the params and switches to the free-gift style.
     */
    public static class RightSalePageWithCartItem extends RightSalePageItem {
        RightSalePageWithCartItem(SalePageShort salePageShort, boolean useAltCartMode) {
            super(salePageShort, useAltCartMode);
        }

        @Override
        public int getViewType() {
            // Same id as the parent, so it shares the card holder type.
            return PromotionAdapter.PROMOTION_ADD_TO_CART_ITEM;
        }

        @Override
        void bindViewHolder(RecyclerView.ViewHolder holder, PromotionDetail detail) {
            super.bindViewHolder(holder, detail);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                    );

            params.setMargins(spacingSmall, 0, spacingLarge, spacingLarge);

            holder.itemView.setLayoutParams(params);

            // Runs after the normal style set by super, so the free-gift look is the one that
            // stays.
            if (holder.itemView instanceof PromoteItemView) {
                ((PromoteItemView) holder.itemView).applyFreeGiftStyle();
            }
        }
    }

    /**
     * Left-column counterpart of the free-gift card, with the same override order.
     */
    public static class LeftSalePageWithCartItem extends LeftSalePageItem {
        LeftSalePageWithCartItem(SalePageShort salePageShort, boolean useAltCartMode) {
            super(salePageShort, useAltCartMode);
        }

        @Override
        public int getViewType() {
            return PromotionAdapter.PROMOTION_ADD_TO_CART_ITEM;
        }

        @Override
        void bindViewHolder(RecyclerView.ViewHolder holder, PromotionDetail detail) {
            super.bindViewHolder(holder, detail);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );

            params.setMargins(spacingLarge, 0, spacingSmall, spacingLarge);

            holder.itemView.setLayoutParams(params);

            if (holder.itemView instanceof PromoteItemView) {
                ((PromoteItemView) holder.itemView).applyFreeGiftStyle();
            }
        }
    }

    /**
     * Blank half-row filler after an odd number of free-gift cards; it has nothing to bind.
     */
    public static class EmptyItem extends PromotionItem {
        @Override
        public int getViewType() {
            return PromotionAdapter.PROMOTION_EMPTY_ITEM;
        }

        @Override
        public int getSpanSize() {
            return 1;
        }

        @Override
        void bindViewHolder(RecyclerView.ViewHolder holder, PromotionDetail detail) {

        }
    }
}
