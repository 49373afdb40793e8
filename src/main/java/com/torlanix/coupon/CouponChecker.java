/*
 * Stateless predicates that classify PhpCouponItem objects and coupon source strings. Kind and
 * source checks lower-case their input first, so matching ignores case, and isOtherSource is true
 * exactly when every named source check fails. isWithinValidPeriod compares the app's stored
 * register date with the item's start and end strings, and findFirstAppFirstDownloadCoupon scans a
 * list using isAppFirstDownloadCoupon. Only isSupportedCouponKind tolerates a null coupon; the
 * other coupon methods dereference it directly and throw NullPointerException.
 */
package com.torlanix.coupon;

import com.torlanix.AppInstallInfo;
import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.data.model.php.PhpCouponItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;

public class CouponChecker {

    /**
     * 檢查是否支援該優惠券類型
     */
    public boolean isSupportedCouponKind(PhpCouponItem couponItem) {
        if (couponItem.getCoupon() != null) {
            // A present coupon with a null kind still throws here. For example, kind "VIP"
            // lower-cases to "vip" and is supported, while "appfirstdownload" is not among these
            // four.
            String kind = couponItem.getCoupon().kind.toLowerCase();
            if (kind.equals("opencard") || kind.equals("birthday") || kind.equals("vip") || kind.equals("locationwizard")) {
                return true;
            }
        }

        return false;
    }

    /**
     * 檢查是否是初次下載優惠券類型
     */
    public boolean isAppFirstDownloadCoupon(PhpCouponItem couponItem) {
        return couponItem.getCoupon().kind.toLowerCase().equals("appfirstdownload");
    }

    /**
     * 檢查優惠券 type_id 是否為 0
     */
    public boolean isTypeZeroCoupon(PhpCouponItem couponItem) {
        return couponItem.getCoupon().type_id == 0;
    }

    /**
     * 檢查優惠券 type_id 是否為 1
     */
    public boolean isTypeOneCoupon(PhpCouponItem couponItem) {
        return couponItem.getCoupon().type_id == 1;
    }

    /**
     * 計算優惠券是否還有使用次數
     */
    public boolean hasRemainingUsage(PhpCouponItem couponItem) {
        // True only when count_limit is strictly greater: count_limit 3 with usage_limit 2 gives
        // true, and 3 with 3 gives false. This reads the coupon field, not getCoupon().
        return couponItem.coupon.count_limit > couponItem.coupon.usage_limit;
    }

    /**
     * 檢查是否在執行初次下載優惠券期間
     */
    public boolean isWithinValidPeriod(PhpCouponItem _couponItem) {
        try {
            long registerDate = AppInstallInfo.getInstance().getRegisterDate();

            // Both bounds are parsed with the pattern held in the date_format_yyyy_mm_dd_hh_mm_ss
            // string resource, using the default time zone. A malformed date throws
            // ParseException, and the method then returns false.
            long couponStarTime = new SimpleDateFormat(TorlaNixApp.getAppContext().getString(AppResources.StringRes2.date_format_yyyy_mm_dd_hh_mm_ss)).parse(_couponItem.start_date).getTime();
            long couponEndTime = new SimpleDateFormat(TorlaNixApp.getAppContext().getString(AppResources.StringRes2.date_format_yyyy_mm_dd_hh_mm_ss)).parse(_couponItem.end_date).getTime();

            // Both ends are inclusive, so a register date equal to the end time still counts as
            // inside the period.
            return registerDate >= couponStarTime && registerDate <= couponEndTime;

        } catch (ParseException e) {
            e.getStackTrace();
        }

        return false;
    }

    /**
     * 尋找是否有初次下載優惠券類型並回傳
     */
    public PhpCouponItem findFirstAppFirstDownloadCoupon(ArrayList<PhpCouponItem> couponListItems) {
        // A null list, an empty list, or a list with no match all give null. Otherwise the first
        // match in iteration order is returned, and every element checked must have a non-null
        // coupon.
        if (couponListItems != null) {
            Iterator<PhpCouponItem> iterator = couponListItems.iterator();
            while (iterator.hasNext()) {
                PhpCouponItem a = iterator.next();
                if (isAppFirstDownloadCoupon(a)) {
                    return a;
                }
            }
        }

        return null;
    }

    /**
     * 檢查Coupon類型是否是nineyi
     */
    public boolean isTorlaNixSource(String couponSource) {
        // A null source throws here, and the same holds for every source check below.
        String source = couponSource.toLowerCase();

        return source.equals("torlanix") ? true : false;
    }

    /**
     * 檢查Coupon類型是否是shop
     */
    public boolean isShopSource(String couponSource) {
        String source = couponSource.toLowerCase();

        return source.equals("shop") ? true : false;
    }

    /**
     * 檢查Coupon類型是否是familyCoupon
     */
    public boolean isFamilyCouponSource(String couponSource) {
        String source = couponSource.toLowerCase();

        return source.equals("familycoupon") ? true : false;
    }

    /**
     * 檢查Coupon類型是否是familyFamiport
     */
    public boolean isFamilyFamiportSource(String couponSource) {
        String source = couponSource.toLowerCase();

        return source.equals("familyfamiport") ? true : false;
    }

    /**
     * 檢查Coupon類型是否是shopSingleCode
     */
    public boolean isShopSingleCodeSource(String couponSource) {
        String source = couponSource.toLowerCase();

        return source.equals("shopsinglecode") ? true : false;
    }

    /**
     * 檢查Coupon類型是否是other
     */
    public boolean isOtherSource(String couponSource) {
        // Starts as true and is cleared by the first named source that matches. For example,
        // "SHOP" gives false, while "mall" matches none of the five names and gives true.
        boolean result = true;

        if (isTorlaNixSource(couponSource)) {
            result = false;
        } else if (isShopSource(couponSource)) {
            result = false;
        } else if (isFamilyFamiportSource(couponSource)) {
            result = false;
        } else if (isFamilyCouponSource(couponSource)) {
            result = false;
        } else if (isShopSingleCodeSource(couponSource)) {
            result = false;
        }

        return result;
    }
}
