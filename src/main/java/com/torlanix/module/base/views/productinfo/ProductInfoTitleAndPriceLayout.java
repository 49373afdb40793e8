/*
 * Product card section showing a title, a price, a struck-through suggested price and a favorite
 * toggle. The constructor inflates the child views into this layout, then styles them from
 * NyProductInfo attributes with built-in defaults. setData fills them from a ProductInfoData, and
 * setPriceColorBySoldOut switches the price between gray and the configured priceColor kept in a
 * field. initViews must run before applyAttributes, which dereferences the children it finds.
 */
package com.torlanix.module.base.views.productinfo;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.module.base.appinfo.AppContextProxy;
import com.torlanix.module.base.utils.StringUtils;
import com.torlanix.module.base.ui.DimensionUtils;
import com.torlanix.module.base.views.FavoritePopBox;

import com.torlanix.module.base.AppResources;

public class ProductInfoTitleAndPriceLayout extends RelativeLayout {

    private RelativeLayout textLayout;
    private TextView titleView;
    private TextView priceView;
    private TextView suggestPriceView;
    private FavoritePopBox favCheckBox;

    /**
     * Configured price color, kept so setPriceColorBySoldOut can restore it after graying the
     * price.
     */
    private int priceColor;

    public ProductInfoTitleAndPriceLayout(Context context) {
        this(context, null);
    }

    public ProductInfoTitleAndPriceLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductInfoTitleAndPriceLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews();

        applyAttributes(attrs);
    }

    private void initViews() {

        // attachToRoot true adds the inflated views under this layout and returns this layout
        // itself, so the lookups below search its new children.
        View layoutView = LayoutInflater
                .from(getContext())
                .inflate(AppResources.LayoutRes.product_info_title_and_price_layout, this, true);

        textLayout  = (RelativeLayout) layoutView.findViewById(AppResources.IdRes.product_info_text_layout);
        titleView   = (TextView)    layoutView.findViewById(AppResources.IdRes.product_info_title);
        priceView   = (TextView)    layoutView.findViewById(AppResources.IdRes.product_info_price);
        suggestPriceView = (TextView)layoutView.findViewById(AppResources.IdRes.product_info_suggest_price);
        favCheckBox = (FavoritePopBox)layoutView.findViewById(AppResources.IdRes.product_info_fav_chkbox);

        // Add paint flag, striking out suggest price
        int strikePaintFlag = suggestPriceView.getPaintFlags();
        // OR-ing keeps the view's existing paint flags and only adds strike-through.
        strikePaintFlag = strikePaintFlag | Paint.STRIKE_THRU_TEXT_FLAG;

        suggestPriceView.setPaintFlags(strikePaintFlag);
        favCheckBox.setMode(0);
    }

    private void applyAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, AppResources.StyleableRes.NyProductInfo);

        // Layout
        setLayoutPadding(a.getDimensionPixelSize(
                AppResources.StyleableRes.NyProductInfo_npiLayoutRightAndLeftPadding, (int)getContext().getResources()
                        .getDimension( AppResources.DimenRes2.small_margin_right)));

        // Title
        titleView.setTextColor(
                a.getColor(AppResources.StyleableRes.NyProductInfo_npiTitleColor,
                        0xFF4A4E5C));
        DimensionUtils.applyTextSizeFromAttr(
                a, titleView, AppResources.StyleableRes.NyProductInfo_npiTitleTextSize, 13);
        setTitleMaxLines(
                a.getInt(AppResources.StyleableRes.NyProductInfo_npiTitleMaxLines, 2));

        // Price
        priceColor = a.getColor(AppResources.StyleableRes.NyProductInfo_npiPriceColor,
                getResources().getColor(AppResources.ColorRes.font_price));
        priceView.setTextColor(priceColor);

        DimensionUtils.applyTextSizeFromAttr(
                a, priceView, AppResources.StyleableRes.NyProductInfo_npiPriceTextSize, 15);

        // Suggest Price
        suggestPriceView.setTextColor(
                a.getColor(AppResources.StyleableRes.NyProductInfo_npiSuggestPriceColor,
                        0xFF999999));
        DimensionUtils.applyTextSizeFromAttr(
                a, suggestPriceView, AppResources.StyleableRes.NyProductInfo_npiSuggestPriceTextSize, 13);

        // FavCheckbox
        favCheckBox.setIconColors(
                a.getColor(AppResources.StyleableRes.NyProductInfo_npiFavColor,
                        AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.btn_item_fav_selected)),
                AppContextProxy.getInstance().getResources().getColor(AppResources.ColorRes.btn_item_fav));

        if (a != null) {
            a.recycle();
        }
    }

    /**
     * Each setter skips its part if its view was not found in the inflated layout.
     */
    public void setData(@NonNull ProductInfoData data) {
        setTitle(data.getTitle2());
        setPrice(data.getPrice());
        setSuggestPrice(data.getSuggestPrice());
        setFavCheckedWithId(data.getFavId());
    }

    public void setPriceColorBySoldOut(@NonNull SoldOutAware soldOut) {
        // Set price color
        if (priceView != null) {
            if (soldOut.isSoldOut()) {
                // Opaque gray, the same value as the default suggested-price color 0xFF999999.
                priceView.setTextColor(Color.parseColor("#999999"));
            } else {
                priceView.setTextColor(priceColor);
            }
        }
    }

    private void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    private void setPrice(Double price) {
        if (priceView != null) {
            StringBuilder priceText = new StringBuilder();
            priceText.append(getContext().getString(AppResources.StringRes.dollar_sign));
            // The formatted price goes through StringUtils.truncate with limit 6 before the
            // dollar_sign string is prepended, so the limit never applies to the symbol.
            priceText.append(StringUtils.truncate(String.format(getContext().getString(AppResources.StringRes.price_format), price), 6));

            priceView.setText(priceText.toString());
        }
    }

    private void setSuggestPrice(Double price) {
        if (suggestPriceView != null) {
            // Unlike setPrice, the whole string including the symbol comes from one format
            // resource, and no truncation is applied.
            suggestPriceView.setText(getContext().getString(AppResources.StringRes.price_format_with_dollar_sign, price));
        }
    }

    private void setFavCheckedWithId(int favId) {
        if (favCheckBox != null) {
            favCheckBox.bindFavoriteState(favId, false);
        }
    }


    private void setLayoutPadding(int paddingRightAndLeft) {
        // The padding goes on the inner text layout, not on this view.
        textLayout.setPadding(
                paddingRightAndLeft, 0,
                paddingRightAndLeft, 0);
    }

    private void setTitleMaxLines(int titleMaxLines) {
        // A value of 1 switches to single-line mode, which stops wrapping altogether; any other
        // value, 2 by default, caps the number of wrapped lines.
        if (titleMaxLines == 1) {
            titleView.setSingleLine();
        } else {
            titleView.setMaxLines(titleMaxLines);
        }
    }
}
