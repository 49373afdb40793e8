/*
 * Renders one shopping-cart sale page row. The constructors inflate a fixed layout once and cache
 * its child views, and bindItem fills them from a SalePageItem each time the row is bound. The
 * integer category passed to bindItem chooses the row's form: an editable row with price and
 * quantity steppers, or a greyed row with a hint and steppers in the disabled tint. Clicks on the
 * row, its cancel button and its steppers pass the bound item to the CheckSalePageListener stored
 * by the latest bindItem, and that listener is also handed to the promotions view.
 */
package com.torlanix.shoppingcart.v4;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.TorlaNixApp;
import com.torlanix.R;
import com.torlanix.shoppingcart.v4.checksalepage.CheckSalePageListAdapter.CheckSalePageListener;
import com.torlanix.shoppingcart.v4.checksalepage.SalePageItem;
import com.torlanix.shoppingcart.v4.checksalepage.UnMappingSalePageItem;
import com.torlanix.shoppingcart.v4.view.MaskImageViewV2;
import com.torlanix.shoppingcart.v4.view.ShoppingCartActivitiesView;
import com.torlanix.shoppingcart.v4.view.ShoppingCartSalePageGiftViewV2;
import com.torlanix.theme.ViewTintUtils;

public class SalePageItemView extends RelativeLayout {

	private View itemView;
	private MaskImageViewV2 itemImage;
	private TextView titleText;
	private ImageButton cancelButton;
	private TextView skuText;
	private TextView soldOutHint;
	private ImageButton reduceButton;
	private TextView qtyText;
	private ImageButton increaseButton;
	private TextView paymentText;
	private TextView discountText;
	private ShoppingCartActivitiesView activityView;
	private ShoppingCartSalePageGiftViewV2 giftView;
	private RelativeLayout rootLayout;
	private TextView paymentDiscountHint;
	private TextView excludeEcouponText;
	/**
	 * Replaced on every bindItem; the click handlers read this field when a click happens, so they
	 * use the listener from the most recent bind.
	 */
	private CheckSalePageListener salePageListener;

	public SalePageItemView(Context context) {
		super(context);
		initViews();
	}

	public SalePageItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public SalePageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	public SalePageItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initViews();
	}

	private void initViews() {
		// Inflated without a parent so that each bindItem can detach and re-attach this same view;
		// the child lookups below run only once, and their results are reused by every bind.
		itemView = LayoutInflater.from(getContext()).inflate(R.layout.shoppingcart_saleitem_view_layout, null);
		itemImage = (MaskImageViewV2) itemView.findViewById(R.id.item_pic);
		titleText = (TextView) itemView.findViewById(R.id.item_title);
		cancelButton = (ImageButton) itemView.findViewById(R.id.item_cancel_btn);
		skuText = (TextView) itemView.findViewById(R.id.item_sku);
		soldOutHint = (TextView) itemView.findViewById(R.id.item_sold_out_hint);
		reduceButton = (ImageButton) itemView.findViewById(R.id.btn_sku_reduce);
		qtyText = (TextView) itemView.findViewById(R.id.item_qty_number);
		increaseButton = (ImageButton) itemView.findViewById(R.id.btn_sku_increase);
		paymentText = (TextView) itemView.findViewById(R.id.item_payment);
		discountText = (TextView) itemView.findViewById(R.id.item_discount);
		paymentDiscountHint = (TextView) itemView.findViewById(R.id.item_payment_discount_hint);
		activityView = (ShoppingCartActivitiesView) itemView.findViewById(R.id.item_activity_view);
		excludeEcouponText = (TextView) itemView.findViewById(R.id.exclude_ecoupon);
		giftView = (ShoppingCartSalePageGiftViewV2) itemView.findViewById(R.id.item_gift_view);
		rootLayout = (RelativeLayout) itemView.findViewById(R.id.root_layout);
	}

	public void bindItem(final SalePageItem salePage, CheckSalePageListener salePageListener,
			int salePageCate) {
		// itemView is added again at the end of this method, so it has to be removed first,
		// because adding a view that already has a parent throws IllegalStateException.
		removeAllViews();

		this.salePageListener = salePageListener;

		itemImage.bindSalePage(salePage, salePageCate);

		titleText.setText(salePage.getTitle());

		skuText.setText(salePage.getSkuPropertyDisplay());

		// The discount line and its hint show for any nonzero total discount, whether positive or
		// negative.
		if (hasDiscount(salePage)) {
			discountText.setVisibility(VISIBLE);
			paymentDiscountHint.setVisibility(VISIBLE);
			// Every minus sign in the formatted amount is removed, so totals of -50 and 50 give
			// the same amount text after the saving label.
			String discountAmount = String.format(itemView.getContext().getString(R.string.price_format),
					salePage.getTotalDiscount()).replace("-", "");
			String discountText = itemView.getContext().getString(R.string.shoppingcart_item_save_discount) + discountAmount;
			this.discountText.setText(discountText);
		} else {
			discountText.setVisibility(GONE);
			paymentDiscountHint.setVisibility(GONE);
		}

		// Categories 10003, 10005 and 10006 get a price, a numeric quantity and tinted, clickable
		// steppers; 10004 and 10007 get a greyed title, a hint in place of the SKU and steppers in
		// the disabled tint; any other value leaves these views as they are.
		switch (salePageCate) {

			case 10003:
			case 10005:
			case 10006:
				paymentText.setVisibility(VISIBLE);
				paymentText.setText(String
						.format(itemView.getContext().getString(R.string.price_format_with_dollar_sign),
								salePage.getTotalPayment()));
				qtyText.setText(String.valueOf(salePage.getQty()));
				updateIncreaseButton(salePage);
				updateReduceButton(salePage);
				bindIncreaseClick(salePage);
				bindReduceClick(salePage);
				break;
			case 10004:
			case 10007:
				// Category 10004 shows a fixed sold-out quantity string in place of the item's
				// number, while 10007 keeps the real quantity.
				if (salePageCate == 10004) {
					ViewTintUtils.setTextColor(titleText, getContext().getResources().getColor(
							R.color.shoppingcart_sold_out_salepage_title));
					qtyText.setText(String.valueOf(itemView.getContext().getString(R.string.shoppingcart_sold_out_qty_number)));
					soldOutHint.setText(itemView.getContext().getString(R.string.shoppingcart_soldout_salepage_hint));
				} else {
					ViewTintUtils.setTextColor(titleText, getContext().getResources().getColor(
							R.color.shoppingcart_sold_out_salepage_title));
					qtyText.setText(String.valueOf(salePage.getQty()));
					// The item is cast to UnMappingSalePageItem, so a category 10007 item must be
					// of that type or this throws ClassCastException; an empty shipping type gets
					// a fixed message, and any other value is appended to the unmapping hint.
					if ("".equals(((UnMappingSalePageItem) salePage).getShippingType())) {
						soldOutHint.setText(R.string.un_mapping_shipping_type);
					} else {
						soldOutHint.setText(itemView.getContext().getString(R.string.shoppingcart_unmapping_salepage_hint)
						                    + ((UnMappingSalePageItem) salePage).getShippingType());
					}
				}

				skuText.setVisibility(GONE);
				soldOutHint.setVisibility(VISIBLE);

				// In these categories the steppers only get the disabled tint, and
				// bindIncreaseClick and bindReduceClick are not called.
				ViewTintUtils.tintImageView(reduceButton, getShoppingCartQtyBtnDisableColor(),
						getShoppingCartQtyBtnDisableColor());
				ViewTintUtils.tintImageView(increaseButton, getShoppingCartQtyBtnDisableColor(),
						getShoppingCartQtyBtnDisableColor());

				break;
			default:
				break;
		}

		// A null or empty gift list hides the gift view; the promotion list below follows the same
		// rule.
		if (salePage.getGiftList() != null && salePage.getGiftList().size() > 0){
			giftView.setVisibility(VISIBLE);
			giftView.setupGiftView(salePage.getGiftList());
		} else {
			giftView.setVisibility(GONE);
		}

		if (salePage.getPromotionList() != null && salePage.getPromotionList().size() > 0){
			activityView.setVisibility(VISIBLE);
			activityView.setPromotions(salePage.getPromotionList(), this.salePageListener);
		} else {
			activityView.setVisibility(GONE);
		}

		// The e-coupon exclusion note shows only when the item is both excluded from e-coupon
		// discounts and checked.
		if (salePage.isExcludeECouponDiscount() && salePage.isChecked()) {
			excludeEcouponText.setVisibility(VISIBLE);
		} else {
			excludeEcouponText.setVisibility(GONE);
		}

		bindCancelClick(salePage);
		bindRootClick(salePage);
		// Attached last, after every child has been filled in.
		addView(itemView);
	}

	private boolean hasDiscount(SalePageItem salePage) {
		return salePage.getTotalDiscount() != 0;
	}

	/**
	 * Only the tint changes: a quantity of 2 or more gets the enable colour, and 1 or less gets
	 * the disable colour.
	 */
	private void updateReduceButton(SalePageItem salePage) {
		if (salePage.getQty() > 1) {
			ViewTintUtils.tintImageView(reduceButton, getShoppingCartQtyBtnEnableColor(),
					getShoppingCartQtyBtnEnableColor());
		} else {
			ViewTintUtils.tintImageView(reduceButton, getShoppingCartQtyBtnDisableColor(),
					getShoppingCartQtyBtnDisableColor());
		}
	}

	private void updateIncreaseButton(SalePageItem salePage) {
		// The check uses ==, so only a quantity equal to the limit gets the disabled tint; for
		// example, with a limit of 5, a quantity of 5 is disabled and 4 is enabled.
		if (salePage.getQty() == salePage.getQtyLimit()) {
			ViewTintUtils.tintImageView(increaseButton, getShoppingCartQtyBtnDisableColor(),
					getShoppingCartQtyBtnDisableColor());
		} else {
			ViewTintUtils.tintImageView(increaseButton, getShoppingCartQtyBtnEnableColor(),
					getShoppingCartQtyBtnEnableColor());
		}
	}
	/**
	 * Each handler captures the item bound now, but it reads salePageListener at click time.
	 */
	private void bindCancelClick(final SalePageItem salePage) {
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				salePageListener.onQtyChange(salePage);
			}
		});
	}

	private void bindIncreaseClick(final SalePageItem salePage) {
		increaseButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				salePageListener.onSalePageClick(salePage);
			}
		});
	}

	private void bindReduceClick(final SalePageItem salePage) {
		reduceButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				salePageListener.onGiftClick(salePage);
			}
		});
	}

	private void bindRootClick(final SalePageItem salePage) {
		rootLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				salePageListener.onRemoveSalePage(salePage);
			}
		});
	}

	/**
	 * Both colours are read from the application-wide resources through TorlaNixApp, not from this
	 * view's context.
	 */
	private int getShoppingCartQtyBtnEnableColor() {
		return TorlaNixApp.getAppResources().getColor(R.color.shoppingcart_qty_btn_enable);
	}

	private int getShoppingCartQtyBtnDisableColor() {
		return TorlaNixApp.getAppResources().getColor(R.color.shoppingcart_qty_btn_disable);
	}
}
