/*
 * Shows a free-gift sale page with an image pager, a title and a dotted description list. onCreate
 * inflates the layout and wires the ViewPager to an image adapter. Each onResume fetches the page
 * by the id in the intent extra, then fills the title, the description rows and the pager images.
 * A position indicator such as "2/5" is shown at full opacity while the pager moves and fades out
 * after a delay once scrolling stops. IndicatorHandler drives that fade through messages and
 * cancels its one animator before each change.
 */
package com.torlanix.promote;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.data.model.promotion.FreeGiftSalePage;
import com.torlanix.data.model.salepage.SalePageImage;
import com.torlanix.module.base.ImageLoader;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.module.base.retrofit.ToolbarDisposableActivity;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.ui.SalePageImageListViewPager;

import java.util.ArrayList;

public class PromoteFreeGiftDetailActivity extends ToolbarDisposableActivity {

    private SalePageImageListViewPager viewPager;
    private TextView indicatorText;
    private TextView titleText;
    private LinearLayout descContainer;
    private ProgressBar progressBar;
    private FreeGiftSalePage freeGift;
    private FreeGiftPagerAdapter adapter;
    /**
     * Created in onCreate before initViews, which sends it the first FADE_OUT message.
     */
    private IndicatorHandler indicatorHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.promote_freegift_deatil_layout);
        indicatorHandler = new IndicatorHandler();
        // indicatorHandler has to exist before this call, because initViews passes the indicator
        // view to it and queues a fade.
        initViews();
    }

    private void initViews() {
        viewPager   = (SalePageImageListViewPager) findViewById(AppResources.id.promote_freegift_detail_viewpager);
        indicatorText = (TextView) findViewById(AppResources.id.promote_freegift_detail_indicator);
        titleText   = (TextView) findViewById(AppResources.id.promote_freegift_detail_title);
        descContainer = (LinearLayout) findViewById(AppResources.id.promote_freegift_detail_desc_layout);
        progressBar = (ProgressBar) findViewById(AppResources.id.promote_freegift_detail_progressbar);
        adapter = new FreeGiftPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so the first of 4 pages reads "1/4".
                indicatorText.setText((position + 1) + "/" + adapter.getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When the pager goes idle the delayed fade starts; while it is dragging or
                // settling, the indicator returns to full opacity.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    onCheckPassed();
                } else {
                    showIndicator();
                }
            }
        });
        indicatorHandler.setIndicatorView(indicatorText);
        // Queues the first fade, so the indicator disappears after the delay even if the user
        // never swipes.
        onCheckPassed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the activity fetches and redraws the page again;
        // a missing extra gives id 0. The subscription is registered with addDisposable.
        addDisposable(TorlaNixApiClient.fetchGiftSalePage(getIntent().getIntExtra("com.torlanix.promote.freeGiftSalePageId", 0))
            .subscribeWith(new SafeSubscriber<FreeGiftSalePage>() {
                @Override
                public void onNext(FreeGiftSalePage freeGiftSalePage) {
                    showFreeGiftSalePage(freeGiftSalePage);
                }

                public void showFreeGiftSalePage(FreeGiftSalePage gift) {
                    // The progress bar is hidden before the null check, so a null result leaves
                    // the page empty and without the spinner.
                    progressBar.setVisibility(View.GONE);
                    freeGift = gift;
                    if (freeGift != null) {
                        titleText.setText(freeGift.Data.Title);
                        String shortDesc = freeGift.Data.ShortDescription;
                        if (shortDesc != null) {
                            // Strips the list tags and splits on closing item tags, e.g.
                            // "<ul><li>A</li><li>B</li></ul>" becomes "A</li>B</li>" and then
                            // ["A", "B"]; split drops the trailing empty string.
                            shortDesc = shortDesc.replace("<ul>", "").replace("</ul>", "").replace("<li>", "");
                            String[] items = shortDesc.split("</li>");
                            // Clearing first stops repeated onResume loads from stacking duplicate
                            // rows.
                            descContainer.removeAllViews();
                            for (int i = 0; i < items.length; i++) {
                                // Empty pieces, such as the text in front of a leading closing
                                // tag, are skipped.
                                if (items[i].length() > 0) {
                                    View itemView = LayoutInflater.from(PromoteFreeGiftDetailActivity.this).inflate(AppResources.layout.textview_with_dot, null);
                                    TextView contentView = (TextView) itemView.findViewById(AppResources.id.text_content);
                                    contentView.setText(PromoteFreeGiftDetailActivity.this.getString(AppResources.string.product_salepage_startwith_dot, items[i]));
                                    contentView.setTextColor(0xff666666);
                                    contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                                    descContainer.addView(itemView);
                                }
                            }
                        }

                        adapter.setImages(freeGift.Data.ImageList);
                        // Refreshes the indicator after new images arrive; otherwise it changes
                        // only in onPageSelected.
                        indicatorText.setText((viewPager.getCurrentItem() + 1) + "/" + adapter.getCount());
                    }
                }
            }));
    }

    /**
     * Keeps its own list of images; setImages replaces the contents and notifies the pager.
     */
    private class FreeGiftPagerAdapter extends PagerAdapter {
        private ArrayList<SalePageImage> images;

        FreeGiftPagerAdapter() {
            images = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is inflated with the application context, and its image is loaded from
            // "https:" plus PicUrl.
            View view = LayoutInflater.from(TorlaNixApp.getAppContext()).inflate(AppResources.layout.product_salepage_gallery_picture, container, false);
            ImageView imageView = (ImageView) view.findViewById(AppResources.id.gallery_item_image);
            ImageLoader.getInstance(TorlaNixApp.getAppContext()).load("https:" + images.get(position).PicUrl, imageView);
            // The page view itself is returned as its key, so isViewFromObject matches it by
            // equality and destroyItem removes it from the container.
            container.addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public Parcelable saveState() {
            // Returning null means no pager state is saved.
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        public void setImages(ArrayList<SalePageImage> imageList) {
            // A null list is ignored, and the current images stay in place.
            if (imageList != null) {
                images.clear();
                images.addAll(imageList);
                notifyDataSetChanged();
            }
        }

    }

    private void showIndicator() {
        if (indicatorHandler != null) {
            indicatorHandler.sendEmptyMessage(IndicatorHandler.SHOW_ALPHA);
        }
    }

    private void onCheckPassed() {
        if (indicatorHandler != null) {
            indicatorHandler.sendEmptyMessage(IndicatorHandler.FADE_OUT);
        }
    }

    /**
     * Built with the default Handler constructor in onCreate, so its messages, and the animator
     * calls they make, run on the main thread's Looper.
     */
    private static class IndicatorHandler extends Handler {
        private ObjectAnimator fadeAnimator;
        private TextView indicatorView;
        public static final int SHOW_ALPHA = 1;
        public static final int FADE_OUT = 0;

        public void setIndicatorView(TextView v) {
            indicatorView = v;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_ALPHA:
                    showIndicatorView();
                    break;
                case FADE_OUT:
                    fadeOutIndicator();
                    break;
            }
        }

        private void showIndicatorView() {
            // Cancelling first stops a pending or running fade from lowering the alpha again after
            // it is set to 1.
            if (fadeAnimator != null) {
                fadeAnimator.cancel();
            }
            indicatorView.setAlpha(1f);
        }

        private void fadeOutIndicator() {
            if (fadeAnimator != null) {
                fadeAnimator.cancel();
            }
            // A new animator replaces the old one each time. It waits 3000 ms and then animates
            // alpha from 1 to 0 over 500 ms, so the indicator is gone 3.5 s after scrolling stops.
            fadeAnimator = ObjectAnimator.ofFloat(indicatorView, "alpha", 1f, 0f);
            fadeAnimator.setStartDelay(3000);
            fadeAnimator.setDuration(500);
            fadeAnimator.start();
        }
    }

}
