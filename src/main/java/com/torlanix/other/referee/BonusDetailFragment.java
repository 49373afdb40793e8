/*
 * Shows one location name as both the screen title and a padded text view. The name is read from
 * the fragment arguments in onCreate, before any view exists.
 */
package com.torlanix.other.referee;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlanix.module.base.fragment.BaseFragment;
import com.torlanix.module.base.menu.CartSearchMenuController;
import com.torlanix.module.base.menu.MenuItemController;

/**
 * Page of one store (AppNavigator.startLocationPage): the store's name is the title and the text.
 */
public class BonusDetailFragment extends BaseFragment {

    private String locationName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments or a missing key give an empty name, so the title and text are empty
        // rather than null.
        locationName = getArguments() != null ? getArguments().getString("com.torlanix.location.name", "") : "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        // Converts 16 dp to pixels. At density 2.0 that is 32 px on each side, and the int cast
        // truncates fractions such as 1.5 × 16 = 24.0.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText(locationName);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is set only once the activity exists, which is why it is not done in onCreate.
        setCustomTitle(locationName);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // menuHelper comes from BaseFragment. This call passes false twice to setItemsVisible
        // after the base class has set up the menu.
        menuHelper.setItemsVisible(false, false);
    }

    @Override
    public MenuItemController createMenu(Menu menu) {
        // The controller over this menu is a CartSearchMenuController.
        return new CartSearchMenuController(menu);
    }
}
