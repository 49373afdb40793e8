/*
 * Non-instantiable holder for two listener interfaces of the picture pager. One carries a picture
 * tap with everything the large-picture view needs, and the other a page change.
 */
package com.torlanix.product.firstscreen;

import com.torlanix.product.LargePicturePagerActivity;

import java.util.ArrayList;

/**
 * Listeners of the picture pager at the top of the product page.
 */
public final class PagerListeners {

    /**
     * Private, so the class serves only as a namespace.
     */
    private PagerListeners() {
    }

    /**
     * A picture was tapped: all picture URLs, the tapped index and the text shown under the large
     * pictures.
     */
    public interface ImageClickListener {
        void onImageClick(ArrayList<String> imageUrls, int index,
                          LargePicturePagerActivity.PictureDescription pictureDescription);
    }

    public interface PageSelectedListener {
        void onPageSelected(int index);
    }
}
