/*
 * Persists pending coupon state in the app's default SharedPreferences: a coupon id, a
 * first-download flag and a coupon code, each with set, get and clear methods. Every field has its
 * own fixed key, so clearing one leaves the others intact. Writes use apply(), so readers in the
 * same process see the new value at once while the disk write happens in the background.
 */
package com.torlanix.module.coupon.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PendingCouponPrefs {

    private final SharedPreferences preferences;

    public PendingCouponPrefs(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void setPendingCouponId(int couponId) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putInt("com.torlanix.module.coupon.pending_coupon_id", couponId);
        editor.apply();
    }

    public void setPendingFirstDownload(boolean isFirstDownload) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putBoolean("com.torlanix.module.coupon.pending_coupon_is_first_download",
                isFirstDownload);
        editor.apply();
    }

    /**
     * Returns -1 when no id is stored, including after clearPendingCouponId.
     */
    public int getPendingCouponId() {
        return this.preferences.getInt("com.torlanix.module.coupon.pending_coupon_id", -1);
    }

    /**
     * Defaults to false, so a cleared flag and a stored false read the same.
     */
    public boolean isPendingFirstDownload() {
        return this.preferences.getBoolean("com.torlanix.module.coupon.pending_coupon_is_first_download", false);
    }

    public void clearPendingCouponId() {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.remove("com.torlanix.module.coupon.pending_coupon_id");
        editor.apply();
    }

    public void clearPendingFirstDownload() {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.remove("com.torlanix.module.coupon.pending_coupon_is_first_download");
        editor.apply();
    }

    public void setPendingCode(String couponCode) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString("com.torlanix.module.coupon.pending_code_coupon_code", couponCode);
        editor.apply();
    }

    public String getPendingCode() {
        return this.preferences.getString("com.torlanix.module.coupon.pending_code_coupon_code", "");
    }

    /**
     * False both when no code is stored and when an empty code was stored, because getPendingCode
     * falls back to that same empty value.
     */
    public boolean hasPendingCode() {
        return !"".equalsIgnoreCase(getPendingCode());
    }

    public void clearPendingCode() {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.remove("com.torlanix.module.coupon.pending_code_coupon_code");
        editor.apply();
    }
}
