/*
 * Binds the product header from a ProductFirstScreenInfo and lets the host plug in behaviour
 * through setters. Pictures flow from bind into the nested PictureAdapter, which builds one
 * ImageView per page and reports taps with the whole URL list. Page changes from swipes, from
 * setCurrentPage or from a rebind all go through currentPage and showIndicator, so the counter
 * stays in step. The listener setters may be called before or after bind, because the click
 * handlers read actionListener and pageSelectedListener only when a click or swipe happens.
 */
package com.torlanix.product.firstscreen.viewholder;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlanix.R;
import com.torlanix.module.base.ImageLoader;
import com.torlanix.module.base.views.FavoritePopBox;
import com.torlanix.module.base.views.adapter.BaseItemViewHolder;
import com.torlanix.product.LargePicturePagerActivity;
import com.torlanix.product.firstscreen.PagerListeners;
import com.torlanix.product.firstscreen.model.ProductFirstScreenInfo;
import com.torlanix.product.ui.ProductPriceView;
import com.torlanix.product.ui.ProductSmallTagView;

import java.util.ArrayList;
import java.util.List;

/**
 * Header of the product page: a square picture pager with a page counter, then the title, prices,
 * tags, sold quantity, favourite and share buttons, and the video and buyer list links.
 */
public class SalePageHeaderViewHolder extends BaseItemViewHolder<ProductFirstScreenInfo> {

    /**
     * Reports the two links of the header.
     */
    public interface ProductActionListener {
        /**
         * Receives the buyer list URI exactly as the model gave it; it is only called when that
         * URI is non-empty, because the link is hidden otherwise.
         */
        void onBuyerListClick(String uri);

        void onYoutubeClick(@NonNull String uri);
    }

    private ViewPager pager;
    private TextView indicatorText;
    private TextView titleText;
    private ProductPriceView priceView;
    private LinearLayout tagLayout;
    private TextView soldQtyText;
    private FavoritePopBox favoriteBox;
    private View shareButton;
    private TextView youtubeText;
    private TextView buyerListText;

    /**
     * Created with the holder and reused for every bind; setData swaps its list instead of a new
     * adapter being set on the pager.
     */
    private PictureAdapter pictureAdapter = new PictureAdapter();
    @Nullable
    private ProductActionListener actionListener;
    @Nullable
    private PagerListeners.PageSelectedListener pageSelectedListener;
    /**
     * Zero-based index of the shown picture. It is kept across binds, so a rebind with the same
     * pictures stays on the same page, and showIndicator reads it for the counter.
     */
    private int currentPage;

    public SalePageHeaderViewHolder(View itemView) {
        super(itemView);
        pager = (ViewPager) itemView.findViewById(R.id.viewholder_product_pager_pager);
        indicatorText = (TextView) itemView.findViewById(R.id.viewholder_product_pager_indicator_textview);
        titleText = (TextView) itemView.findViewById(R.id.viewholder_product_pager_title_textview);
        priceView = (ProductPriceView) itemView.findViewById(R.id.viewholder_product_pager_priceview);
        tagLayout = (LinearLayout) itemView.findViewById(R.id.viewholder_product_pager_tag_layout);
        soldQtyText = (TextView) itemView.findViewById(R.id.viewholder_product_pager_soldqty_textview);
        favoriteBox = (FavoritePopBox) itemView.findViewById(R.id.viewholder_product_pager_favorite);
        shareButton = itemView.findViewById(R.id.viewholder_product_pager_share_button);
        youtubeText = (TextView) itemView.findViewById(R.id.viewholder_product_pager_youtube_textview);
        buyerListText = (TextView) itemView.findViewById(R.id.viewholder_product_pager_buyer_list_textview);

        // The pictures are square: the pager is as tall as the screen is wide.
        ViewGroup.LayoutParams params = pager.getLayoutParams();
        params.height = itemView.getResources().getDisplayMetrics().widthPixels;
        pager.setLayoutParams(params);
        pager.setAdapter(pictureAdapter);
        // A swipe updates currentPage first, because showIndicator reads it to show the new page;
        // the index is then forwarded to the host.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                showIndicator();
                if (pageSelectedListener != null) {
                    pageSelectedListener.onPageSelected(position);
                }
            }
        });

        // The share choices are a context menu opened by a tap on the share button.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.showContextMenu();
            }
        });
    }

    /**
     * Stored on the adapter, which passes it the tapped index, a copy of the URL list and the
     * picture description.
     */
    public void setItemClickListener(PagerListeners.ImageClickListener listener) {
        pictureAdapter.listener = listener;
    }

    public void setActionListener(ProductActionListener listener) {
        this.actionListener = listener;
    }

    public void setContextMenuListener(View.OnCreateContextMenuListener listener) {
        shareButton.setOnCreateContextMenuListener(listener);
    }

    public void setFavoritePopListener(FavoritePopBox.OnFavoriteClickListener listener) {
        favoriteBox.setOnFavoriteClickListener(listener);
    }

    public void setPageSelectedListener(PagerListeners.PageSelectedListener listener) {
        this.pageSelectedListener = listener;
    }

    /**
     * Shows the picture at index; an index past the last picture is ignored.
     */
    public void setCurrentPage(int index) {
        // With no pictures getCount() is 0, so every index is ignored and nothing changes.
        if (index >= 0 && index < pictureAdapter.getCount()) {
            currentPage = index;
            // Passing false turns off the smooth scroll, so a jump from page 0 to page 4 happens
            // at once.
            pager.setCurrentItem(index, false);
            showIndicator();
        }
    }

    @Override
    public void bind(final ProductFirstScreenInfo data, int position) {
        // setData also calls notifyDataSetChanged, and because getItemPosition returns
        // POSITION_NONE, every page is rebuilt from the new list.
        pictureAdapter.setData(data.getImageUrls(), data.getPictureDescription());
        // Resets a stale page. If 5 pictures are shown at index 4 and the rebind has 3, the index
        // resets to 0 because 4 >= 3. With no pictures the index also becomes 0, and the counter
        // is hidden.
        if (currentPage >= pictureAdapter.getCount()) {
            currentPage = 0;
        }
        pager.setCurrentItem(currentPage, false);
        showIndicator();

        titleText.setText(data.getTitle());
        priceView.setSuggestPrice(data.getSuggestPrice());
        priceView.setPrice(data.getPrice());

        // Old tags are removed first because the same layout is reused on every bind; without
        // this, tags would pile up. One ProductSmallTagView is created for each tag string.
        tagLayout.removeAllViews();
        for (String tag : data.getTags()) {
            ProductSmallTagView tagView = new ProductSmallTagView(itemView.getContext());
            tagView.setText(tag);
            tagLayout.addView(tagView);
        }
        // An empty tag list hides the whole layout, so it takes no space.
        tagLayout.setVisibility(data.getTags().isEmpty() ? View.GONE : View.VISIBLE);

        if (data.isShowSoldQty()) {
            soldQtyText.setVisibility(View.VISIBLE);
            // The sold quantity is formatted into the product_sold_qty string resource.
            soldQtyText.setText(itemView.getContext().getString(R.string.product_sold_qty, data.getSoldQty()));
        } else {
            soldQtyText.setVisibility(View.GONE);
        }

        favoriteBox.bindFavoriteState(data.getSalePageId(), false);

        // The URL is captured in a final local, so each click reports the value from this bind.
        // The listener is looked up at click time and may be null, in which case the tap does
        // nothing.
        final String youtubeUrl = data.getYoutubeUrl();
        if (!TextUtils.isEmpty(youtubeUrl)) {
            youtubeText.setVisibility(View.VISIBLE);
            youtubeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onYoutubeClick(youtubeUrl);
                    }
                }
            });
        } else {
            youtubeText.setVisibility(View.GONE);
        }

        // Follows the same pattern as the video link: the link is hidden when the URI is null or
        // empty, and otherwise a click forwards the captured URI.
        final String buyerListUri = data.getBuyerListUri();
        if (!TextUtils.isEmpty(buyerListUri)) {
            buyerListText.setVisibility(View.VISIBLE);
            buyerListText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onBuyerListClick(buyerListUri);
                    }
                }
            });
        } else {
            buyerListText.setVisibility(View.GONE);
        }
    }

    /**
     * One-based counter, e.g. "2/5"; hidden when there are no pictures.
     */
    private void showIndicator() {
        // Called after every change of currentPage and after every change of the picture list,
        // since the page and the count can change independently.
        int count = pictureAdapter.getCount();
        if (count > 0) {
            indicatorText.setVisibility(View.VISIBLE);
            indicatorText.setText((currentPage + 1) + "/" + count);
        } else {
            indicatorText.setVisibility(View.GONE);
        }
    }

    /**
     * Holds only the current URL list, the description and the click listener. Pages are plain
     * ImageViews created on demand and removed on destroy, so no page view is kept across rebinds.
     */
    private static class PictureAdapter extends PagerAdapter {

        private List<String> urls = new ArrayList<>();
        private LargePicturePagerActivity.PictureDescription description;
        @Nullable
        private PagerListeners.ImageClickListener listener;

        void setData(List<String> urls, LargePicturePagerActivity.PictureDescription description) {
            // The list is stored as given, not copied, and getCount reads its size on each call.
            this.urls = urls;
            this.description = description;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the ImageView itself as the key, so an identity comparison
            // is all that is needed.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // CENTER_CROP fills the square pager, cropping any picture whose shape differs.
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance(container.getContext()).load(urls.get(position), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The tap hands over a new copy of the URL list together with the page
                        // index, so the receiver cannot change the adapter's list.
                        listener.onImageClick(new ArrayList<>(urls), position, description);
                    }
                }
            });
            // The page is added to the container before it is returned, as PagerAdapter expects;
            // destroyItem later removes the same view.
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        /**
         * Makes the pager rebuild its pages when the pictures change.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
