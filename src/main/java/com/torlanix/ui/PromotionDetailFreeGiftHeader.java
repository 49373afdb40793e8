/*
 * Header card for a free-gift promotion. bindPromotion fills the title, the date range with its
 * detail text, a rule line and a grid of gifts from a PromotionDetail. Gift taps are passed to a
 * listener as sale page ids. The layout is inflated and styled once, at construction.
 */
package com.torlanix.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.ad.AppUtils;
import com.torlanix.data.model.promotion.Promotion;
import com.torlanix.data.model.promotion.PromotionDetail;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.promote.FreeGiftAdapter;
import com.torlanix.promote.PromotionAdapter;

public class PromotionDetailFreeGiftHeader extends RelativeLayout {

    private View inflatedView;
    /**
     * May be null, and taps are then ignored; it is read at tap time, so it may be set before or
     * after binding.
     */
    PromotionAdapter.PromotionItemClickListener onPromoteItemClickListener;

    public PromotionDetailFreeGiftHeader(Context context) {
        super(context);
        init();
    }

    public PromotionDetailFreeGiftHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PromotionDetailFreeGiftHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Attaches the layout to this view, then gives the card a white background and an elevation of
     * 6 so it sits above the content beneath.
     */
    private void init() {
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        inflatedView = inflater.inflate(AppResources.LayoutRes.promotion_detail_freegift_header, this, true);
        this.setBackgroundColor(Color.WHITE);
        ViewCompat.setElevation(this, 6);
    }

    private View getView() {
        return inflatedView;
    }

    /**
     * detail, its PromotionDetail and TargetSalePageList must be non-null.
     */
    public void bindPromotion(final PromotionDetail detail) {
        Promotion promote = detail.PromotionDetail;

        TextView title = (TextView)getView().findViewById(AppResources.IdRes.promotion_detail_freegift_header_title);
        title.setText(promote.Title);
        title.setTextColor(ThemeColors.getShoppingCartCountBackgroundColor());

        // Written only when both times are present; otherwise the view keeps whatever text it
        // already had.
        if(promote.StartTime != null && promote.EndTime != null) {
            ((TextView) getView().findViewById(AppResources.IdRes.promotion_detail_freegift_header_detail))
                    .setText(AppUtils.formatDateRange(promote.StartTime.getTime(), promote.EndTime.getTime(),
                                                      131153) + "\n" + promote.Detail );
        }

        // A non-empty target list selects the rule text for targeted products, and an empty list
        // selects the general rule.
        if (!detail.TargetSalePageList.isEmpty()) {
            ((TextView) getView().findViewById(AppResources.IdRes.promotion_detail_freegift_header_rules))
                    .setText(TorlaNixApp.getAppResources().getString(AppResources.StringRes.promotion_header_freegift_rule_target));
        }
        else {
            ((TextView) getView().findViewById(AppResources.IdRes.promotion_detail_freegift_header_rules))
                    .setText(TorlaNixApp.getAppResources().getString(AppResources.StringRes.promotion_header_freegift_rule));
        }

        // Inflating with attachToRoot returns this view, so this lookup searches the same tree as
        // getView().
        GridView gridView = (GridView) findViewById(AppResources.IdRes.promotion_detail_freegift_header_grid);
        gridView.setAdapter(new FreeGiftAdapter(this.getContext(), detail.PromotionDetail.FreeGifts));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position indexes the same FreeGifts list the adapter was built from, so
                // tapping position 2 opens the third gift's sale page.
                if (onPromoteItemClickListener != null) {
                    onPromoteItemClickListener.onFreeGiftClick(
                            detail.PromotionDetail.FreeGifts.get(position).SalePageId);
                }
            }
        });
    }

    public void setOnPromoteItemClickListener(PromotionAdapter.PromotionItemClickListener listener) {
        this.onPromoteItemClickListener = listener;
    }

}
