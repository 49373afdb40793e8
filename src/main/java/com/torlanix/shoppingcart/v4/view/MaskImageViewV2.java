/*
 * Overlays a sale-page item picture with a sold-out or customization badge chosen from a numeric
 * status. Every constructor ends in initView, which inflates the layout once and caches its child
 * views, so the fields are set before any bind. bindSalePage loads the picture, toggles the two
 * badge layouts, fills their text and then re-attaches the inflated layout as this view's only
 * child.
 */
package com.torlanix.shoppingcart.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.AppResources.IdRes2;
import com.torlanix.AppResources.LayoutRes;
import com.torlanix.AppResources.StringRes2;
import com.torlanix.module.base.ImageLoader;
import com.torlanix.shoppingcart.v4.checksalepage.SalePageItem;

public class MaskImageViewV2 extends RelativeLayout {

    private View maskView;
    private ImageView itemImage;
    private RelativeLayout soldOutLayout;
    private RelativeLayout customizationLayout;
    private TextView soldOutText;
    private TextView customizationText;

    public MaskImageViewV2(Context context) {
        super(context);
        this.initView();
    }

    public MaskImageViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    public MaskImageViewV2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initView();
    }

    public MaskImageViewV2(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        this.initView();
    }

    private void initView() {
        // Inflated with no parent, so the root params declared in the layout are not applied and
        // nothing is attached yet; bindSalePage attaches it.
        maskView = LayoutInflater.from(this.getContext()).inflate(LayoutRes.shoppingcart_maskview, null);
        itemImage = (ImageView) maskView.findViewById(IdRes2.item_image);
        soldOutLayout = (RelativeLayout) maskView.findViewById(IdRes2.sold_out_layout);
        customizationLayout = (RelativeLayout) maskView.findViewById(IdRes2.customization_layout);
        soldOutText = (TextView) maskView.findViewById(IdRes2.item_sold_out_text);
        customizationText = (TextView) maskView.findViewById(IdRes2.item_customization_text);

    }

    public void bindSalePage(SalePageItem salePageItem, int status) {
        // Detaches maskView left from a previous bind; adding a view that still has a parent
        // throws IllegalStateException, so repeated binds rely on this step.
        this.removeAllViews();
        // "https:" is prepended to the stored value as it is, so getPicUrl must hold the rest of
        // the URL without a scheme.
        ImageLoader.getInstance(this.maskView.getContext()).load("https:" + salePageItem.getPicUrl(), itemImage);

        // status codes: 10003 on shelf, 10004 sold out, 10005 pre-order, 10006 custom made, 10007 unmapped
        switch (status) {
            case 10003:
                soldOutLayout.setVisibility(View.GONE);
                customizationLayout.setVisibility(View.GONE);
                break;
            case 10004:
                soldOutLayout.setVisibility(View.VISIBLE);
                customizationLayout.setVisibility(View.GONE);
                soldOutText.setText(this.maskView.getContext().getString(StringRes2.shoppingcart_salepage_soldout));
                break;
            case 10005:
            case 10006:
                soldOutLayout.setVisibility(View.GONE);
                customizationLayout.setVisibility(View.VISIBLE);
                // 10005 and 10006 share the layout toggling and differ only in the text set here;
                // for example, 10006 shows the custom-made string.
                if (status == 10005) {
                    customizationText.setText(this.maskView.getContext().getString(StringRes2.shoppingcart_salepage_pre_order));
                } else {
                    customizationText.setText(this.maskView.getContext().getString(StringRes2.shoppingcart_salepage_custom_made));
                }
                break;
            case 10007:
                soldOutLayout.setVisibility(View.VISIBLE);
                customizationLayout.setVisibility(View.GONE);
                soldOutText.setText(this.maskView.getContext().getString(StringRes2.shoppingcart_unmappint_next_checkout));
            // A status outside 10003 to 10007 changes neither layout, so each badge keeps the
            // visibility and text left by the previous bind.
            default:
                break;
        }

        // Attached last, after visibility and text are set, so the view never shows a
        // half-configured badge.
        this.addView(maskView);
    }

}
