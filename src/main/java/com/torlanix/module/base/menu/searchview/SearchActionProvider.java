/*
 * Action provider for the toolbar search button: onCreateActionView inflates and styles the button
 * and wires its clicks, and onClick records a navigation-bar user property before opening the
 * search screen.
 */
package com.torlanix.module.base.menu.searchview;

import com.torlanix.module.base.AppResources;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.torlanix.module.base.analytics.TrackerProxy;
import com.torlanix.module.base.elevation.ViewStylerProxy;
import com.torlanix.module.base.navigation.SchemeNavigator;
import com.torlanix.module.base.ui.ThemeColors;

public class SearchActionProvider extends ActionProvider implements View.OnClickListener{

	/**
	 * Null until onCreateActionView runs; subclasses restyle it after calling super.
	 */
	protected ImageButton searchButton;

	public SearchActionProvider(Context context) {
		super(context);
	}
	
	@Override
	public View onCreateActionView() {
		LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		View view = layoutInflater.inflate(AppResources.LayoutRes.action_view_search, null);
		searchButton = (ImageButton) view.findViewById(AppResources.IdRes2.action_search);
		ViewStylerProxy.getInstance().applyImageStyle(searchButton, ThemeColors.getGlobalNaviIconColor(), ThemeColors.getGlobalNaviIconColor());
		
		// Both the whole action view and the button react to clicks
		view.setOnClickListener(this);
		searchButton.setOnClickListener(this);

		return view;
	}

	@Override
	public void onClick(View view) {
		// Two string resources give the property name and its value.
		TrackerProxy.getInstance().setUserProperty(
			getContext().getString(AppResources.StringRes2.ga_category_navibar),
			getContext().getString(AppResources.StringRes2.ga_navibar_action_search));
		// Uses the clicked view's context, not the provider's.
		SchemeNavigator.navigateToSearch(view.getContext());
	}
}
