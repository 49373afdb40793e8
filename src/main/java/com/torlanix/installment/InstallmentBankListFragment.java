/*
 * Shows the banks that offer a credit-card installment plan, read from the installment passed in
 * the fragment's arguments. onCreateView wraps that argument in a ParcelableInstallmentInfo and
 * fills a summary line and a bulleted bank list from it. createMenu supplies a
 * CartSearchMenuController, and onCreateOptionsMenu then passes false for both of menuHelper's
 * visibility flags.
 */
package com.torlanix.installment;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.data.model.shoppingcart.v4.InstallmentList;
import com.torlanix.installment.info.InstallmentInfo;
import com.torlanix.installment.info.ParcelableInstallmentInfo;
import com.torlanix.module.base.fragment.BaseFragment;
import com.torlanix.module.base.menu.CartSearchMenuController;
import com.torlanix.module.base.menu.MenuItemController;
import com.torlanix.module.base.utils.StringUtils;
import com.torlanix.theme.ViewTintUtils;
import com.torlanix.module.base.ui.ThemeColors;

public class InstallmentBankListFragment extends BaseFragment {

	private InstallmentInfo presenter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The key must match the one the caller used when it built the arguments. presenter is
		// assigned only when the value is an InstallmentList, and every view-filling step below
		// reads it, so callers must pass an InstallmentList under this key.
		Parcelable p = getArguments().getParcelable("com.extra.shopinstallmentlist");

		if (p instanceof InstallmentList) {
			this.presenter = new ParcelableInstallmentInfo(p);
		}

		this.setCustomTitleRes(AppResources.StringRes2.installment_creditcard_installment);
		View view = inflater.inflate(AppResources.LayoutRes.installment_banklist_layout, container, false);

		TextView txt = (TextView) view.findViewById(AppResources.IdRes2.installment_banklist_txt);
		// The same fixed colour is passed for both tint arguments, so the two tint slots of the
		// summary background do not differ.
		ViewTintUtils.tintTextBackground(txt, ThemeColors.getFixedColorF5F5F5(), ThemeColors.getFixedColorF5F5F5());
		TextView txtBankList = (TextView) view.findViewById(AppResources.IdRes2.installment_banklist_txtBanklist);

		// Interest-bearing plans get the staging icon and interest-free plans get the zero-percent
		// icon, drawn to the left of the summary text. The zero arguments leave the other three
		// sides without a drawable.
		if (this.presenter.isHasInterest()) {
			txt.setCompoundDrawablesWithIntrinsicBounds(AppResources.DrawableRes2.icon_delivery_staging, 0, 0, 0);
		} else {
			txt.setCompoundDrawablesWithIntrinsicBounds(AppResources.DrawableRes2.icon_delivery_zeropercent, 0, 0, 0);
		}

		// The format string takes two arguments, in this order: the installment definition, then
		// the interest display name.
		txt.setText(String.format(this.getString(AppResources.StringRes2.installment_total_bank_count_with_interest),
				presenter.getInstallmentDef(), presenter.getInterestDisplayName()));

		// StringUtils joins the bank names into bulleted HTML, and the list is shown as one block
		// of text.
		txtBankList
				.setText(StringUtils.toBulletedHtml(this.presenter.getBankList()));

		return view;
	}

	@Override
	public void onCreateOptionsMenu(android.view.Menu menu, android.view.MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// The base menu setup runs first, and then false is passed for both of menuHelper's
		// visibility flags.
		this.menuHelper.setItemsVisible(false, false);
	}

	@Override
	public MenuItemController createMenu(Menu menu) {
		return new CartSearchMenuController(menu);
	}
}
