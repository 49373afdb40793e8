/*
 * Supplies ImageView pages for a ViewPager from a list of image URLs, and reports a large fixed
 * page count so the list appears to repeat without end. Each requested position is wrapped to an
 * image index with a modulo, and the image is loaded into a view that the subclass builds in
 * createImageView, with a default placeholder drawable. A listener set through setClickListener
 * gets the wrapped image index when a page is tapped.
 */
package com.torlanix.shopapp.theme.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torlanix.AppResources;
import com.torlanix.module.base.ImageLoader;

import java.util.List;

public abstract class ImageUrlPagerAdapter extends PagerAdapter {

    protected Context context;
    private List<String> imageUrls;
    private ItemClickListener clickListener;

    public ImageUrlPagerAdapter(Context context, List<String> imageUrls){
        this.context = context;
        this.imageUrls = imageUrls;
    }

    public interface ItemClickListener {
        void onItemClick(int pos);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Wraps the raw position to an image index, e.g. position 205 with 4 images gives 1;
        // getCount is 0 for an empty list, so the pager never asks for a page with zero images.
        final int imagePos = position % getImageCount();

        ImageLoader loader = ImageLoader.getInstance(context);

        ImageView imageView = createImageView();

        loader.loadWithPlaceholder(imageUrls.get(imagePos), imageView, AppResources.DrawableRes.bg_default_wide);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after this page was built still
                // receives clicks.
                if (clickListener != null) {
                    clickListener.onItemClick(imagePos);
                }
            }
        });

        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Gives 30000 virtual pages when there is at least one image, so the pager can move far in
        // both directions before reaching an end.
        return (getImageCount() > 0 ? 30000 : 0);
    }

    public int getImageCount(){
        return imageUrls.size();
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    abstract protected ImageView createImageView();
}
