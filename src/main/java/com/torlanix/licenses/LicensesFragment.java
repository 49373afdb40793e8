/*
 * Displays the license text in a TextView and uses the third-party notice as the screen title.
 * Each time the view is created, it builds a presenter around a loader bound to this fragment's
 * context, and the presenter calls back into showText and showNotice before the view is returned.
 */
package com.torlanix.licenses;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlanix.R;
import com.torlanix.module.base.fragment.BaseFragment;
import com.torlanix.module.base.menu.CartSearchMenuController;
import com.torlanix.module.base.menu.MenuItemController;

public class LicensesFragment extends BaseFragment implements LicensesView {

    private TextView licenseText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_licenses_fragment, container, false);
        licenseText = (TextView) view.findViewById(R.id.fragment_settings_licenses_textview);

        // licenseText must already be assigned here, because loadLicenses calls showText
        // synchronously on this thread.
        LicensesPresenter licensesPresenter = new LicensesPresenter(this, new LicenseTextLoader(getContext()));
        licensesPresenter.loadLicenses();
        licensesPresenter.showThirdPartyNotice();

        return view;
    }

    @Override
    public void showText(String licenseText) {
        this.licenseText.setText(licenseText);
    }

    @Override
    public void showNotice(String thirdPartySoftwareNotice) {
        setCustomTitle(thirdPartySoftwareNotice);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Runs after the base class has built the menu, then switches both visibility flags of the
        // menu helper off for this screen.
        menuHelper.setItemsVisible(false, false);
    }

    @Override
    public MenuItemController createMenu(Menu menu) {
        return new CartSearchMenuController(menu);
    }
}
