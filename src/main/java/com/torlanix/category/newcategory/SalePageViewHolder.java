/*
 * Holders for the three row kinds built by SalePageCategoryAdapter, each filling its views in
 * bind(item, position). HeadViewHolder loads the banner image and, when tapped, posts a
 * SalePageHeadClickEvent on the default EventBus. CountViewHolder builds a two-colour count
 * sentence. ItemViewHolder wraps the entry in SalePageShortProductInfo for its SalePageCardView
 * and reports taps to the adapter's listener. The head and count holders leave their views
 * unchanged when the entry is not their subtype.
 */
package com.torlanix.category.newcategory;

import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.ad.ContentDescriptions;
import com.torlanix.category.SalePageShortProductInfo;
import com.torlanix.category.ui.SalePageCardView;
import com.torlanix.data.model.salepage.SalePageShort;
import com.torlanix.event.SalePageHeadClickEvent;
import com.torlanix.module.base.ImageLoader;

import de.greenrobot.event.EventBus;

public abstract class SalePageViewHolder extends RecyclerView.ViewHolder
        implements SalePageBindable {
    public SalePageViewHolder(View itemView) {
        super(itemView);
    }

    public static class HeadViewHolder extends SalePageViewHolder {

        /**
         * Set by bind and read by the click handler, so a matching bind must happen before a tap.
         */
        private SalePageCategoryAdapter.HeadSalePageShort headData;
        private ImageView imageView;

        public HeadViewHolder(final View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(AppResources.IdRes2.pic);

            ContentDescriptions.setCategoryOffsetEnabled(true);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new SalePageHeadClickEvent(headData.getLayoutData()));
                }
            });
        }

        @Override
        public void bind(SalePageShort item, int position) {

            if (item instanceof SalePageCategoryAdapter.HeadSalePageShort) {
                headData = (SalePageCategoryAdapter.HeadSalePageShort) item;
                imageView.setVisibility(View.VISIBLE);
                String url = "https:" + item.PicUrl;
                ImageLoader.getInstance(itemView.getContext())
                        .load(url, imageView);
            }
        }
    }

    public static class CountViewHolder extends SalePageViewHolder {

        TextView titleView;

        public CountViewHolder(final View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(AppResources.IdRes2.salepage_list_count_title);

        }


        @Override
        public void bind(SalePageShort item, int position) {

            if (item instanceof SalePageCategoryAdapter.CountSalePageShort) {
                int count = ((SalePageCategoryAdapter.CountSalePageShort) item).getCount();
                Resources r = TorlaNixApp.getAppResources();


                // Builds head text, count, end text, with head and end in grey #666666 and the
                // count in #ff5353; a count of 12 shows a red 12 between the two resource strings.
                Spannable wordtoSpan = new SpannableString(r.getString(AppResources.StringRes2.search_salepage_count_head));
                Spannable wordtoSpan2 = new SpannableString(r.getString(AppResources.StringRes2.search_salepage_count_end));
                Spannable wordtoSpan3 = new SpannableString(String.valueOf(count));

                wordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, wordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                wordtoSpan2.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, wordtoSpan2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                wordtoSpan3.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5353")), 0, wordtoSpan3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                // TextUtils.concat keeps each part's span, so the colours survive the join.
                titleView.setText(TextUtils.concat(wordtoSpan, wordtoSpan3, wordtoSpan2));

            }
        }
    }

    public static class ItemViewHolder extends SalePageViewHolder {

        /**
         * Shadows ViewHolder.itemView with the same view cast to SalePageCardView; super.itemView
         * is used where the plain View is needed.
         */
        SalePageCardView itemView;
        SalePageShort item;
        SalePageCategoryAdapter.OnSalePageClickListener clickListener;

        public ItemViewHolder(View itemView,
                              SalePageCategoryAdapter.OnSalePageClickListener clickListener) {
            super(itemView);
            // The cast needs a SalePageCardView; the adapter passes its large, normal and small
            // card views here.
            this.itemView = (SalePageCardView) itemView;
            this.clickListener = clickListener;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored until bind sets item. getAdapterPosition gives the position
                    // at tap time, which can differ from the bind position after the list changes.
                    if (ItemViewHolder.this.clickListener != null && item != null) {
                        ItemViewHolder.this.clickListener.onSalePageClick(item, getAdapterPosition());
                    }
                }
            });

        }


        @Override
        public void bind(SalePageShort item, int position) {
            this.item = item;

            ContentDescriptions.setCategorySalePageDescription(super.itemView, position);
            // One wrapper feeds all three setters, so text, sold-out state and picture all come
            // from the same entry.
            SalePageShortProductInfo adapter = new SalePageShortProductInfo(this.item);
            itemView.setTextData(adapter);
            itemView.setSoldOut(adapter);
            itemView.setPic(adapter);
        }
    }
}
