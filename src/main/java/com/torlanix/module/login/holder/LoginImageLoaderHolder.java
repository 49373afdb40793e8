/*
 * Lets login pages load images through one shared ImageLoader set by the host; loadImage does
 * nothing, leaving the ImageView as it is, when no loader is set or after release.
 */
package com.torlanix.module.login.holder;

import android.widget.ImageView;

import com.torlanix.module.login.callback2.ImageLoader;

public class LoginImageLoaderHolder {
    static volatile LoginImageLoaderHolder instance = null;

    private ImageLoader imageLoader;

    public static LoginImageLoaderHolder getInstance() {
        if (instance == null) {
            synchronized (LoginImageLoaderHolder.class) {
                if (instance == null) {
                    instance = new LoginImageLoaderHolder();
                }
            }
        }
        return instance;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void loadImage(String url, ImageView imageView) {
        if (this.imageLoader != null) {
            this.imageLoader.loadImage(url, imageView);
        }
    }

    /**
     * Also clears the singleton, so the next getInstance returns a holder with no loader.
     */
    public void release() {
        imageLoader = null;
        instance = null;
    }
}
