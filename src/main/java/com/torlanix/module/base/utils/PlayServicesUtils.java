package com.torlanix.module.base.utils;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class PlayServicesUtils {

	/**
	 * Shortcut to check if the app can use Google Play Services.
	 */
	public static boolean isAvailable(final Context context) {
		int availabilityCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
		return availabilityCode == ConnectionResult.SUCCESS;
	}

	/**
	 * Get an error code when do we need to know more details.
	 *
	 * @see ConnectionResult
	 */
	public static int getAvailabilityCode(final Context context) {
		return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
	}
}
