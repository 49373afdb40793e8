package com.torlanix.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.torlanix.TorlaNixApp;
import com.torlanix.module.base.ui.DimensionUtils;

/**
 * ImageView with height fitting
 */
public class FitImageView extends ImageView{

    public FitImageView(Context context) {
        super(context);
    }

    public FitImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FitImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Keeps the drawable's aspect ratio when only one dimension is given, and caps the height at
     * 400dp when it is derived from the width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(getDrawable() == null){
            return; //Nothing to do
        }
        // Get the width & height
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // A size of 0 is treated as "unknown", which is what MeasureSpec.getSize returns for an
        // UNSPECIFIED spec with no size hint.
        if (height == 0 && width == 0) {
            setMeasuredDimension(width, height);
        } else if (height == 0) {
            int a = getDrawable().getIntrinsicHeight();
            if (a <= 0 || getDrawable().getIntrinsicWidth() <= 0) {
                return; // No intrinsic size, keep the default measurement
            }
            // Height follows the width and the aspect ratio, e.g. a 1080 px width with a 500x250
            // drawable gives 540. Integer math is used, and drawables without an intrinsic size
            // keep the default measurement.
            int b = width * a / getDrawable().getIntrinsicWidth();
            int c = 400;
            int d = DimensionUtils.dpToPx(c, TorlaNixApp.getAppResources()
                    .getDisplayMetrics());
            // The 400dp cap means tall images are clipped or letterboxed according to the scale
            // type.
            setMeasuredDimension(width, Math.min(d,b));
        } else if (width == 0) {
            if (getDrawable().getIntrinsicWidth() <= 0 || getDrawable().getIntrinsicHeight() <= 0) {
                return;
            }
            // set the width to fit the desired aspect ration defined by height
            setMeasuredDimension(
                    // aspect ratio of the drawable
                    getDrawable().getIntrinsicWidth() * height / getDrawable().getIntrinsicHeight(),
                    height);
        } else {
            setMeasuredDimension(width, height);
        }
    }
}
