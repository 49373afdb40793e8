/*
 * Persists a single CRM-enabled flag, taken from a shop contract setting, in a private
 * SharedPreferences file. When nothing has been saved, reading it back gives false.
 */
package com.torlanix.shopapp;

import android.content.Context;
import android.content.SharedPreferences;

import com.torlanix.TorlaNixApp;
import com.torlanix.data.model.shopapp.ShopContractSettingData;

public class CrmSettings {

	private static final String CRM_IS_CRM_ENABLED = "com.torlanix.shopapp.iscrmenabled";

	public static void saveCrmEnabled(ShopContractSettingData contract) {

		// A null contract leaves any earlier stored value unchanged.
		if (contract != null) {
			getPreferences().edit()
				.putBoolean(CRM_IS_CRM_ENABLED, contract.IsCRMEnabled).apply();
		}
	}

	public static boolean isCrmEnabled() {
		return getPreferences().getBoolean(CRM_IS_CRM_ENABLED, false);
	}

	private static SharedPreferences getPreferences() {
		return TorlaNixApp.getAppContext()
			.getSharedPreferences(
				"com.torlanix.shopapp.ShopContractSettingUtils",
				Context.MODE_PRIVATE);
	}
}
