/*
 * Binds the cart summary row from a ShoppingCartSummaryItem and its ShoppingCartData: the total
 * price, up to four discount lines, the product count, the member level and the sub-total payment.
 * Each discount helper either shows its layout with an amount formatted by showDiscount or hides
 * it, so every bind sets each line's visibility afresh on a recycled view. The divider under the
 * summary is re-anchored on every bind according to the product count.
 */
package com.torlanix.shoppingcart.v4.checksalepage.viewholder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartData;
import com.torlanix.promote.util.PromotionTypeHelper;
import com.torlanix.shoppingcart.v4.checksalepage.ShoppingCartSummaryItem;
import com.torlanix.shoppingcart.v4.checksalepage.SalePageAdapter.SalePageItemHolder;
import com.torlanix.textstyle.ColoredText;
import com.torlanix.textstyle.PlainText;
import com.torlanix.textstyle.SizedText;

public class SummaryViewHolder extends SalePageItemHolder<ShoppingCartSummaryItem> {

  /**
   * Never changed in the shown code, so the divider rule below compares the count with 0.
   */
  private static int defaultSalePageCount = 0;
  private TextView totalPriceText;
  private TextView preferentialSummaryText;
  private TextView discountSummaryText;
  private TextView ecouponSummaryText;
  private TextView salePageCountText;
  private TextView totalPaymentText;
  private TextView memberLevelText;
  private TextView memberLevelNameText;
  private TextView memberDiscountSummaryText;
  private RelativeLayout preferentialLayout;
  private RelativeLayout discountLayout;
  private RelativeLayout ecouponLayout;
  private RelativeLayout memberDiscountLayout;
  private View summaryLine;

  public SummaryViewHolder(View itemView) {
    super(itemView);
    totalPriceText = (TextView) itemView.findViewById(AppResources.IdRes2.sale_item_totalprice);
    preferentialSummaryText = (TextView) itemView.findViewById(AppResources.IdRes2.preferential_summary);
    discountSummaryText = (TextView) itemView.findViewById(AppResources.IdRes2.discount_summary);
    ecouponSummaryText = (TextView) itemView.findViewById(AppResources.IdRes2.ecoupon_summary);
    salePageCountText = (TextView) itemView.findViewById(AppResources.IdRes2.summary_salepage_count);
    totalPaymentText = (TextView) itemView.findViewById(AppResources.IdRes2.summary_totalpayment);
    memberLevelText = (TextView) itemView.findViewById(AppResources.IdRes2.member_level);
    memberLevelNameText = (TextView) itemView.findViewById(AppResources.IdRes2.member_level_name);
    memberDiscountSummaryText = (TextView) itemView.findViewById(AppResources.IdRes2.member_discount_summary);
    preferentialLayout = (RelativeLayout) itemView.findViewById(AppResources.IdRes2.preferential_layout);
    discountLayout = (RelativeLayout) itemView.findViewById(AppResources.IdRes2.discount_layout);
    ecouponLayout = (RelativeLayout) itemView.findViewById(AppResources.IdRes2.ecoupon_layout);
    memberDiscountLayout = (RelativeLayout) itemView.findViewById(AppResources.IdRes2.member_discount_layout);
    summaryLine = (View) itemView.findViewById(AppResources.IdRes2.summary_line);
  }

  @Override
  public void bind(ShoppingCartSummaryItem item) {
    super.bind(item);
    ShoppingCartData data = item.getShoppingCartData();
    totalPriceText.setText(String.format(itemView.getContext().getString(AppResources.StringRes2.price_format_with_dollar_sign),
                                         item.getTotalPrice()));

    bindMemberDiscount(item);
    bindReachQtyPromotion(item);
    bindPromotionDiscount(item);
    bindECouponDiscount(item);

    int salePageCount = data.getSalePageCount();
    CharSequence salePageCountString = TextUtils
      .concat(createPriceSpan(String.valueOf(salePageCount)).build(),
              itemView.getContext().getString(AppResources.StringRes2.shoppingcart_qty_product));
    salePageCountText.setText(salePageCountString);

    // the divider goes under the count when the count equals the default, else under the item layout
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) summaryLine.getLayoutParams();
    // addRule for BELOW replaces the anchor set by the previous bind, so only one BELOW rule is
    // active: a count of 0 anchors the divider under the count text, a count of 3 under the item
    // layout.
    if (salePageCount == defaultSalePageCount) {
      params.addRule(RelativeLayout.BELOW, AppResources.IdRes2.summary_salepage_count);
    } else {
      params.addRule(RelativeLayout.BELOW, AppResources.IdRes2.sale_item_root_layout);
    }
    // Setting the params back makes the view request a new layout with the changed rule.
    summaryLine.setLayoutParams(params);

    bindMemberLevel(item);
    // The payment total comes from the cart data's sub-total, while the top total price comes from
    // the item.
    totalPaymentText.setText(String.format(itemView.getContext().getString(AppResources.StringRes2.price_format_with_dollar_sign),
                                           data.getSubTotalPayment()));
  }

  /**
   * Shown only for a negative discount; zero or positive hides the line, and the promotion and
   * member tier lines follow the same rule.
   */
  private void bindReachQtyPromotion(ShoppingCartSummaryItem item) {
    double summaryValue = item.getShoppingCartData().getReachQtyPromotionDiscount();
    if (summaryValue < 0) {
      showDiscount(preferentialLayout, preferentialSummaryText, summaryValue);
    } else {
      preferentialLayout.setVisibility(View.GONE);
    }
  }

  private void bindPromotionDiscount(ShoppingCartSummaryItem item) {
    final double summaryValue = item.getShoppingCartData().getPromotionDiscount();
    if (summaryValue < 0) {
      showDiscount(discountLayout, discountSummaryText, summaryValue);
    } else {
      discountLayout.setVisibility(View.GONE);
    }
  }

  private void bindECouponDiscount(ShoppingCartSummaryItem item) {
    final double summaryValue = item.getShoppingCartData().getECouponDiscount();
    // Unlike the other lines, this one appears whenever a coupon code is active or coupon details
    // exist, even if the discount is 0 or positive.
    if (item.hasActiveECouponCode() || item.hasECouponDetails()) {
      showDiscount(ecouponLayout, ecouponSummaryText, summaryValue);
    } else {
      ecouponLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Strips every minus sign and prefixes "-$", so if price_format turns -120 into "-120" the text
   * is "-$120", and a positive value gets the same prefix.
   */
  private void showDiscount(RelativeLayout layout, TextView contentView, double discount) {
    String discountString = String.format(itemView.getContext().getString(AppResources.StringRes2.price_format), discount);
    layout.setVisibility(View.VISIBLE);
    discountString = "-$" + discountString.replace("-", "");
    contentView.setText(discountString);
  }

  /**
   * Sets the count text to size 14 in a fixed color; build turns it into the styled text placed
   * before the quantity label.
   */
  private ColoredText createPriceSpan(String text) {
    return new ColoredText(new SizedText(new PlainText(text), 14), Color.parseColor("#4a4e5b"));
  }

  private void bindMemberDiscount(ShoppingCartSummaryItem item) {
    double memberDiscountValue = item.getShoppingCartData().getMemberTierPromotionDiscount();
    if (memberDiscountValue < 0) {
      showDiscount(memberDiscountLayout, memberDiscountSummaryText, memberDiscountValue);
      // The tier label is written only when the line is shown; a hidden line keeps the text from
      // an earlier bind.
      memberLevelNameText.setText(itemView.getContext().getString(AppResources.StringRes2.shoppingcart_crm_member_discount, PromotionTypeHelper.getMemberTierLabel(itemView.getContext(), item.getMemberTierName())));
    } else {
      memberDiscountLayout.setVisibility(View.GONE);
    }
  }

  private void bindMemberLevel(ShoppingCartSummaryItem item) {
    // The member level appears only when hasCrmShopContract is true, and it shows the raw tier
    // name, while the discount label above passes the name through PromotionTypeHelper.
    if (item.getShoppingCartData().hasCrmShopContract()) {
      memberLevelText.setVisibility(View.VISIBLE);
      memberLevelText.setText(itemView.getContext().getString(AppResources.StringRes2.shoppingcart_crm_member_level, item.getMemberTierName()));
    } else {
      memberLevelText.setVisibility(View.GONE);
    }
  }
}
