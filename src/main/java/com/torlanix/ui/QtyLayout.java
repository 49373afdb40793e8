/*
 * Shows a quantity between a minus and a plus button and keeps each button's enabled state and
 * icon in step with the shown number and an upper limit. Every change to the number text passes
 * through the text watcher into updateButtons, so the buttons follow the text itself rather than a
 * separate counter. The buttons change nothing by themselves: callers attach click handling with
 * setPlusListener and setMinusListener and change the number through setQty. The limit is 0 until
 * setMaxQty is called, so plus stays disabled until then.
 */
package com.torlanix.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.theme.ViewTintUtils;

public class QtyLayout extends LinearLayout {
	/**
	 * Upper bound that updateButtons compares against; starts at 0, so the plus button is disabled
	 * until setMaxQty sets a larger value.
	 */
	private int maxQty;
	private ImageButton minusButton, plusButton;
	private TextView qtyText;

	public QtyLayout(final Context context) {
		super(context);
		this.initViews(context);
	}

	public QtyLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.initViews(context);
	}

	public QtyLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.initViews(context);
	}

	private void initViews(final Context context) {
		// Passing this as the root attaches the inflated layout here, so the lookups below find
		// the buttons and text inside this view.
		final View qtyLayout = inflate(context, AppResources.LayoutRes.sku_qty_layout, this);

		this.minusButton = (ImageButton) qtyLayout.findViewById(AppResources.IdRes2.addcart_btn_qty_minus);
		this.plusButton = (ImageButton) qtyLayout.findViewById(AppResources.IdRes2.addcart_btn_qty_plus);
		this.qtyText = (TextView) qtyLayout.findViewById(AppResources.IdRes2.addcart_qty);

		// listen the cart QTY TextView has changed ? if so, then change the
		// show view..
		this.qtyText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(final CharSequence s, final int start, final int before,
				final int count) {
				// Reads the whole current text rather than the changed range; the text must be a
				// decimal integer or Integer.parseInt throws.
				final int qty = Integer.parseInt(QtyLayout.this.qtyText.getText().toString());
				QtyLayout.this.updateButtons(qty);
			}

			@Override
			public void beforeTextChanged(final CharSequence s, final int start, final int count,
				final int after) {

			}

			@Override
			public void afterTextChanged(final Editable s) {

			}
		});

		// The watcher is registered first, so this starting text already runs updateButtons: with
		// qty 1 and maxQty still 0, both buttons start disabled.
		this.qtyText.setText(String.valueOf(1));
	}

	public void setMaxQty(final int maxQty) {
		this.maxQty = maxQty;
		// Applies the new limit to the current number at once, e.g. qty 3 with a new limit of 3
		// disables plus.
		this.refreshButtons();
	}

	public int getMaxQty() {
		return this.maxQty;
	}

	public int getQty() {
		int qty = 0;

		final String qtyStr = this.qtyText.getText().toString();
		if (qtyStr != null) {
			// Throws NumberFormatException if the text is not a decimal integer.
			qty = Integer.parseInt(qtyStr);
		}

		return qty;
	}

	public void setQty(final int qty) {
		this.qtyText.setText(String.valueOf(qty));
		// setText already runs updateButtons through the watcher; this call applies the same state
		// a second time.
		this.updateButtons(qty);
	}

	/**
	 * show proper button's view(including bg and clickable) for the current
	 * quantity
	 */
	public void refreshButtons() {
		this.updateButtons(this.getQty());
	}

	private void updateButtons(final int qty) {
		// Minus is enabled only above 1 and plus only below maxQty; with maxQty 5, qty 1 gives
		// minus off and plus on, and qty 5 gives minus on and plus off.
		this.minusButton.setEnabled(qty > 1);
		this.plusButton.setEnabled(qty < this.maxQty);

		// An enabled button gets its base icon tinted with one fixed color for both tint states,
		// and a disabled button gets a separate disabled drawable, so the icon always matches the
		// state set above.
		if (this.plusButton.isEnabled()) {
			final int color = -44205;
			final Drawable drawable = ViewTintUtils.tintDrawableById(this.plusButton.getContext(),
					AppResources.DrawableRes2.btn_item_add, color, color);
			this.plusButton.setImageDrawable(drawable);
		} else {
			this.plusButton.setImageResource(AppResources.DrawableRes2.btn_item_add_disable);
		}

		if (this.minusButton.isEnabled()) {
			final int color = -44205;
			final Drawable drawable = ViewTintUtils.tintDrawableById(this.minusButton.getContext(),
					AppResources.DrawableRes2.btn_item_minus, color, color);
			this.minusButton.setImageDrawable(drawable);
		} else {
			this.minusButton.setImageResource(AppResources.DrawableRes2.btn_item_minus_disable);
		}
	}

	public void setPlusListener(final OnClickListener listener) {
		this.plusButton.setOnClickListener(listener);
	}

	public void setMinusListener(final OnClickListener listener) {
		this.minusButton.setOnClickListener(listener);
	}

	@Override
	public void setOnClickListener(final OnClickListener l) {
		// Clicks on the whole layout are rejected outright; handlers belong on the individual
		// buttons through setPlusListener and setMinusListener.
		throw new UnsupportedOperationException(" NOT SUPPORT THIS METHOD HERE! ");
	}
}
