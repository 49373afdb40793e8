/*
 * Binds the e-coupon row of the check-sale page from an ECouponItem. The constructor records the
 * title text colors and root background the layout was inflated with. bind restores them, then
 * applies the state chosen by the item's SalePagePromotionStatus, building a title and, for
 * TICKET, a discount line from string resources. Each bind also sets a click listener that
 * forwards taps on the root layout to the shared CheckSalePageListener.
 */
package com.torlanix.shoppingcart.v4.checksalepage.viewholder;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.shoppingcart.v4.checksalepage.SalePageAdapter.SalePageItemHolder;
import com.torlanix.shoppingcart.v4.checksalepage.CheckSalePageListAdapter.CheckSalePageListener;
import com.torlanix.textstyle.BoldSpanDecorator;
import com.torlanix.textstyle.ColoredText;
import com.torlanix.textstyle.PlainText;

public class ECouponViewHolder extends SalePageItemHolder<ECouponItem> {

  private TextView useTitleText;
  private TextView discountTitleText;
  private RelativeLayout rootLayout;
  private CheckSalePageListener listener;
  private ColorStateList defaultUseTitleColors;
  private Drawable.ConstantState defaultRootBackground;

  public ECouponViewHolder(View itemView, CheckSalePageListener listener) {
    super(itemView);
    this.listener = listener;
    this.useTitleText = (TextView) itemView.findViewById(AppResources.IdRes2.ecoupon_use_title);
    this.discountTitleText = (TextView) itemView.findViewById(AppResources.IdRes2.ecoupon_discount_title);
    this.rootLayout = (RelativeLayout) itemView.findViewById(AppResources.IdRes2.ecoupon_root_layout);
    // Taken before any bind changes them, so these are the layout's own values.
    this.defaultUseTitleColors = this.useTitleText.getTextColors();
    Drawable background = this.rootLayout.getBackground();
    // A null background is kept as null and restored as no background; otherwise its ConstantState
    // lets bind make a fresh drawable each time instead of reusing one instance.
    this.defaultRootBackground = background == null ? null : background.getConstantState();
  }

  @Override
  public void bind(ECouponItem item) {
    super.bind(item);
    // Only DISABLE sets colors, background and enabled state, so they are reset to the layout's
    // defaults before each bind.
    this.useTitleText.setTextColor(this.defaultUseTitleColors);
    this.rootLayout.setBackgroundDrawable(this.defaultRootBackground == null ? null : this.defaultRootBackground.newDrawable());
    this.rootLayout.setEnabled(true);
    switch (item.getListener()) {
      case DISABLE:
        this.useTitleText.setText(itemView.getContext().getString(AppResources.StringRes2.shopping_cart_all_products_exclude_ecoupon));
        this.useTitleText.setTextColor(Color.parseColor("#bababa"));
        this.rootLayout.setBackgroundColor(Color.parseColor("#f7f7f7"));
        this.discountTitleText.setVisibility(View.GONE);
        // Android delivers no touch clicks to a disabled view, so the listener set below does not
        // fire while this state is shown.
        this.rootLayout.setEnabled(false);
        break;
      case CANNOT_USE_NOW:
        this.useTitleText.setText(itemView.getContext().getString(AppResources.StringRes2.shoppingcart_code_ecoupon));
        this.discountTitleText.setVisibility(View.VISIBLE);
        this.discountTitleText.setText(itemView.getContext().getString(AppResources.StringRes2.shopping_cart_all_cannot_use_now));
        break;
      case TICKET:
        // The coupon's own DiscountPrice is formatted with price_format and then placed into the
        // use-ecoupon title text.
        String price = String.format(itemView.getContext().getString(AppResources.StringRes2.price_format), item
          .getDiscountPrice());
        String useTitle = String.format(itemView.getContext().getString(AppResources.StringRes2.shoppingcart_use_ecoupon), price);
        this.useTitleText.setText(useTitle);

        // Scaled by 100 for the percent string, so a limit of 0.2 is formatted as 20.0.
        double maxDiscountLimit = item.getMaxDiscountLimit() * 100;
        String discountTitle = String.format(itemView.getContext()
                                               .getString(AppResources.StringRes2.shoppingcart_ecoupon_discount_max_limit_percent),
                                             maxDiscountLimit);
        // The applied discount is formatted with a dollar sign and every minus sign is stripped,
        // so a negative value such as -30 appears without its sign.
        String discountMoney =
          String.format(itemView.getContext().getString(AppResources.StringRes2.price_format_with_dollar_sign),
                        item.getAppliedDiscount()).replace("-", "");
        // The discount line is the percent text followed by the discount text carrying the amount,
        // the latter made bold and black by createPriceSpan.
        CharSequence disTitle = TextUtils.concat(discountTitle, createPriceSpan(String.format(itemView.getContext()
                                                                                                .getString(AppResources.StringRes2.shoppingcart_ecoupon_discount),
                                                                                              discountMoney)).build());
        this.discountTitleText.setVisibility(View.VISIBLE);
        this.discountTitleText.setText(disTitle);
        break;
      case CODE:
        // CODE shows only the title and hides the discount line.
        this.discountTitleText.setVisibility(View.GONE);
        this.useTitleText.setText(itemView.getContext().getString(AppResources.StringRes2.shoppingcart_code_ecoupon));
        break;
      case NONE:
        this.discountTitleText.setVisibility(View.GONE);
        this.useTitleText.setText(itemView.getContext().getString(AppResources.StringRes2.shoppingcart_not_use_ecoupon));
        break;
      default:
        break;
    }

    // A new anonymous listener replaces the one from the previous bind and calls onHeaderClick
    // whatever the status.
    this.rootLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onHeaderClick();
      }
    });
  }

  /**
   * Makes the text bold, then black; callers call build to get the styled text.
   */
  private ColoredText createPriceSpan(String text) {
    return new ColoredText(new BoldSpanDecorator(new PlainText(text)), Color.parseColor("#000000"));
  }
}
