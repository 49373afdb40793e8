/*
 * Shrinks and fades ViewPager pages as they leave the centre, down to 90% scale and 30% alpha;
 * e.g. position 0.5 gives scale 0.9 and alpha 0.5.
 */
package com.torlanix.shopapp.theme.view;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalePageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        if (position < -1 || position > 1) {

            view.setScaleX(.9f);
            view.setAlpha(.3f);
            view.setScaleY(.9f);

        } else {
            float scale = Math.max(0.9f, 1 - Math.abs(position));
            view.setAlpha(Math.max(0.3f, 1 - Math.abs(position)));
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }
}
