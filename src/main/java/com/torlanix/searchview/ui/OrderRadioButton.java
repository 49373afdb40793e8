/*
 * A radio button for one sort option. It sizes itself to full width and 48 dp height, applies
 * tinted button and background drawables, and keeps the TextItem it stands for so a click handler
 * can read it back.
 */
package com.torlanix.searchview.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torlanix.R;
import com.torlanix.category.TextItem;
import com.torlanix.module.base.ui.DimensionUtils;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.theme.ViewTintUtils;

public class OrderRadioButton extends RadioButton {

    private TextItem sortOption;

    public OrderRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    private void setup() {
        // The height is converted from dp using the display metrics, so it stays 48 dp on any
        // screen density.
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                DimensionUtils.dpToPx(48, getMetrics()));
        setLayoutParams(params);
        setGravity(Gravity.CENTER_VERTICAL);
        setButtonDrawable(ViewTintUtils.tintDrawableWithStates(
            getContext().getResources().getDrawable(R.drawable.salepage_order_radio_btn),
            ThemeColors.getGlobalSideMenuBackgroundColor(), 0));
        ViewTintUtils.setAddToCartBackground(this, ThemeColors.getGlobalSideMenuBackgroundColor(),
            Color.BLACK);
    }

    private DisplayMetrics getMetrics() {
        return getResources().getDisplayMetrics();
    }

    public void setButtonText(String text) {
        // Two leading spaces separate the label from the radio drawable.
        this.setText("  " + text);
    }

    public void setData(TextItem option) {
        this.sortOption = option;
    }

    public TextItem getData() {
        return this.sortOption;
    }

}
