/*
 * Shows long or short toasts, with two preset messages for network and data errors loaded from
 * string resources.
 */
package com.torlanix.module.base.utils;

import android.content.Context;
import android.widget.Toast;

import com.torlanix.module.base.AppResources;

public class ToastUtils {

	public static void showNetworkError(Context context) {
		showLong(context, context.getText(AppResources.StringRes2.network_error));
	}

	public static void showDataError(Context context) {
		showLong(context, context.getText(AppResources.StringRes2.data_error));
	}

	public static void showLong(Context context, CharSequence text) {
		// The application context lets the toast outlive the calling screen.
		Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG).show();
	}

	public static void showShort(Context context, CharSequence text) {
		Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}
}
