/*
 * Full-screen photo pager for one fan-page post. onCreate reads the post id and access token from
 * the intent, shows a progress bar and starts a photo fetch; when the JSON arrives, loadPhotos
 * collects image URLs, builds galleryAdapter, labels the first page and hands the adapter to the
 * pager. The page listener then keeps the page/total label in step with the visible page, and
 * onClick calls onBackPressed.
 */
package com.torlanix.fanpage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torlanix.AppResources.IdRes;
import com.torlanix.AppResources.LayoutRes;
import com.torlanix.data.ApiUrls.JsonUtils;
import com.torlanix.data.model.fanpage.FBPhotos;
import com.torlanix.data.model.fanpage.FBSubPhoto;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.module.base.retrofit.ToolbarDisposableActivity;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.util.FacebookPictureUrl;

import java.util.ArrayList;
import java.util.List;

import truba.touchgallery.d;

public class FanPageLargePicActivity extends ToolbarDisposableActivity
        implements
        View.OnClickListener {

    private d galleryAdapter;
    private ViewPager viewPager;
    private TextView pageText;
    private ProgressBar progressBar;
    /**
     * Kept in a field because the subscriber still needs it after onCreate returns.
     */
    private String token;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(LayoutRes.product_salepage_large_picture_viewpager);

        Intent intent = this.getIntent();
        this.token = intent.getStringExtra("token");
        String id = intent.getStringExtra("id");

        this.pageText = (TextView) this.findViewById(IdRes.PageText);
        this.progressBar = (ProgressBar) this.findViewById(IdRes.notify_list_progressbar);
        this.progressBar.setVisibility(View.VISIBLE);
        this.viewPager = (ViewPager) this.findViewById(IdRes.product_salepage_large_picture_pager);
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // galleryAdapter is set in loadPhotos before the pager gets any adapter, so page
                // events never see it null.
                pageText.setText(formatPageLabel(position, galleryAdapter.getCount()));
                galleryAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Registers the fetch through addDisposable; the subscriber expects each emitted value to
        // be the raw JSON string.
        addDisposable(TorlaNixApiClient
                .fetchFacebookPhotos(id, this.token)
                .subscribeWith(new SafeSubscriber() {
                    @Override
                    public void onNext(Object value) {
                        this.loadPhotos((String) value);
                    }

                    private void loadPhotos(final String json) {
                        List<String> image_list = new ArrayList<>();
                        FacebookPictureUrl tracker = new FacebookPictureUrl();
                        tracker.setAccessToken(token);
                        FBPhotos photo = JsonUtils.gson.fromJson(json, FBPhotos.class);
                        // Only the first data entry is read. Without a sub-attachment the same
                        // JSON is parsed again as FBSubPhoto; otherwise every sub-attachment image
                        // source is collected in order, so three sub-attachments give three URLs
                        // and a 1/3 label.
                        if (photo.getData().get(0).getSubAttachment() == null) {
                            // a single photo: only the first entry is shown
                            FBSubPhoto subPhoto = JsonUtils.gson.fromJson(json, FBSubPhoto.class);
                            image_list.add(subPhoto.getData().get(0).getMedia().getImage().getSrc());
                        } else {
                            for (int i = 0; i < photo.getData().get(0).getSubAttachment().getData().size(); i++) {
                                image_list.add(photo.getData().get(0).getSubAttachment().getData().get(i).getMedia().getImage()
                                        .getSrc());
                            }
                        }
                        // The activity is passed twice: as the context and as the
                        // View.OnClickListener whose onClick calls onBackPressed.
                        galleryAdapter = new d(FanPageLargePicActivity.this, image_list, FanPageLargePicActivity.this);
                        // Page 0 is labelled here; later pages are labelled by onPageSelected.
                        pageText.setText(formatPageLabel(0, galleryAdapter.getCount()));
                        viewPager.setAdapter(galleryAdapter);
                        progressBar.setVisibility(View.GONE);
                    }
                }));
    }

    /**
     * Turns a zero-based page into a one-based label, so page 2 of 5 gives 3/5.
     */
    private String formatPageLabel(int page, int total) {
        return (page + 1) + "/" + total;
    }

    @Override
    protected void onDestroy() {
        // Clears the pager's page views before the superclass teardown.
        if (this.viewPager != null)
            this.viewPager.removeAllViews();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        this.onBackPressed();
    }

}
