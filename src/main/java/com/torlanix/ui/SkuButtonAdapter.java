/*
 * Builds one Button per SKU property for a ViewFactory, each sized to its label. The constructor
 * measures every property name at 13sp to find the widest. It also derives a maximum button width
 * from the screen width minus two margins, and a minimum width from that. createView inflates,
 * tints, sizes and tags a button per position. bindView collects the buttons and getViews returns
 * them in bind order. getLayoutResource, despite its name, returns a pixel width for a 3, 2 or 1
 * column layout.
 */
package com.torlanix.ui;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.ad.AppUtils;
import com.torlanix.data.model.salepage.SKUProperty;
import com.torlanix.module.base.ui.DimensionUtils;
import com.torlanix.theme.ViewTintUtils;

import java.util.ArrayList;
import java.util.List;

public class SkuButtonAdapter extends ViewFactory {

    /**
     * Never cleared, so binding the same view twice lists it twice.
     */
    private List<View> views = new ArrayList<View>();

    private ArrayList<SKUProperty> properties;

    private int spacing;

    /**
     * Stays 0 when properties is empty.
     */
    private int maxTextWidth = 0;
    private SkuWidthCalculator layoutCalculator;
    private final int maxButtonWidth;
    private final int minButtonWidth;

    public SkuButtonAdapter(Context context, ArrayList<SKUProperty> properties) {
        super(context);

        layoutCalculator = new SkuWidthCalculator(context);
        this.properties = properties;

        Paint paint = new Paint();
        paint.setTextSize(DimensionUtils.spToPx(13.0F, TorlaNixApp.getAppResources()
                .getDisplayMetrics()));

        for (SKUProperty skuProperty : properties) {
            // Measured with a standalone Paint at 13sp, which may differ from the button paint
            // createView measures with.
            float f = paint.measureText(skuProperty.Name);

            if ((int) f > maxTextWidth) {
                maxTextWidth = (int) f;
            }
        }
        spacing = DimensionUtils.dpToPx(4, TorlaNixApp.getAppResources().getDisplayMetrics());

        int detailPriceLeftMargin = DimensionUtils.getDimensionPixelSizeRes(AppResources.Dimens.middle_margin_left);
        int detailPriceRightMargin = DimensionUtils.getDimensionPixelSizeRes(AppResources.Dimens.middle_margin_right);
        int filterHeaderRightMargin = DimensionUtils.getDimensionPixelSizeRes(AppResources.Dimens.small_margin_right);

        // For example, a 1080 px screen with 32 px side margins gives a max of 1016. With a 16 px
        // small margin, the min is (1016-48)/4 = 242, room for four buttons with three gaps.
        maxButtonWidth = AppUtils.getScreenWidth() - detailPriceLeftMargin - detailPriceRightMargin;
        minButtonWidth = (maxButtonWidth - (filterHeaderRightMargin * 3)) / 4;
    }

    @Override
    public void bindView(View view) {
        views.add(view);
    }

    @Override
    public List<View> getViews() {
        return views;
    }

    /**
     * The position is ignored; every call returns the same width. With 8 px padding and a widest
     * label of 200 px, one slot needs 216. For a content width of 720, three slots (648) fit,
     * giving 720/3-16 = 224. A 300 px label needs 316, so only two fit, giving 360-16 = 344.
     */
    @Override
    public int getLayoutResource(int position) {
        int padding = DimensionUtils.dpToPx(4, TorlaNixApp.getAppResources().getDisplayMetrics());

        int viewContentWidth = layoutCalculator.getSkuContentWidth();
        int singleSkuSpacingWidth = (padding * 2) + (maxTextWidth);

        if ((singleSkuSpacingWidth * 3) < viewContentWidth) {
            return (viewContentWidth / 3) - (padding * 2);
        } else if ((singleSkuSpacingWidth * 2) < viewContentWidth) {
            return (viewContentWidth / 2 - (padding * 2));
        } else {
            return viewContentWidth - (padding * 2);
        }
    }

    @Override
    public View createView(LayoutInflater inflater, final int position) {

        Button btn = (Button) inflater.inflate(
                AppResources.LayoutRes.btn_sku_layout, null);
        ViewTintUtils.applyLinkStateColors(btn);
        String skuButton_properties = properties.get(position).Name;

		/*
         * Button width: text width plus horizontal padding, kept between
		 * the minimum and maximum button width.
		 */
        int padding = DimensionUtils.dpToPx(8, btn.getContext().getResources().getDisplayMetrics());
        TextPaint textPaint = btn.getPaint();
        int textWidth = (int) textPaint.measureText(skuButton_properties); // Text width

        // For example, a 90 px label with 16 px padding each side gives 122. That is below a 242
        // minimum, so the button becomes 242 wide. Labels wider than the maximum are capped.
        int buttonWidth = textWidth + (padding + padding); // Plus the left and right padding.
        if (buttonWidth > maxButtonWidth) {
            buttonWidth = maxButtonWidth;
        }
        if (buttonWidth < minButtonWidth) {
            buttonWidth = minButtonWidth;
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                buttonWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

        btn.setLayoutParams(params);
        btn.setText(skuButton_properties);
        // The tag carries the property's PropertyNameSet, so code handling the button can tell
        // which SKU it stands for.
        btn.setTag(properties.get(position).PropertyNameSet);
        btn.setGravity(Gravity.CENTER);
        btn.setBackgroundResource(AppResources.DrawableRes2.btn_sku_selector);

        return btn;
    }

}
