package com.torlanix.module.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import com.torlanix.module.base.appinfo.AppContextProxy;
import com.torlanix.module.base.utils.DeviceUtils2;

/**
 * Handles tedious Android dimension/conversion procedures.
 */
public class DimensionUtils {
    /**
     * Rounds to the nearest pixel. For example, 10 dp at density 1.5 gives 15 px, and 1 dp at 1.5
     * gives 2 px, since 1.5 rounds up.
     */
    public static int dpToPx(final float dp, final DisplayMetrics metrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }

    /**
     * Despite the parameter name, the input is in sp, so the scaled density and the user's font
     * scale apply.
     */
    public static int spToPx(final float dp, final DisplayMetrics metrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dp, metrics));
    }

    /**
     * This divides by density, not by scaledDensity, so it is not the inverse of spToPx when the
     * font scale is not 1.
     */
    public static int pxToDp(final float px, final DisplayMetrics metrics) {
        return Math.round(px / metrics.density);
    }

    public static int getDimensionPixelSizeRes(@DimenRes int dimensionId) {
        return AppContextProxy.getInstance().getResources().getDimensionPixelSize(dimensionId);
    }

    /**
     * Attempts to retrieve the dimension from the {@code attrs}, if failed uses {@code deff} to set the text size.
     *
     * @param attrs Collection of attributes from xml declaration.
     * @param textView View that needs the text to be set.
     * @param index Index of the item from the collection, i.e. the text size array.
     * @param deff Default value to set the textsize to (in sp)
     */
    public static void applyTextSizeFromAttr(@NonNull TypedArray attrs, @NonNull TextView textView, int index, int deff) {
        // -1 serves as the "attribute absent" marker. An attribute explicitly set to -1px would
        // also be treated as absent.
        float textSize = attrs.getDimension(index, -1);
        if (textSize == -1) {
            DisplayMetrics dm = AppContextProxy.getInstance().getResources().getDisplayMetrics();
            // This truncates rather than rounds. For example, 13 sp at a scaled density of 1.5
            // gives 19.5, which becomes 19 px, so the result can be one pixel below dpToPx-style
            // rounding.
            final int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, deff, dm);
            // Text size is set in PX because the value is already converted. Passing SP here would
            // scale it twice.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    public static int getActionBarHeight(Context context) {
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        // When the theme does not define actionBarSize, the method returns 0 and the 12 px padding
        // is not applied.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
            // The 12 is added as raw pixels with no density scaling.
            if (!DeviceUtils2.hasFullActionBarHeight()) {
                // pad the action bar height by 12px
                actionBarHeight += 12;
            }
        }
        return actionBarHeight;
    }

    /**
     * Attempts to retrieve the dimension from the {@code attrs}, if failed uses {@code deff} to set the text size.
     *
     * @param context Context to check for resources.
     * @param attrs Collection of attributes from xml declaration.
     * @param textView View that needs the text to be set.
     * @param index Index of the item from the collection, i.e. the text size array.
     * @param deff Default value to set the textsize to (in sp)
     */
    public static void applyTextSizeWithContext(@NonNull Context context, @NonNull TypedArray attrs, @NonNull TextView textView, int index, int deff) {
        // This is the same -1 sentinel and truncation as in applyTextSizeFromAttr, but the display
        // metrics come from the given context rather than the app context.
        float textSize = attrs.getDimension(index, -1);
        if (textSize == -1) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            final int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, deff, dm);
            textSize = size;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }
}
