/*
 * Wraps a Picasso instance that uses its own LRU memory cache, an OkHttp downloader built from the
 * shop configuration, and 16-bit RGB_565 bitmaps. One shared instance is kept: init installs it
 * with a placeholder, while getInstance builds one lazily with placeholder 0 if init has not run.
 * Every request is tagged with the loader's context, so the context-level pause, resume and cancel
 * calls act on all of them together. A null or empty URL never reaches Picasso; the placeholder is
 * used directly instead.
 */
package com.torlanix.module.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.HttpResponseCache;
import android.widget.ImageView;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.torlanix.data.ShopConfig;
import com.torlanix.module.base.logging.CrashReporter;
import com.torlanix.module.base.network.OkHttpClientFactory;
import com.torlanix.module.base.appinfo.AppContextProxy;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.IOException;

import okhttp3.OkHttpClient;

public class ImageLoader {

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built loader to other
     * threads.
     */
    static volatile ImageLoader instance;

    private Context context;
    private LruCache cache;
    private Downloader downloader;
    private Picasso picasso;
    private int placeholderResId;

    public ImageLoader(Context context, int placeholderResId) {
        this.context = context;
        // Picasso's context constructor sizes this cache from the device's available memory;
        // clearMemoryCache empties it.
        this.cache = new LruCache(context);
        // Reads the shop config through AppContextProxy, so that proxy must be set up before the
        // first loader is created.
        this.downloader = new OkHttp3Downloader(createClient(AppContextProxy.getInstance()
                                                                            .getConfig()));
        this.picasso = new Picasso.Builder(context).memoryCache(cache)
                                                   .downloader(downloader)
                                                   .defaultBitmapConfig(Bitmap.Config.RGB_565)
                                                   .build();
        this.placeholderResId = placeholderResId;
    }

    private OkHttpClient createClient(ShopConfig config) {
        return OkHttpClientFactory.create(config);
    }

    public static void init(Context context, int placeholderResId) {
        // Replaces any existing instance; later getInstance calls return this one and ignore their
        // context argument.
        instance = new ImageLoader(context, placeholderResId);
    }

    public static ImageLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader(context, 0);
                }
            }
        }
        return instance;
    }

    private RequestCreator createRequest(String url, int placeholderResId) {
        RequestCreator requestCreator = picasso.load(url)
                                               .tag(context);
        // Zero means no placeholder; a non-zero id serves as both the loading image and the error
        // image.
        if (placeholderResId != 0) {
            requestCreator.placeholder(placeholderResId)
                          .error(placeholderResId);
        }
        return requestCreator;
    }

    public void load(String url, ImageView iv) {
        if (url != null && !"".equals(url)) {
            RequestCreator requestCreator = createRequest(url, placeholderResId);
            requestCreator.into(iv);
        } else {
            iv.setImageResource(placeholderResId);
        }
    }

    public void loadWithPlaceholder(String url, ImageView iv, int placeholderResId) {
        if (url != null && !"".equals(url)) {
            RequestCreator requestCreator = createRequest(url, placeholderResId);
            requestCreator.into(iv);
        } else {
            iv.setImageResource(placeholderResId);
        }
    }

    public void loadWithCallback(String url, final Target target) {
        if (url != null && !"".equals(url)) {
            RequestCreator requestCreator = createRequest(url, placeholderResId);
            requestCreator.into(target);
        } else {
            // An empty URL is reported to the target at once as a failure, with the placeholder as
            // the error drawable; this needs a real resource id, since zero cannot be resolved to
            // a drawable.
            target.onBitmapFailed(context.getResources()
                            .getDrawable(placeholderResId));
        }
    }

    public Bitmap loadBitmap(String url) {
        Bitmap bitmap = null;
        try {
            if (url != null && !"".equals(url)) {
                RequestCreator requestCreator = createRequest(url, placeholderResId);
                // Picasso's get decodes synchronously and refuses to run on the main thread, so
                // callers must be on a background thread.
                bitmap = requestCreator.get();
            } else {
                bitmap = BitmapFactory.decodeResource(context.getResources(), placeholderResId);
            }
        } catch (IOException e) {
            // Retry once with the default Picasso instance and report the outcome
            CrashReporter.logLoadImageSyncException(url, e);
            e.printStackTrace();
            try {
                Picasso.with(context)
                    .load(url)
                    .get();
                CrashReporter.logPicassoLoadImageSuccess();
            } catch (IOException e1) {
                e1.printStackTrace();
                CrashReporter.logPicassoLoadImageFailed();
            }
        }
        // Stays null when the first attempt threw, whatever the retry did.
        return bitmap;
    }

    public void clearAll() {
        clearMemoryCache();
        clearDiskCache();
    }

    public void clearMemoryCache() {
        cache.clear();
    }

    public void clearDiskCache() {
        try {
            // The disk cache is the process-wide installed HttpResponseCache; when none is
            // installed, the null result throws and the exception is only printed.
            HttpResponseCache cache = HttpResponseCache.getInstalled();
            cache.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelRequest(ImageView imageView) {
        picasso.cancelRequest(imageView);
    }

    public void resumeContextRequests() {
        picasso.resumeTag(context);
    }

    public void cancelContextRequests() {
        picasso.cancelTag(context);
    }
}
