/*
 * A collapsible row that shows one installment plan: an interest or zero-interest icon, the plan's
 * name, a bank summary and a bulleted bank list that can be shown or hidden. bindInstallment fills
 * the views that were inflated at construction. Only plans with two or more banks become
 * clickable, and a click toggles the list through expand or collapse, which also rotate the arrow
 * button. Before it expands, the row calls its OnCollapseListener, so a parent such as
 * InstallmentOptionsView can first collapse every row it holds.
 */
package com.torlanix.installment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.data.model.shoppingcart.v4.InstallmentList;
import com.torlanix.installment.info.ParcelableInstallmentInfo;
import com.torlanix.module.base.utils.StringUtils;

public class InstallmentItemView extends FrameLayout
		implements View.OnClickListener {

	private TextView titleView;
	private TextView bankAmountView;
	private ImageView mainImage;
	private ImageButton expandButton;
	private TextView bankListView;
	private OnCollapseListener listener;

	public InstallmentItemView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		// The layout is attached directly to this FrameLayout, so the findViewById calls below
		// search its new children.
		LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.layout_installment_interest, this, true);
		titleView = (TextView) findViewById(AppResources.IdRes2.layout_installment_interest_title_textview);
		bankAmountView = (TextView) findViewById(AppResources.IdRes2.layout_installment_interest_bank_amount_textview);
		mainImage = (ImageView) findViewById(AppResources.IdRes2.layout_installment_main_imageview);
		expandButton = (ImageButton) findViewById(AppResources.IdRes2.layout_installment_interest_item_imagebutton);
		bankListView = (TextView) findViewById(AppResources.IdRes2.layout_installment_interest_bank_list_textview);
	}

	public void bindInstallment(@NonNull InstallmentList installment) {
		if (installment.isHasInterest()) {
			this.mainImage.setBackgroundResource(AppResources.DrawableRes2.icon_delivery_staging);
		} else {
			this.mainImage.setBackgroundResource(AppResources.DrawableRes2.icon_delivery_zeropercent);
		}

		String title = installment.getDisplayName();
		this.titleView.setText(title);

		// The number of banks picks the summary. With none, the amount view keeps its inflated
		// state. With one, it shows that bank's name. With more, it shows a count; for example,
		// three banks format the count string with 3 and also reveal the expand button.
		if (installment.getBankList().size() == 0) {
		} else if (installment.getBankList().size() == 1) {
			this.bankAmountView.setVisibility(View.VISIBLE);
			this.bankAmountView.setText(installment.getBankList().get(0));
		} else {
			String installmentBank = getContext().getString(AppResources.StringRes2.installment_total_bank_count);
			this.bankAmountView.setVisibility(View.VISIBLE);
			this.bankAmountView.setText(String.format(installmentBank, installment.getBankList().size()));
			this.expandButton.setVisibility(View.VISIBLE);

			// Only multi-bank rows get a click listener, so a row with one bank or none never
			// expands from a tap.
			this.setOnClickListener(this);
		}

		// The full bulleted list is set even when it stays hidden or holds a single entry.
		this.bankListView.setText(
				StringUtils.toBulletedHtml(new ParcelableInstallmentInfo(installment).getBankList()));
	}

	@Override
	public void onClick(View v) {
		// Any visibility other than GONE, including INVISIBLE, counts as expanded.
		boolean isExpanded = this.bankListView.getVisibility() != View.GONE;
		if (isExpanded) {
			collapse();
		} else {
			expand();
		}
	}

	public void expand() {

		// The listener is notified first because it may collapse every row, this one included. The
		// list is shown only after that step, so it stays visible.
		if (this.listener != null)
			this.listener.onCollapse();

		this.bankListView.setVisibility(View.VISIBLE);
		this.animateArrow(180);

	}

	public void collapse() {
		this.bankListView.setVisibility(View.GONE);
		this.animateArrow(0);
	}

	/**
	 * The arrow rotates to an absolute angle over 250 ms, so a repeated call with the same angle
	 * leaves it where it is.
	 */
	private void animateArrow(int rotation) {
		this.expandButton.animate()
				.rotation(rotation)
				.setDuration(250)
				.start();
	}

	public interface OnCollapseListener {
		void onCollapse();
	}

	public void setClickedListener(OnCollapseListener listener) {
		this.listener = listener;
	}

}
