/*
 * Image view that sizes itself to span the full screen width and scales its height to keep the
 * drawable's aspect ratio, without using the measure specs it receives.
 */
package com.torlanix.module.login.ui;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import com.torlanix.module.base.ui.DimensionUtils;

public class SpLoginAdMobileImageView extends ImageView {

    public SpLoginAdMobileImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable backGroundImage = this.getDrawable();

        if (backGroundImage != null) {
            int originHeight = DimensionUtils.pxToDp(backGroundImage.getIntrinsicHeight(),
                    getResources().getDisplayMetrics());
            int width = getScreenWidth();

            int originWidth = DimensionUtils.pxToDp(
                    backGroundImage.getIntrinsicWidth(), getResources().getDisplayMetrics());
            // The ratio is the drawable's pxToDp-converted height over its converted width. For a
            // 600 by 300 drawable it is about 0.5, so on a screen 1080 pixels wide the view
            // measures about 1080 by 540.
            float aspectRatio = (float) originHeight / (float) originWidth;
            int height = (int) (width * aspectRatio);

            setMeasuredDimension(width, height);
        } else {
            // With no drawable, the view takes up no space.
            setMeasuredDimension(0, 0);
        }
    }

    private int getScreenWidth() {
        WindowManager windowManager = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }
}
