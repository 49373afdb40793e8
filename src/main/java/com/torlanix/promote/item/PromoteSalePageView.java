/*
 * Shows one sale page from a v2 promotion list as a white card, built from a SalePageListItem.
 * setData sets the sold-out masks and the state of the add wording, the selection marks, an
 * optional rank badge, the image, the title and both prices. Every branch in setData sets both the
 * shown and hidden state of its views, so a reused card carries nothing over from a previous item.
 * Rank icons are read once into a typed array when the card is built and are picked by the item's
 * position. The add click is wired separately by setOnAddClickListener, which leaves a sold-out
 * item without a handler.
 */
package com.torlanix.promote.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.data.model.promotion.v2.PromoteSalePageList;
import com.torlanix.module.base.ImageLoader;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.module.base.ui.ViewElevation;
import com.torlanix.promote.v2.item.SalePageListItem;
import com.torlanix.theme.ViewTintUtils;

public class PromoteSalePageView extends RelativeLayout {
    private ImageView imageView;
    private TextView titleView;
    private TextView suggestPriceView;
    private TextView priceView;
    private TextView addWordingView;
    private ImageView rankView;
    private View selectItemView;
    private View soldOutMask;
    private View soldOutMaskView;
    private View checkConfirmView;
    /**
     * The rank badge drawables, kept for the life of the card and indexed by rank.
     */
    private TypedArray rankIcons;
    /**
     * Cached length of rankIcons; it is the upper bound that isRankVisible checks before any
     * lookup.
     */
    private int rankIconCount;

    public PromoteSalePageView(Context context) {
        super(context);
        this.initViews();
    }

    private void initViews() {
        View rootView = LayoutInflater.from(this.getContext()).inflate(AppResources.LayoutRes.promote_salepage_layout, this, true);

        ViewElevation.applyCardElevation(this);

        int bgColor = Color.WHITE;
        this.setBackgroundColor(bgColor);

        this.imageView = (ImageView) rootView.findViewById(AppResources.IdRes.promote_salepage_img);

        this.titleView = (TextView) rootView.findViewById(AppResources.IdRes.promote_salepage_title);
        this.suggestPriceView = (TextView) rootView.findViewById(AppResources.IdRes.promote_salepage_suggest_price);
        this.suggestPriceView.setPaintFlags(this.suggestPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        this.priceView = (TextView) rootView.findViewById(AppResources.IdRes.promote_salepage_price);
        this.addWordingView = rootView.findViewById(AppResources.IdRes.promote_salepage_add_wording);
        this.rankView = rootView.findViewById(AppResources.IdRes.promote_rank);
        this.selectItemView = rootView.findViewById(AppResources.IdRes.promote_select_item);
        this.soldOutMask = rootView.findViewById(AppResources.IdRes.promote_sold_out_mask);
        this.soldOutMaskView = rootView.findViewById(AppResources.IdRes.promote_sold_out_mask_view);
        this.checkConfirmView = rootView.findViewById(AppResources.IdRes.promote_check_confirm);
        this.rankIcons = this.getContext().getResources().obtainTypedArray(AppResources.ArrayRes.rank_icons);
        this.rankIconCount = this.rankIcons.length();
    }

    public void setData(SalePageListItem item) {
        PromoteSalePageList salePageList = item.getSalePageList();
        int rank = item.getPosition();
        // A sold-out item shows both masks, disables the add wording, and tints its text and
        // trailing icon grey. The else branch undoes each of those settings and uses the theme's
        // add-to-buy colour instead.
        if (salePageList.isSoldOut()) {
            this.soldOutMask.setVisibility(VISIBLE);
            this.soldOutMaskView.setVisibility(VISIBLE);

            this.addWordingView.setEnabled(false);
            int textColorDisable = Color.parseColor("#cccccc");
            // The same grey is passed for both tint arguments, so the icon looks the same in every
            // drawable state.
            Drawable drawable = ViewTintUtils.tintDrawableResource(AppResources.DrawableRes.icon_coupon_select, textColorDisable, textColorDisable);
            this.addWordingView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            this.addWordingView.setTextColor(textColorDisable);
        } else {
            this.soldOutMask.setVisibility(GONE);
            this.soldOutMaskView.setVisibility(GONE);
            this.addWordingView.setEnabled(true);
            int textColor = getResources().getColor(AppResources.ColorRes.font_item_addtobuy);
            Drawable drawable = ViewTintUtils.tintDrawableResource(AppResources.DrawableRes.icon_coupon_select, textColor, textColor);
            this.addWordingView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            this.addWordingView.setTextColor(textColor);
        }

        // The check mark and the selection overlay are always shown or hidden together.
        if (item.isSelected()) {
            this.checkConfirmView.setVisibility(VISIBLE);
            this.selectItemView.setVisibility(VISIBLE);
        } else {
            this.checkConfirmView.setVisibility(GONE);
            this.selectItemView.setVisibility(GONE);
        }

        // The position is used directly as the icon index. With 3 icons, positions 0, 1 and 2 get
        // a badge, while -1 or 3 hide it, and so does any position when isShowAll is false.
        boolean isRankVisible = this.isRankVisible(item, rank);
        if (isRankVisible) {
            this.rankView.setVisibility(VISIBLE);
            Drawable rankIcon = this.rankIcons.getDrawable(rank);
            this.rankView.setImageDrawable(rankIcon);
            // This runs after the new drawable is set, so the primary button colour goes onto the
            // bg_common_rank layer of the icon being shown.
            ViewTintUtils.setLayerColor(rankView, AppResources.IdRes.bg_common_rank, ThemeColors.getPrimaryButtonBackgroundColor());

        } else {
            this.rankView.setVisibility(GONE);
        }

        String mImageUrl = "https:" + salePageList.getSalePageImageUrl();
        String mTitle = salePageList.getTitle();
        double mSuggestPrice = salePageList.getSuggestPrice();
        double mPrice = salePageList.getPrice();
        ImageLoader.getInstance(this.getContext()).load(mImageUrl, this.imageView);
        this.titleView.setText(mTitle);
        String priceFormat = getContext().getString(AppResources.StringRes.price_format);
        // The dollar sign is joined to the format string before formatting, and unlike
        // PromoteItemView the result is not passed through truncate.
        this.suggestPriceView.setText(String.format(getContext().getString(AppResources.StringRes.dollar_sign) + priceFormat, mSuggestPrice));
        this.priceView.setText(String.format(getContext().getString(AppResources.StringRes.dollar_sign) + priceFormat, mPrice));
    }

    private boolean isRankVisible(SalePageListItem item, int rank) {
        return item.isShowAll() && rank >= 0 && rank < this.rankIconCount;
    }

    /**
     * A null item leaves the current listener in place. A sold-out item has its listener removed,
     * so taps on the disabled wording do nothing.
     */
    public void setOnAddClickListener(PromoteSalePageList item, OnClickListener onClickListener) {
        if (item != null) {
            if (item.isSoldOut()) {

                this.addWordingView.setOnClickListener(null);
            } else {
                this.addWordingView.setOnClickListener(onClickListener);
            }
        }
    }
}
