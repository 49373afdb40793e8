/*
 * Rewrites a URL by replacing every "/t/" with "/o/", so "a/t/b.jpg" becomes "a/o/b.jpg".
 */
package com.torlanix.module.base.utils;

import com.torlanix.module.base.callback.StringTransformer;

public class ThumbnailUrlRewriter implements StringTransformer {

    @Override
    public String transform(String src) {
        return src.replace("/t/", "/o/");
    }
}
