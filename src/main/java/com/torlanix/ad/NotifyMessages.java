/*
 * Turns push broadcast extras and geofence models into NotifyMessage objects, and classifies URLs
 * used by notifications. fromBundle reads four string extras, maps the "o" value to a target type
 * through a NotifyTargetKey name match and that constant's position in NotifyTargetType, and
 * parses the "cbd" JSON into a string map. fromGeoModel picks a target type from the model's type
 * string. isRefUrl tests a URL path against a ref pattern, which can be fixed to shop 24096.
 */
package com.torlanix.ad;

import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.torlanix.data.enums.NotifyTargetKey;
import com.torlanix.data.type.NotifyTargetType;
import com.torlanix.data.ApiUrls.JsonUtils;
import com.torlanix.data.model.NotifyMessage;
import com.torlanix.data.model.o2o.O2OLBSGeoModel;

import java.lang.reflect.Type;
import java.net.URI;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NotifyMessages {

    /**
     * Returns true if the url is RefUrl
     * @param url url
     * @param isZeroShop <code>true</code> to accept only ref urls of shop 24096.
     */
    public static boolean isRefUrl(String url, boolean isZeroShop) {
        URI uri;
        boolean result = false;

        // Invalid URL syntax makes URI.create throw IllegalArgumentException, which returns false.
        try {
            uri = URI.create(url);
        } catch (IllegalArgumentException e) {
            return false;
        }

        // Opaque URIs such as "mailto:x" have no path, so they are not ref URLs.
        if (uri == null || uri.getPath() == null) {
            return false;
        }

        String path = uri.getPath();

        Pattern pattern;
        Matcher matcher;
        // matches() must cover the whole path, and the ref segment is case-insensitive. For
        // example, "/REF/24096", "/ref/24096/" and "/ref/24096/item/1" pass the zero-shop pattern,
        // while "/ref/240960" fails on the trailing "0".
        if (isZeroShop) {
            // the first segment after /ref must be 24096
            pattern = Pattern.compile("/[Rr][Ee][Ff]/24096(/|/\\S*|)");
            matcher = pattern.matcher(path);
        } else {
            // Any run of digits is accepted as the shop segment, e.g. "/ref/123/x" matches but
            // "/ref/abc" does not.
            pattern = Pattern.compile("/[Rr][Ee][Ff]/\\d+(/|/\\S*|)");
            matcher = pattern.matcher(path);
        }

        result = matcher.matches();
        return result;
    }

    /**
     * Returns true if the url is valid.
     * @param url url.
     */
    public static boolean isValidUrl(String url) {

        // Only the exact string "http:/" is rejected; every other value returns true, including
        // null and empty text.
        if ("http:/".equals(url)) {
            return false;
        }

        return  true;
    }

    /**
     * Create NotifyMessage from broadcast message
     * @param bundle broadcast message extras.
     * @return NotifyMessage
     * @see NotifyMessage
     */
    public static NotifyMessage fromBundle(Bundle bundle) {

        // Missing keys default to empty strings.
        String o = bundle.getString("o", "");
        String c = bundle.getString("c", "");
        String r = bundle.getString("r", "");
        String cbd = bundle.getString("cbd", "");

        NotifyMessage msg = new NotifyMessage();

        // o
        if (o != null && !o.isEmpty()) {
            // The value is lowercased and compared by exact name, so only NotifyTargetKey
            // constants with lowercase names can match. An unmatched value leaves TargetType as
            // NotifyMessage sets it by default.
            String target = o.toLowerCase();
            if (isNotifyTargetType(target)) {
                NotifyTargetKey type = NotifyTargetKey.valueOf(target);
                // Mapping is by position: the NotifyTargetKey constant at index n selects
                // NotifyTargetType constant n. The two enums must therefore keep the same order,
                // and NotifyTargetType must have at least as many constants.
                msg.TargetType = NotifyTargetType.values()[type.ordinal()].toString();
            }
        }

        // c
        msg.CustomField1 = c;

        msg.TraceFR = r;

        // cbd
        Type mapType = new TypeToken<HashMap<String, String>>() {}.getType();
        // cbd is read as a JSON object of string values; the TypeToken keeps the HashMap<String,
        // String> generic type for JsonUtils.
        msg.Cbd = JsonUtils.fromJson(cbd, mapType);

        return msg;
    }

    /**
     * A linear scan instead of valueOf, so an unknown name returns false rather than throwing.
     */
    private static boolean isNotifyTargetType(String name) {
        NotifyTargetKey[] types = NotifyTargetKey.values();
        for (NotifyTargetKey type : types) {
            if (type.name().equals(name)) {
                return true;
            }
        }

        return false;
    }

    public static NotifyMessage fromGeoModel(O2OLBSGeoModel model) {

        NotifyMessage msg = new NotifyMessage();

        // A null or unrecognised type falls through to shop home. Only "coupon" also fills
        // CustomField1, with the coupon ID as text.
        if ("location".equals(model.getType())) {
            msg.TargetType = NotifyTargetType.LocationList.toString();
        } else if ("coupon".equals(model.getType())) {
            msg.TargetType = NotifyTargetType.Coupon.toString();
            msg.CustomField1 = String.valueOf(model.getCouponId());
        } else {
            // default shop home
            msg.TargetType = NotifyTargetType.ShopHome.toString();
        }

        return msg;
    }
}
