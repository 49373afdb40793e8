/*
 * A Button whose text is struck through whenever it is disabled and drawn plain when it is
 * enabled.
 */
package com.torlanix.product.sku;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.Button;

public class SkuButton extends Button {
    public SkuButton(Context context) {
        super(context);
    }

    public SkuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkuButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SkuButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Only the strike-through bit changes, set with OR and cleared with AND-NOT, so other paint
     * flags such as underline or anti-aliasing are kept.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            this.setPaintFlags(this.getPaintFlags() & ~(Paint.STRIKE_THRU_TEXT_FLAG));
        } else {
            this.setPaintFlags(this.getPaintFlags() | (Paint.STRIKE_THRU_TEXT_FLAG));
        }
    }
}
