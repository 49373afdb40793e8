/*
 * Binds a group of layout templates to an auto-scrolling, looping banner pager with a page
 * indicator. bind rebuilds the template and URL lists, builds a new image adapter sized to the
 * tallest template, and wires the page and click callbacks. The adapter reports the measured
 * height back, which resizes the pager and hides the indicator for zero or one banner. A tap puts
 * the tapped banner's template into the shared view model before the click listener is called, and
 * pause and resume let the owner stop or restart auto-scrolling.
 */
package com.torlanix.l.holder;

import android.view.View;
import android.widget.RelativeLayout;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.ab.display.LayoutListItem;
import com.torlanix.ab.display.LayoutTemplateItem;
import com.torlanix.ad.AppUtils;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.data.model.layout.LayoutTemplateData;
import com.torlanix.shophome.theme.ThemeAdapter;
import com.torlanix.shophome.theme.ThemeImageView;
import com.torlanix.shophome.theme.ThemeItemClickListener;
import com.torlanix.shopapp.theme.model.ProductGroupViewModel;
import com.torlanix.shopapp.theme.view.ImageUrlPagerAdapter;
import com.torlanix.shopapp.theme.view.InfiniteAutoScrollPagerIndicator;
import com.torlanix.shopapp.theme.view.InfiniteAutoScrollViewPager;
import com.torlanix.ui.AspectRatioImageView;

import java.util.ArrayList;
import java.util.List;

public class BannerViewHolder extends ThemeAdapter.ThemeViewHolder<ProductGroupViewModel> {

    private InfiniteAutoScrollViewPager bannerPager;
    private InfiniteAutoScrollPagerIndicator bannerIndicator;
    private RelativeLayout bannerLayout;

    /**
     * Parallel to bannerItems: the entry at index i is the full URL of banner i.
     */
    private List<String> imageUrls;
    private List<LayoutTemplateItem> bannerItems;

    /**
     * The model from the latest bind; the click callback writes the tapped template into it.
     */
    private ProductGroupViewModel bannerData;

    /**
     * Shared across binds; it reads bannerItems when a page is selected, so it always sees the
     * current banners.
     */
    private InfiniteAutoScrollViewPager.PageCallback pageListener = new InfiniteAutoScrollViewPager.PageCallback() {
        @Override
        public void onPageSelected(int position) {
            // The looping pager's positions can exceed the banner count; with 3 banners, page 7
            // maps to indicator 1. This needs at least one banner.
            int currentPosition = position % bannerItems.size();
            bannerPager.updateIndicator(currentPosition);
        }

        @Override
        public void onScrollStateChanged(int state) {
        }
    };

    public BannerViewHolder(View itemView, ThemeItemClickListener listener) {
        super(itemView, listener);

        this.imageUrls = new ArrayList<>();
        this.bannerItems = new ArrayList<>();

        this.bannerPager = itemView.findViewById(AppResources.IdRes2.shop_home_banner_viewpager);
        this.bannerIndicator = itemView.findViewById(AppResources.IdRes2.shop_home_banner_indicator);
        this.bannerLayout = itemView.findViewById(AppResources.IdRes2.banner_layout);
    }

    @Override
    public void bind(ProductGroupViewModel item, final int position) {
        super.bind(item, position);

        this.bannerData = item;

        // Cleared first so a recycled holder does not keep the previous group's banners.
        this.bannerItems.clear();
        this.imageUrls.clear();

        LayoutListItem layoutList = item.getItem();
        ArrayList<LayoutTemplateData> templates = layoutList.getTemplates();
        // The adapter gets the tallest picture height, e.g. 300, 450 and 200 give 450.
        final int maxImageHeight = findMaxPicHeight(templates);
        int i = 0;
        for (int size = templates.size(); i < size; i++) {
            LayoutTemplateItem templateItem = new LayoutTemplateItem(layoutList.getLayoutType(), this.bannerData.getTitle(), templates.get(i));
            // The lists were just cleared, so inserting at i appends in template order.
            this.bannerItems.add(i, templateItem);
            this.imageUrls.add("https:" + AppUtils.formatText(templateItem.getImageUrl()));
        }

        final ThemeImageView imageAdapter = new ThemeImageView(
                itemView.getContext(),
                this.imageUrls,
                maxImageHeight,
                new AspectRatioImageView.OnHeightMeasuredListener() {
                    @Override
                    public void onHeightMeasured(int measureHeight) {
                        bannerPager.setLayoutHeight(measureHeight);
                        // One banner or none needs no indicator.
                        if (bannerItems.isEmpty() || bannerItems.size() == 1) {
                            bannerIndicator.setVisibility(View.GONE);
                        } else {
                            bannerIndicator.setVisibility(View.VISIBLE);
                        }
                    }
                }
        );

        // A new adapter is built and attached on every bind, so the pages follow the current
        // banners.
        this.bannerPager.setAdapter(imageAdapter);
        this.bannerPager.setIndicator(this.bannerIndicator);
        this.bannerPager.setPageChangeListener(this.bannerLayout, this.pageListener);

        imageAdapter.setClickListener(new ImageUrlPagerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int imageIndex) {
                AnalyticsFacade.trackCategoryLayout(TorlaNixApp.getAppResources().getString(AppResources.StringRes2.ga_label_sp_carouse));
                if (listener != null) {
                    // The template is copied into the model before notifying, so the listener
                    // knows which banner was tapped; position is the one captured at bind time.
                    bannerData.setLayoutData(bannerItems.get(imageIndex).getTemplate());
                    listener.onItemClick(bannerData, position);
                }
            }
        });
    }

    /**
     * Returns the largest PicHeight, or 0 when the list is null or empty.
     */
    private int findMaxPicHeight(ArrayList<LayoutTemplateData> datas) {
        int maxHeight = 0;
        if (datas != null) {
            for (LayoutTemplateData item : datas) {
                maxHeight = item.PicHeight > maxHeight ? item.PicHeight : maxHeight;
            }
        }
        return maxHeight;
    }

    /**
     * 暂停轮播
     */
    public void pause() {
        if (this.bannerPager != null) {
            this.bannerPager.pauseAutoScroll();
        }
    }

    /**
     * 恢复轮播
     */
    public void resume() {
        if (this.bannerPager != null) {
            this.bannerPager.resumeAutoScroll();
        }
    }
}
