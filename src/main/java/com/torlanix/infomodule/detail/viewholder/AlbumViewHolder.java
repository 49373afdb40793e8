/*
 * Shows one album entry: title, post date, a paged image gallery and an introduction. Each bind
 * builds a new image adapter and attaches it to the auto-scrolling pager, whose page callback
 * updates an "n/total" indicator and passes the selected position to the optional
 * SelectedPositionListener. The indicator turns fully opaque while the user drags and fades out a
 * few seconds after scrolling stops. Tapping an image hands a copy of the album's URL list, the
 * data and the tapped position to the item listener's gallery handler.
 */
package com.torlanix.infomodule.detail.viewholder;

import android.animation.ObjectAnimator;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.infomodule.detail.BaseDetailViewHolder;
import com.torlanix.infomodule.detail.SelectedPositionListener;
import com.torlanix.infomodule.detail.DetailAdapter.DetailItemListener;
import com.torlanix.infomodule.detail.model.AlbumAdapterModel;
import com.torlanix.infomodule.detail.model.AlbumData;
import com.torlanix.module.base.utils.StringUtils;
import com.torlanix.shopapp.theme.view.ImageUrlPagerAdapter;
import com.torlanix.shopapp.theme.view.InfiniteAutoScrollViewPager;

import java.util.ArrayList;

public class AlbumViewHolder extends BaseDetailViewHolder<AlbumData> {

    private TextView titleText;
    private TextView postDateText;
    private LinearLayout titleLayout;
    private LinearLayout albumLayout;
    private InfiniteAutoScrollViewPager viewPager;
    private ViewGroup pagerLayout;
    private TextView indicator;
    private TextView introText;
    private SelectedPositionListener callback;

    private ImageUrlPagerAdapter adapter;
    private ObjectAnimator fadeAnimator;

    private DetailItemListener itemClickListener;

    public AlbumViewHolder(View itemView, DetailItemListener listener, SelectedPositionListener callback) {
        super(itemView);

        this.itemClickListener = listener;

        titleText = (TextView) itemView.findViewById(AppResources.IdRes2.infomodule_detail_title_txt);
        postDateText = (TextView) itemView.findViewById(AppResources.IdRes2.infomodule_detail_post_date_txt);
        titleLayout = (LinearLayout) itemView.findViewById(AppResources.IdRes2.infomodule_detail_title_layout);
        albumLayout = (LinearLayout) itemView.findViewById(AppResources.IdRes2.infomodule_detail_album_layout);
        viewPager = (InfiniteAutoScrollViewPager) itemView.findViewById(AppResources.IdRes2.infomodule_detail_album_viewpager);
        pagerLayout = (ViewGroup) itemView.findViewById(AppResources.IdRes2.infomodule_detail_album_pager_layout);
        indicator = (TextView) itemView.findViewById(AppResources.IdRes2.infomodule_detail_album_indicator);
        introText = (TextView) itemView.findViewById(AppResources.IdRes2.infomodule_detail_introduction_txt);

        this.callback = callback;
    }

    @Override
    public void bind(final AlbumData data, int position) {
        titleText.setText(StringUtils.nullToEmpty(data.getTitle()));
        postDateText.setText(StringUtils.nullToEmpty(data.getPostDate()));
        viewPager.setVisibility(View.VISIBLE);

        pagerLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // 300 dp is converted to pixels with the app's display metrics, so on a screen of density
        // 2 the pager area is 600 px tall, always at full parent width.
        pagerLayout.getLayoutParams().height = (int) TypedValue.
                applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        300, TorlaNixApp.getAppResources().getDisplayMetrics());

        // A new adapter is built on every bind and attached to the pager, replacing the one from
        // any earlier bind, so images, click listener and count all follow the current album.
        adapter = new AlbumAdapterModel(itemView.getContext(), data.getImageUrls());
        adapter.setClickListener(new ImageUrlPagerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The URLs are copied into a fresh list so the gallery handler receives its own
                // list rather than the one held by the album data.
                ArrayList urlList = new ArrayList<>();
                urlList.addAll(data.getImageUrls());
                itemClickListener.onGalleryClick(urlList, data, position);
            }
        });

        viewPager.setAdapter(adapter);

        viewPager.setLayoutMargin(63);
        // Registers the shared pageListener; it reads the adapter field, so it always works
        // against the adapter from the latest bind.
        viewPager.setPageChangeListener(pagerLayout, pageListener);

        // The indicator is made visible only when there is at least one image, and it always
        // starts at "1/N". With no images its visibility and text are left as they were.
        if (adapter.getImageCount() > 0) {
            indicator.setVisibility(View.VISIBLE);
            indicator.setText("1/" + adapter.getImageCount());
        }

        introText.setText(data.getIntroduction());
        introText.setVisibility(View.VISIBLE);
    }

    /**
     * Scrolls with animation to the given pager position.
     */
    public void showPage(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position, true);
        }
    }

    public void startAutoScroll() {
        if (viewPager != null) {
            viewPager.pauseAutoScroll();
        }
    }

    public void stopAutoScroll() {
        if (viewPager != null) {
            viewPager.resumeAutoScroll();
        }
    }

    /**
     * Created once with the holder and reused across binds; it reads indicator and adapter from
     * the fields at call time.
     */
    private InfiniteAutoScrollViewPager.PageCallback pageListener = new InfiniteAutoScrollViewPager.PageCallback() {
        @Override
        public void onPageSelected(int position) {
            // The pager position is reduced modulo the image count for display, e.g. with 4
            // images, position 6 gives 6 % 4 + 1 = 3, shown as "3/4".
            indicator.setText((position % adapter.getImageCount() + 1) + "/" + adapter.getImageCount());
            showIndicator();
            // The callback is optional and receives the raw pager position, not the reduced image
            // index.
            if (callback != null) {
                callback.setSelectedPosition(position);
            }
        }

        @Override
        public void onScrollStateChanged(int state) {
            // Only the idle and dragging states act; the settling state leaves the indicator as it
            // is.
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    fadeOutIndicator();
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    showIndicator();
                    break;
            }
        }
    };

    /**
     * Cancels any pending fade first, otherwise a fade scheduled earlier could still hide the
     * indicator after it is reset to opaque.
     */
    private void showIndicator() {
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
        indicator.setAlpha(1);
    }

    /**
     * Cancels the previous animator so only one fade runs at a time. The new fade waits 3000 ms
     * and then takes 500 ms, so the indicator disappears 3.5 s after scrolling goes idle.
     */
    private void fadeOutIndicator() {
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
        fadeAnimator = ObjectAnimator.ofFloat(indicator, "alpha", 1, 0);
        fadeAnimator.setStartDelay(3000);
        fadeAnimator.setDuration(500);
        fadeAnimator.start();
    }
}
