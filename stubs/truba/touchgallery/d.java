package truba.touchgallery;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torlanix.module.base.ImageLoader;

import java.util.List;

/**
 * Stand-in for the touch-gallery library's URL pager adapter (not served for this build; the
 * callers name it by its shrunk name d). One page per URL: an ImageView filling the page, showing
 * the picture through the app's ImageLoader and passing taps to the given click listener.
 */
public class d extends PagerAdapter {

    private final Context context;
    private final List<String> urls;
    private final View.OnClickListener clickListener;

    public d(Context context, List<String> urls, View.OnClickListener clickListener) {
        this.context = context;
        this.urls = urls;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(clickListener);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageLoader.getInstance(context).load(urls.get(position), imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
