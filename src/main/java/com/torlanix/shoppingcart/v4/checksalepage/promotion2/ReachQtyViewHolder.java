/*
 * Binds the header of the reach-quantity confirmation list from a ReachQtyPromotionValue. The
 * header shows a horizontal list of the cart items in the promotion, one row per shown condition,
 * the total quantity and the styled total payment. The constructor sets up the horizontal
 * RecyclerView once per holder. bind rebuilds the rows and data every time, because a holder can
 * be bound again after the cart is refreshed.
 */
package com.torlanix.shoppingcart.v4.checksalepage.promotion2;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.data.model.shoppingcart.v4.CalculatedCondition;
import com.torlanix.data.model.shoppingcart.v4.ReachQtyPromotionList;
import com.torlanix.data.model.shoppingcart.v4.SalePageGroupList;
import com.torlanix.data.model.shoppingcart.v4.SalePageList;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4;
import com.torlanix.shoppingcart.v4.checksalepage.reachqty.adapter.ReachQtyHeadAdapter;
import com.torlanix.shoppingcart.v4.checksalepage.promotion.ReachQtyPromotionValue;
import com.torlanix.shoppingcart.v4.checksalepage.reachqty.viewholder.BindableViewHolder;
import com.torlanix.textstyle.BoldSpanDecorator;
import com.torlanix.textstyle.CharStyle;
import com.torlanix.textstyle.ColoredText;
import com.torlanix.textstyle.PlainText;
import com.torlanix.textstyle.SizedText;
import com.torlanix.theme.ViewTintUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 活動訂單確認頁，次數門檻活動的 header 區塊
 */
public class ReachQtyViewHolder extends BindableViewHolder<ReachQtyPromotionValue> {

    private RecyclerView promotionRecycler;
    /**
     * addCondition appends condition rows here, and bind clears the container first so that rows
     * from an earlier bind do not pile up.
     */
    private final LinearLayout conditionContainer;
    private final TextView totalQtyView;
    private TextView totalPaymentView;

    private LayoutInflater inflater;

    private ReachQtyHeadAdapter adapter;

    public ReachQtyViewHolder(View view) {
        super(view);

        // Kept for inflating condition rows in addCondition.
        inflater = LayoutInflater.from(itemView.getContext());

        promotionRecycler = (RecyclerView) view.findViewById(AppResources.IdRes2.shoppingcart_reach_qty_recyclerview);
        conditionContainer = (LinearLayout) view.findViewById(AppResources.IdRes2.shoppingcart_reach_qty_promotion_conditions);
        totalQtyView = (TextView) view.findViewById(AppResources.IdRes2.shoppingcart_reach_qty_total_qty);
        totalPaymentView = (TextView) view.findViewById(AppResources.IdRes2.shoppingcart_reach_qty_total_payment);

        // A horizontal list of the matching cart items, spaced by HorizontalSpacingDecoration.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        promotionRecycler.setLayoutManager(linearLayoutManager);

        HorizontalSpacingDecoration decoration = new HorizontalSpacingDecoration();
        promotionRecycler.addItemDecoration(decoration);

        adapter = new ReachQtyHeadAdapter();
        promotionRecycler.setAdapter(adapter);
    }

    @Override
    public void bind(ReachQtyPromotionValue value) {
        // Cleared before anything else, because addCondition only appends.
        conditionContainer.removeAllViews();

        ShoppingCartV4 shoppingCart = value.getShoppingCart();
        // Must be non-null here; the fragment adds this value only after checking that it is.
        ReachQtyPromotionList reachQtyPromotionList = value.getReachQtyPromotion();

        Set<String> promotionSaleIds = new HashSet<>();
        // Ids are compared by their toString text, so a cart page matches when the text of its id
        // equals one in the promotion's list.
        for (Long saleId : reachQtyPromotionList.getSalePageIdList()) {
            promotionSaleIds.add(saleId.toString());
        }

        List<SalePageList> promotionSales = new ArrayList<>();
        List<SalePageGroupList> salepageGroups = shoppingCart.getShoppingCartData().getSalePageGroupList();
        // Scans every group's pages and keeps the matches in cart order. For example, promotion
        // ids 101 and 102 against cart pages 205, 102 and 101 give 102 then 101.
        for (SalePageGroupList salepageGroup : salepageGroups) {
            List<SalePageList> saleList = salepageGroup.getSalePageList();

            for (SalePageList sale : saleList) {
                if (promotionSaleIds.contains(sale.getSalePageId().toString())) {
                    promotionSales.add(sale);
                }
            }
        }

        adapter.setSalePageList(promotionSales);

        // Offers one row per condition, though addCondition may skip some.
        for (CalculatedCondition condition : reachQtyPromotionList.getCalculatedConditions()) {
            addCondition(condition);
        }

        // String.format fills the resource pattern using the default locale.
        String totalQtyText = String.format(itemView.getContext().getString(AppResources.StringRes2.shoppingcart_salepage_qty_num), reachQtyPromotionList.getTotalQty());
        totalQtyView.setText(totalQtyText);

        String text = String.format(itemView.getContext().getString(AppResources.StringRes2.shoppingcart_price_format), reachQtyPromotionList.getTotalPayment());
        PlainText plainText = new PlainText(text);
        // Total payment is drawn at size 25 in red, layered plain, sized, colored, then bold
        // before build().
        SizedText sizedText = new SizedText(plainText, 25);
        ColoredText coloredText = new ColoredText(sizedText, Color.parseColor("#FF5353"));
        CharStyle seq = new BoldSpanDecorator(coloredText);
        totalPaymentView.setText(seq.build());
    }

    /**
     * Inflates with the container as parent so the layout params apply, but without attaching the
     * row. A row that fits neither case below is simply dropped.
     */
    void addCondition(CalculatedCondition condition) {
        View item = inflater.inflate(AppResources.LayoutRes.shoppingcart_reach_qty_promotion_root, conditionContainer, false);
        TextView promotionDescription = (TextView) item.findViewById(AppResources.IdRes2.shoppingcart_reach_qty_match_promotion);
        TextView promotionPrice = (TextView) item.findViewById(AppResources.IdRes2.shoppingcart_reach_qty_match_price);

        // add price
        if (condition.getId() != 0 && condition.getIsMatched()) {
            // A matched condition with a non-zero id shows the confirm icon, the condition's
            // payment and its quantity.
            promotionDescription.setCompoundDrawablesWithIntrinsicBounds(AppResources.DrawableRes2.icon_cart_conform, 0, 0, 0);
            ViewTintUtils.tintCompoundDrawable(promotionDescription, Color.parseColor("#428bca"), Color.parseColor("#428bca"));

            String conditionPriceText = String.format(itemView.getContext().getString(AppResources.StringRes2.shoppingcart_price_format), condition.getTotalPayment());
            promotionPrice.setText(conditionPriceText);

            String conditionQtyText = String.format(itemView.getContext().getString(AppResources.StringRes2.shoppingcart_mysalepage_condition_qty), condition.getSalePageTotalQty());
            promotionDescription.setText(conditionQtyText);
            conditionContainer.addView(item);
        } else if (condition.getId() == 0) {
            // Id 0 is shown as the not-matched row only when it still counts some quantity. An
            // unmatched non-zero id, or id 0 with zero quantity, adds no row.
            if (condition.getSalePageTotalQty() != 0) {
                promotionDescription.setCompoundDrawablesWithIntrinsicBounds(AppResources.DrawableRes2.icon_cart_incompatible_state, 0, 0, 0);
                ViewTintUtils.tintCompoundDrawable(promotionDescription, Color.parseColor("#bcbcbc"), Color.parseColor("#bcbcbc"));

                PlainText notMatchText = new PlainText(itemView.getContext().getString(AppResources.StringRes2.shoppingcart_not_match_promotion));
                // The price slot holds the not-matched text instead of an amount.
                promotionPrice.setText(new ColoredText(notMatchText, Color.parseColor("#666666")).build());

                String conditionQtyText = String.format(itemView.getContext().getString(AppResources.StringRes2.shoppingcart_mysalepage_condition_qty), condition.getSalePageTotalQty());
                promotionDescription.setText(conditionQtyText);
                conditionContainer.addView(item);
            }
        }
    }
}
