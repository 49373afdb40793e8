/*
 * Full-screen pager of product images whose URLs arrive in an intent extra, with a "current/total"
 * counter and an optional panel showing name, colour/size and prices. The start page comes from
 * saved instance state after recreation, otherwise from an intent extra. Back press and onClick
 * both return the current page index to the caller with RESULT_OK before closing.
 * PictureDescription carries the panel's data through the intent as a Parcelable.
 */
package com.torlanix.product;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.analytics.AnalyticsFacade;

import java.util.ArrayList;

import truba.touchgallery.NineyiGalleryViewPager;
import truba.touchgallery.d;

public class LargePicturePagerActivity extends Activity implements View.OnClickListener {

    /**
     * Bundle key holding the shown page across recreation.
     */
    private static final String SAVED_STATE_SELECTED_PAGE_INDEX = "savedStateSelectedPageIndex";

    private NineyiGalleryViewPager galleryPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.large_picture_pager);

        this.galleryPager = (NineyiGalleryViewPager) this.findViewById(AppResources.IdRes.large_picture_pager);
        final TextView pageText = (TextView) this.findViewById(AppResources.IdRes.page_text);

        ArrayList<String> imageUrls = getIntent().getStringArrayListExtra("com.torlanix.product.extra.imageUrls");

        if (imageUrls != null) {

            final int size = imageUrls.size();
            if(size > 0) {
                // The pager opens on the first page, hence "1/size"; an empty list leaves the
                // counter text untouched.
                pageText.setText("1" + "/" + size);
            }

            this.galleryPager.setAdapter(new d(this, imageUrls, this));
            // Registered before the start page is chosen below, so selecting that page also
            // refreshes the counter.
            this.galleryPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // Positions are zero-based, so position 2 of 5 shows "3/5".
                    pageText.setText(position + 1 + "/" + size);
                }

                @Override
                public void onPageScrolled(int position, float offset, int positionOffsetPixels) { }

                @Override
                public void onPageScrollStateChanged(int state) { }
            });

            // Saved state wins over the intent extra, so recreation keeps the page that was being
            // shown.
            if (savedInstanceState != null) {
                this.galleryPager.setCurrentItem(savedInstanceState.getInt(SAVED_STATE_SELECTED_PAGE_INDEX));
            } else {
                int selectedIndex = getIntent().getIntExtra("com.torlanix.product.extra.imageIndex", -1);
                // The extra defaults to -1 when absent; 0 is skipped too, since the pager already
                // starts there.
                if (selectedIndex > 0) {
                    this.galleryPager.setCurrentItem(selectedIndex);
                }
            }

        }

        final PictureDescription pictureDescription =
                getIntent().getParcelableExtra("com.torlanix.product.extra.pictureDescription");

        if (pictureDescription != null) {
            View stubPictureDescription = findViewById(AppResources.IdRes.stub_picture_description);
            // The panel stays hidden unless a description was passed.
            stubPictureDescription.setVisibility(View.VISIBLE);

            ((TextView) stubPictureDescription.findViewById(AppResources.IdRes.name_result))
                    .setText(pictureDescription.name);

            ((TextView) stubPictureDescription.findViewById(AppResources.IdRes.colorsize_result))
                    .setText(pictureDescription.colorSize);

            TextView priceOriginResult =
                    (TextView) stubPictureDescription.findViewById(AppResources.IdRes.price_origin_result);

            // ORs in the strike-through flag, keeping existing paint flags, so the original price
            // shows crossed out.
            priceOriginResult.setPaintFlags(priceOriginResult.getPaintFlags() |
                    Paint.STRIKE_THRU_TEXT_FLAG);

            priceOriginResult.setText(String.format(getString(AppResources.StringRes.price_format_with_dollar_sign),
                    pictureDescription.originalPrice));

            ((TextView) stubPictureDescription.findViewById(AppResources.IdRes.price_discount_result)).
                    setText(String.format(getString(AppResources.StringRes.price_format_with_dollar_sign),
                            pictureDescription.discountPrice));
        }

    }


    @Override
    public void onBackPressed() {

        // The caller reads the final page from the resultExtraPageIndex extra.
        Intent result = new Intent();
        result.putExtra("resultExtraPageIndex", this.galleryPager.getCurrentItem());
        setResult(RESULT_OK, result);

        closeActivity();
    }

    private void closeActivity() {
        // Skips the default back handling once the activity is finishing, so a second back press
        // or click does nothing more.
        if (!isFinishing()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(SAVED_STATE_SELECTED_PAGE_INDEX, this.galleryPager.getCurrentItem());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Fires the analytics call after the base stop handling.
        AnalyticsFacade.trackAppStart();
    }

    public static final class PictureDescription implements Parcelable {
        public static final Parcelable.Creator<PictureDescription> CREATOR =
                new Parcelable.Creator<PictureDescription>() {
                    public PictureDescription createFromParcel(Parcel in) {
                        return new PictureDescription(in);
                    }

                    public PictureDescription[] newArray(int size) {
                        return new PictureDescription[size];
                    }

                };
        public String colorSize;
        public String name;
        public double originalPrice;
        public double discountPrice;

        public PictureDescription() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them; changing either order
         * corrupts the values.
         */
        private PictureDescription(Parcel in) {
            this.colorSize = in.readString();
            this.name = in.readString();
            this.originalPrice = in.readDouble();
            this.discountPrice = in.readDouble();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.colorSize);
            dest.writeString(this.name);
            dest.writeDouble(this.originalPrice);
            dest.writeDouble(this.discountPrice);
        }
    }

    @Override
    public void onClick(View v) {
        // Same result as back press: the current page index is returned before closing.
        Intent result = new Intent();
        result.putExtra("resultExtraPageIndex", this.galleryPager.getCurrentItem());
        setResult(RESULT_OK, result);

        closeActivity();
    }

}
