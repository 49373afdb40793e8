/*
 * Keeps e-coupon state in the app's default SharedPreferences: a broadcast flag, a never-mention
 * flag, the last trigger time, four first-download flags, and the promotion list stored as JSON.
 * hasNewCoupon and findFirstUsableIndex compare a fresh list with the saved one by building a
 * lookup of saved coupon ids. If savePromotionList stores the fresh list before that comparison,
 * its own ids are already in the lookup and nothing counts as new. isNewDay compares the clock
 * with the saved trigger time, so setLastTrigger marks the current day as handled. Every write
 * uses commit, which writes synchronously.
 */
package com.torlanix.module.coupon.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.torlanix.data.ApiUrls.JsonUtils;
import com.torlanix.data.model.ecoupon.ECouponDetail;
import com.torlanix.data.model.ecoupon.ECouponShopECoupon;
import com.torlanix.data.model.ecoupon.ECouponShopECouponList;

import java.util.Calendar;
import java.util.HashMap;

public class ECouponPreferences {

	private final static String KEY_ECOUPON_NOTMENTION = "com.ecouponshare.never.mention";
	private final static String KEY_ECOUPON_PROMOTION = "com.ecouponshare.promotion";
	private final static String KEY_ECOUPON_BROADCAST = "com.ecouponshare.broadcast";
	private final static String KEY_ECOUPON_LAST_TRIGGER = "com.ecouponshare.last.trigger";
    private final static String KEY_COUPON_IS_FIRSTDOWNLOAD_PICKED = "com.coupon.is.firstdownload.picked";
    private final static String KEY_COUPON_IS_FIRSTDOWNLOAD_DIALOG_SHOWED = "com.coupon.is.firstdownload.dialog.showed";
    private final static String KEY_ECOUPON_IS_FIRSTDOWNLOAD_PICKED = "com.ecoupon.is.firstdownload.picked";
    private final static String KEY_ECOUPON_IS_FIRSTDOWNLOAD_DIALOG_SHOWED = "com.ecoupon.is.firstdownload.dialog.showed";

	/**
	 * Package-private and not final; every getter and setter here reads or writes through this one
	 * preferences object.
	 */
	SharedPreferences preferences;

	public ECouponPreferences(Context context) {
		this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public void setBroadcastEnabled(boolean on) {
		SharedPreferences.Editor editor = this.preferences.edit();
		editor.putBoolean(KEY_ECOUPON_BROADCAST, on);
		editor.commit();
	}

	/**
	 * The contains check gives the same result as the default false, so an absent key reads as not
	 * mentioned.
	 */
	public boolean isNeverMentioned() {
		if (this.preferences.contains(KEY_ECOUPON_NOTMENTION)) {
			return this.preferences.getBoolean(KEY_ECOUPON_NOTMENTION, false);
		}
		return false;
	}
	
	public boolean isBroadcastEnabled() {
		if (this.preferences.contains(KEY_ECOUPON_BROADCAST)) {
			return this.preferences.getBoolean(KEY_ECOUPON_BROADCAST, false);
		}
		return false;
	}

	public void savePromotionList(ECouponShopECouponList ecouponList) {
		SharedPreferences.Editor editor = this.preferences.edit();
		editor.putString(KEY_ECOUPON_PROMOTION, JsonUtils.toJson(ecouponList));
		editor.commit();
	}

	/**
	 * Returns null when nothing has been saved; otherwise it returns whatever JsonUtils.fromJson
	 * builds from the stored JSON.
	 */
	public ECouponShopECouponList getPromotionList() {
		ECouponShopECouponList ecouponList = null;
		if (this.preferences.contains(KEY_ECOUPON_PROMOTION)) {
			String ecouponListJson = this.preferences.getString(KEY_ECOUPON_PROMOTION, "");
			ecouponList = JsonUtils.fromJson(ecouponListJson, ECouponShopECouponList.class);
		}
		return ecouponList;
	}
	
	/**
	 * Returns true at the first coupon id in list that the saved list lacks, or at once when
	 * nothing is saved. Example: saved ids {3, 7} and new ids {3, 7, 9} give true at 9; new ids
	 * {7} give false, as does an empty new list. list and its nested lists are walked directly, so
	 * they must be non-null.
	 */
	public boolean hasNewCoupon(ECouponShopECouponList list) {
		ECouponShopECouponList listPrev = this.getPromotionList();
		
		if (listPrev != null) {
			HashMap<String, Integer> idHashMap = buildIdMap(listPrev);
			
			for (ECouponShopECoupon shopECoupon : list.ShopECouponList) {
				for (ECouponDetail detail : shopECoupon.ECouponList) {
					if (!idHashMap.containsKey(String.valueOf(detail.Id))) {
						return true;
					}
				}
			}
			
		} else {
			// no previous list, every coupon is new
			return true;
		}
		return false;
	}
	
	/**
	 * Returns the position of the first coupon that is of a draw-out type, per
	 * CouponRepository.isDrawOutType, and also new when a saved list exists. The position is
	 * counted within that coupon's own shop list, not across shops. Example: shops A [x, y] and B
	 * [z], where only z matches, give 0.
	 */
	public int findFirstUsableIndex(ECouponShopECouponList list) {
		
		// Stays -1 and is returned when no coupon qualifies, including when the list holds no
		// shops.
		int index = -1;
		
        ECouponShopECouponList listPrev = this.getPromotionList();
        if (listPrev != null) {
            HashMap<String, Integer> idHashMap = buildIdMap(listPrev);
            for (ECouponShopECoupon shopECoupon : list.ShopECouponList) {
                for (int i = 0; i < shopECoupon.ECouponList.size(); i++) {
                    if (!idHashMap.containsKey(String.valueOf(shopECoupon.ECouponList.get(i).Id)) 
                            && CouponRepository.isDrawOutType(shopECoupon.ECouponList.get(i).TypeDef)) {
                        return i;
                    }
                }
            }
        } else {
            // no previous list, just find the first matching coupon
            for (ECouponShopECoupon shopECoupon : list.ShopECouponList) {
                for (int i = 0; i < shopECoupon.ECouponList.size(); i++) {
                    if (CouponRepository.isDrawOutType(shopECoupon.ECouponList.get(i).TypeDef)) {
                        return i;
                    }
                }
            }
        }
        
		return index;
	}
	
	/**
	 * Keys are the ids as strings and each value is the id itself, so the map acts only as a
	 * lookup set; duplicate ids collapse into one entry.
	 */
	private HashMap<String, Integer> buildIdMap(ECouponShopECouponList listPrev) {
		HashMap<String, Integer> idHashMap = new HashMap<>();
		for (ECouponShopECoupon shopECoupon : listPrev.ShopECouponList) {
			for (ECouponDetail detail : shopECoupon.ECouponList) {
				idHashMap.put(String.valueOf(detail.Id), detail.Id);
			}
		}
		return idHashMap;
	}

	/**
	 * Compares the year, then the day of year. For example, day 5 after a trigger on day 360 of
	 * the previous year gives true. With no saved trigger, time 0 is used.
	 */
	public boolean isNewDay() {
    	Calendar today = Calendar.getInstance();
    	int todayDayOfYear = today.get(Calendar.DAY_OF_YEAR);
    	int todayYear = today.get(Calendar.YEAR);
    	
    	Calendar lastTrigger = Calendar.getInstance();
    	// An unset trigger reads as time 0, which falls in 1970, so the first call returns true.
    	lastTrigger.setTimeInMillis(this.getLastTrigger());
    	int lastTriggerDayOfYear = lastTrigger.get(Calendar.DAY_OF_YEAR);
    	int lastTriggerYear = lastTrigger.get(Calendar.YEAR);
    	
    	// A saved trigger later than today, such as after the clock is moved back, returns false
    	// until that day has passed.
    	return todayYear > lastTriggerYear
    			|| (todayYear == lastTriggerYear && todayDayOfYear > lastTriggerDayOfYear);
	}
	
	/**
	 * Stores the time in milliseconds that isNewDay later compares against today.
	 */
	public void setLastTrigger(long time) {
		SharedPreferences.Editor editor = this.preferences.edit();
		editor.putLong(KEY_ECOUPON_LAST_TRIGGER, time);
		editor.commit();
	}
	
	public long getLastTrigger() {
		if (this.preferences.contains(KEY_ECOUPON_LAST_TRIGGER)) {
			return this.preferences.getLong(KEY_ECOUPON_LAST_TRIGGER, 0);
		}
		return 0;
	}

    /**
     * The e-coupon and coupon first-download flags use separate keys, so all four flags are
     * independent; each setter only writes true, and nothing here resets them.
     */
    public boolean isFirstDownloadPicked() {
        return this.preferences.getBoolean(KEY_ECOUPON_IS_FIRSTDOWNLOAD_PICKED, false);
    }

    public void setFirstDownloadPicked() {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putBoolean(KEY_ECOUPON_IS_FIRSTDOWNLOAD_PICKED, true);
        editor.commit();
    }

    public boolean isFirstDownloadDialogShowed() {
        return this.preferences.getBoolean(KEY_ECOUPON_IS_FIRSTDOWNLOAD_DIALOG_SHOWED, false);
    }

    public void setFirstDownloadDialogShowed() {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putBoolean(KEY_ECOUPON_IS_FIRSTDOWNLOAD_DIALOG_SHOWED, true);
        editor.commit();
    }

    public boolean isCouponFirstDownloadPicked() {
        return this.preferences.getBoolean(KEY_COUPON_IS_FIRSTDOWNLOAD_PICKED, false);
    }

    public void setCouponFirstDownloadPicked() {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putBoolean(KEY_COUPON_IS_FIRSTDOWNLOAD_PICKED, true);
        editor.commit();
    }

    public boolean isCouponFirstDownloadDialogShowed() {
        return this.preferences.getBoolean(KEY_COUPON_IS_FIRSTDOWNLOAD_DIALOG_SHOWED, false);
    }

    public void setCouponFirstDownloadDialogShowed() {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putBoolean(KEY_COUPON_IS_FIRSTDOWNLOAD_DIALOG_SHOWED, true);
        editor.commit();
    }
}
