/*
 * Inflates the basic_menu resource into the given menu with the activity's own menu inflater; both
 * methods always return null rather than an item.
 */
package com.torlanix.module.base.menu;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.torlanix.module.base.AppResources;

public class BasicMenuInflater {

	private static MenuItem inflateBasicMenu(Activity activity, Menu menu) {
		MenuInflater inflater = activity.getMenuInflater();
		inflater.inflate(AppResources.MenuRes.basic_menu, menu);
		return null;
	}
	public static MenuItem inflate(Activity activity, Menu menu) {
		return inflateBasicMenu(activity, menu);
	}

}
