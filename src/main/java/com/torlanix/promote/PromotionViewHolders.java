/*
 * Holders for each promotion row view type, created by PromotionAdapter.onCreateViewHolder. Each
 * one looks up its child views once by id. Where clicks are handled, it keeps or passes on the
 * listener it was given at that time, so a later listener change does not reach holders that
 * already exist.
 */
package com.torlanix.promote;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torlanix.R;
import com.torlanix.promote.item.PromoteItemView;
import com.torlanix.ui.PromotionDetailFreeGiftHeader;
import com.torlanix.ui.PromotionDetailHeader;
import com.torlanix.ui.PromotionSectionHeaderView;

public class PromotionViewHolders {
    public static class DetailHeaderViewHolder extends RecyclerView.ViewHolder {
        PromotionDetailHeader header;

        public DetailHeaderViewHolder(View itemView) {
            super(itemView);
            // The inflated layout must contain a PromotionDetailHeader with id header, or the cast
            // fails.
            header = (PromotionDetailHeader) itemView.findViewById(R.id.header);
        }
    }

    public static class FreeGiftHeaderViewHolder extends RecyclerView.ViewHolder {
        PromotionDetailFreeGiftHeader header;
        public FreeGiftHeaderViewHolder(View itemView, PromotionAdapter.PromotionItemClickListener itemClickListener) {
            super(itemView);
            header = (PromotionDetailFreeGiftHeader) itemView.findViewById(R.id.header);
            // The header view receives the adapter's listener directly.
            header.setOnPromoteItemClickListener(itemClickListener);
        }
    }

    public static class SectionHeaderViewHolder extends RecyclerView.ViewHolder {
        PromotionSectionHeaderView header;
        /**
         * Read by the section header click handlers bound in PromotionItem; may be null.
         */
        PromotionAdapter.PromotionItemClickListener clickListener;
        SectionHeaderViewHolder(View itemView, PromotionAdapter.PromotionItemClickListener itemClickListener) {
            super(itemView);
            header = (PromotionSectionHeaderView) itemView.findViewById(R.id.section_header);
            this.clickListener = itemClickListener;
        }
    }

    public static class AddToCartViewHolder extends RecyclerView.ViewHolder {
        PromoteItemView addToCartView;
        public AddToCartViewHolder(PromoteItemView itemView, PromotionAdapter.PromotionItemClickListener itemClickListener) {
            super(itemView);
            this.addToCartView = itemView;
            // The card view receives the listener itself; the holder does not store it.
            addToCartView.setAddShoppingCartListener(itemClickListener);
        }
    }

    /**
     * Holds only the filler view, since EmptyItem binds nothing.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        /**
         * Used by both footer item kinds for their click actions; may be null.
         */
        PromotionAdapter.PromotionItemClickListener clickListener;
        public FooterViewHolder(View itemView, PromotionAdapter.PromotionItemClickListener itemClickListener) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.promotion_footer_title);
            this.clickListener = itemClickListener;
        }
    }
}
