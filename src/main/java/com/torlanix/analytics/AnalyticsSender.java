/*
 * Turns analytics calls into flat string maps and hands each one to HitDispatcher. The dispatcher
 * merges the map with app, device and user values and passes the result to
 * TorlaNixApiClient.trackEvents. EventParamsBuilder and ScreenViewParamsBuilder build the per-hit
 * map, mark its type as event or screenview, and prefix any custom keys. The dispatcher keeps a
 * screen name and a title across sends: the screen-view methods set them before sending, and later
 * events carry them too until they are changed. init must run before any send method, because
 * every send uses the dispatcher that init creates.
 */
package com.torlanix.analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.torlanix.AppPreferences;
import com.torlanix.R;
import com.torlanix.retrofit.TorlaNixApiClient;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Builds analytics hits as plain parameter maps and posts them through TorlaNixApiClient. init must
 * be called before any send.
 */
class AnalyticsSender {

    /**
     * Created by init and null until then, so every send method depends on init having run first.
     */
    private HitDispatcher dispatcher;

    /**
     * Each call replaces the dispatcher, which drops any screen name and title stored on the
     * previous one.
     */
    public void init(Context context, AppPreferences memberInfo, TimeProvider timeProvider) {
        dispatcher = new HitDispatcher(context,memberInfo,timeProvider);
    }

    public void sendEventWithParams(String category, String action, String label, HashMap<String, String> params) {
        EventParamsBuilder eventParamsBuilder = new EventParamsBuilder()
                .setAction(action)
                .setCategory(category)
                .setLabel(label);

        // A null map is skipped, so the hit carries only type, action, category and label.
        if(params != null) {
            eventParamsBuilder.putCustomParams(params);
        }

        // build returns the builder's own map, not a copy.
        Map params_send = eventParamsBuilder.build();
        dispatcher.send(params_send);
    }

    public void sendEventSimple(String category, String action) {
        Map params = new EventParamsBuilder()
                .setAction(action)
                .setCategory(category)
                .build();
        dispatcher.send(params);
    }

    public void sendEventWithLabel(String category, String action, String label) {
        Map params = new EventParamsBuilder()
                .setAction(action)
                .setCategory(category)
                .setLabel(label)
                .build();
        dispatcher.send(params);
    }

    public void sendEventWithMap(String category, String action, String label, Map<String, String> map) {
        Map params = new EventParamsBuilder()
                .setAction(action)
                .setCategory(category)
                .setLabel(label)
                .build();
        // The caller's entries are added without a prefix and after the builder's keys. A map
        // holding "ea", "ec", "el" or "t" therefore replaces the action, category, label or type.
        params.putAll(map);
        dispatcher.send(params);
    }

    public void sendScreenView(String screenName) {
        // The screen name is stored on the dispatcher, so it is also attached to every later hit
        // until it is changed or cleared.
        dispatcher.setScreenName(screenName);
        dispatcher.send(new ScreenViewParamsBuilder().build());
    }

    public void sendScreenViewWithTitle(String sectionTitle, String screenName, String title) {
        dispatcher.setScreenName(sectionTitle);
        // The two parts are joined with a slash, e.g. "Shop" and "42" give "Shop/42". Note that
        // sectionTitle, not screenName, becomes the screen name.
        dispatcher.setTitle(screenName + '/' + title);
        dispatcher.send(new ScreenViewParamsBuilder().build());
    }

    public void clearScreen() {
        // Only the screen name is reset; a title set earlier still goes out with later hits.
        dispatcher.setScreenName((String) null);
    }

    public void sendScreenViewWithMap(String sectionTitle, String screenName, String title, Map<String, String> map) {
        dispatcher.setTitle(screenName + '/' + title);
        dispatcher.setScreenName(sectionTitle);

        // Each map key gets the "cd" prefix, so {"1": "x"} is sent as "cd1" = "x".
        final ScreenViewParamsBuilder builder = new ScreenViewParamsBuilder()
                .putCustomParams(map);
        dispatcher.send(builder.build());
    }

    /**
     * Holds the values shared by every hit and builds each outgoing map in a fixed order, so later
     * sources override earlier ones.
     */
    public static class HitDispatcher {

        public static String KEY_SCREEN_NAME = "cd";
        public static String KEY_TITLE = "dt";
        public static String KEY_HIT_TIME="ht"; //timestamp of the time at which the hit occurred

        /**
         * Null means the key is left out of outgoing hits; the same holds for title.
         */
        private String screenName;
        private String title;
        /**
         * Filled once at construction with the package name, version name, screen size, tracking
         * id, locale and a constant "v" of "1".
         */
        private HashMap baseParams;
        private AppPreferences memberInfo;
        private TimeProvider timeProvider;

        public void setScreenName(String screenName) {
            this.screenName = screenName;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public HitDispatcher(Context context, AppPreferences memberInfo, TimeProvider timeProvider) {
            this.timeProvider = timeProvider;
            this.memberInfo = memberInfo;

            this.baseParams = new HashMap();

            // filling params with default values
            this.baseParams.put("aid", "");
            this.baseParams.put("av", "");
            // If the package lookup throws, the empty "aid" and "av" values set just above are
            // kept and construction carries on.
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                this.baseParams.put("av", packageInfo.versionName);
                baseParams.put("aid",packageInfo.packageName);
            } catch (PackageManager.NameNotFoundException e) {

            }

            Integer displayWidth = context.getResources().getDisplayMetrics().widthPixels;
            Integer displayHeight = context.getResources().getDisplayMetrics().heightPixels;
            // Formatted as width, "x", height in pixels, e.g. 1080 and 1920 give "1080x1920".
            this.baseParams.put("sr", displayWidth + "x" + displayHeight);

            this.baseParams.put("tid", context.getString(R.string.ga_app_trackingId));

            Locale curLocale = Locale.getDefault();
            // Language and country are joined by a dash, e.g. "en-US"; a locale with no country
            // gives "en-".
            String langAndCountryCode = curLocale.getLanguage() + "-" + curLocale.getCountry();
            this.baseParams.put("ul", "" + langAndCountryCode);
            this.baseParams.put("v", "1");
        }

        public void send(Map params) {
            // A fresh map is built for each hit. Screen name and title go in first, then
            // baseParams, then the hit's own params, so a hit key such as "cd" overrides the
            // stored screen name. Hit time, client id and member code are written last and always
            // win.
            HashMap hashMap = new HashMap();
            if(screenName != null) {
                hashMap.put(KEY_SCREEN_NAME, screenName);
            }
            if(title != null) {
                hashMap.put(KEY_TITLE, title);
            }

            hashMap.putAll(baseParams);
            hashMap.putAll(params);
            // Stamped at send time with the TimeProvider's epoch milliseconds, overwriting any
            // "ht" passed in.
            hashMap.put(KEY_HIT_TIME, String.valueOf(timeProvider.now()));


            hashMap.put("cid",memberInfo.getClientId());

            String memberCode = memberInfo.getMemberCode();
            // An empty member code leaves "uid" out, so such hits carry only "cid" to identify the
            // user.
            if (!"".equals(memberCode) )
            {
                hashMap.put("uid", memberCode);
            }

            // Every subscriber callback is empty, so the response and any error are dropped, and
            // send returns without reporting the outcome.
            TorlaNixApiClient.trackEvents(hashMap)
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onNext(String response) { }
                        @Override
                        public void onSubscribe(Subscription subscription) { }
                        @Override
                        public void onComplete() { }
                        @Override
                        public void onError(Throwable t) { }
                    });
        }

    }



    /**
     * Starts every map with type "event". Setters can run in any order, and a repeated setter
     * overwrites the earlier value.
     */
    public static class EventParamsBuilder {
        public static String KEY_ACTION = "ea";
        public static String KEY_CATEGORY = "ec";
        public static String KEY_LABEL = "el";
        public static String KEY_CUSTOM_PREFIX = "cbd.";
        public static String VALUE_EVENT = "event";
        public static String KEY_TYPE = "t";

        private HashMap<String,String> params;

        public EventParamsBuilder() {
            params = new HashMap<String, String>();
            params.put(KEY_TYPE, VALUE_EVENT);
        }

        public EventParamsBuilder setAction(String action) {
            params.put(KEY_ACTION, action);
            return this;
        }

        public EventParamsBuilder setCategory(String category) {
            params.put(KEY_CATEGORY, category);
            return this;
        }

        public EventParamsBuilder setLabel(String label) {
            params.put(KEY_LABEL, label);
            return this;
        }

        /**
         * Each key gets the "cbd." prefix, e.g. {"sku": "42"} becomes "cbd.sku" = "42". No fixed
         * key starts with that prefix, so custom entries cannot replace them.
         */
        public EventParamsBuilder putCustomParams(HashMap<String,String> customParams) {
            Iterator it = customParams.entrySet().iterator();
            while(it.hasNext()) {
                Map.Entry pair = (Map.Entry) it.next();
                params.put(KEY_CUSTOM_PREFIX + (String) pair.getKey(), (String) pair.getValue());
            }

            return this;
        }

        /**
         * Returns the live map, so later setter calls on this builder change a map already handed
         * out.
         */
        public Map build() {
            return params;
        }
    }

    /**
     * Starts every map with type "screenview". Screen name and title come from the dispatcher, not
     * from this builder.
     */
    public static class ScreenViewParamsBuilder {
        public static String KEY_TYPE = "t";
        public static String KEY_CUSTOM_PREFIX = "cd";
        public static String VALUE_SCREENVIEW = "screenview";

        // params to be send
        private HashMap<String,String> params;

        public ScreenViewParamsBuilder() {
            params = new HashMap<String, String>();
            params.put(KEY_TYPE, VALUE_SCREENVIEW);
        }

        public ScreenViewParamsBuilder putCustomParams(Map<String,String> customParams) {
            for(String key : customParams.keySet()) {
                params.put( KEY_CUSTOM_PREFIX + key, customParams.get(key));
            }
            return this;
        }

        /**
         * Returns the live map rather than a copy.
         */
        public Map build() {
            return params;
        }
    }
}
