/*
 * Holds one process-wide set of coupon-module services. initialize builds a CouponComponent from
 * the host's collaborators and stores it in a static field, and getInstance hands that instance
 * out or throws until initialize has run. The constructor keeps most collaborators as given and
 * creates the rest itself, wiring a CouponApi built from the shop domain and an ECouponPreferences
 * into the CouponRepository. Callers then reach the repository, the message manager, the
 * pending-coupon preferences and the passed-in services through getters.
 */
package com.torlanix.module.coupon;

import android.content.Context;

import com.torlanix.module.base.callback.Reloadable;
import com.torlanix.module.coupon.service.AccessTokenProvider;
import com.torlanix.module.coupon.service.CouponApi;
import com.torlanix.module.coupon.service.CouponCartService;
import com.torlanix.module.coupon.service.CouponEventListener;
import com.torlanix.module.coupon.service.CouponImageLoader;
import com.torlanix.module.coupon.service.CouponInitializer;
import com.torlanix.module.coupon.service.CouponMessageManager;
import com.torlanix.module.coupon.service.CouponRepository;
import com.torlanix.module.coupon.service.CouponTracker;
import com.torlanix.module.coupon.service.ECouponPreferences;
import com.torlanix.module.coupon.service.PendingCouponPrefs;
import com.torlanix.module.coupon.service.TimeProvider;

/**
 * Composition root of the coupon module; must be initialized before use.
 */
public class CouponComponent {
    /**
     * Single shared instance; it stays null until initialize runs, and each later initialize call
     * replaces it with a freshly built component.
     */
    private static CouponComponent component;

    /**
     * Arguments go positionally to the constructor in the same order, and the parameter names
     * differ from their types, so match arguments by type: for example, the CouponImageLoader goes
     * in the slot named tracker.
     */
    public static void initialize(Context context, int shopId, String shopDomain, TimeProvider remote
            , Reloadable baseContext
            , AccessTokenProvider collector
            , CouponCartService callback, CouponTracker preference
            , CouponImageLoader tracker, CouponEventListener repository, CouponInitializer notifier) {
        component = new CouponComponent(context, shopId, shopDomain, remote, baseContext, collector
                , callback, preference, tracker, repository, notifier);
    }

    public static CouponComponent getInstance() {
        // Fails fast with a RuntimeException rather than returning null, so any getInstance call
        // made before initialize fails at the call site.
        if (component == null) {
            throw new RuntimeException("Coupon component is not init");
        }

        return component;
    }

    private final Context context;
    private final int storeId;
    private final CouponApi config;
    private final Reloadable baseContext;

    private final TimeProvider remote;
    private final AccessTokenProvider collector;
    private final CouponCartService callback;
    private final CouponTracker preference;
    private final CouponImageLoader tracker;
    private final CouponEventListener repository;

    private final ECouponPreferences storage;
    private final CouponInitializer notifier;

    private final PendingCouponPrefs database;

    private final CouponRepository couponService;
    private final CouponMessageManager cache;

    public CouponComponent(Context context, int shopId, String shopDomain, TimeProvider remote
            , Reloadable baseContext
            , AccessTokenProvider collector, CouponCartService callback
            , CouponTracker preference, CouponImageLoader tracker, CouponEventListener repository
            , CouponInitializer notifier)
    {
        this.context = context;
        this.storeId = shopId;
        // Built here from shopDomain rather than passed in; it must exist before couponService is
        // created below, because the repository receives it.
        config = new CouponApi(shopDomain);
        this.baseContext = baseContext;

        this.remote = remote;
        this.collector = collector;
        this.callback = callback;
        this.preference = preference;
        this.tracker = tracker;
        this.repository = repository;

        storage = new ECouponPreferences(context);
        this.notifier = notifier;
        database = new PendingCouponPrefs(context);

        // Must stay after config and storage are assigned, since the repository is handed both,
        // along with the shopId, the AccessTokenProvider and the TimeProvider.
        couponService = new CouponRepository(context, shopId, config, collector, remote, storage);
        cache = new CouponMessageManager();
    }

    public CouponRepository getCouponService() {
        return couponService;
    }

    public Reloadable getBaseContext() {
        return baseContext;
    }

    public CouponMessageManager getCache() {
        return cache;
    }

    public PendingCouponPrefs getDatabase() {
        return database;
    }

    public CouponCartService getCallback() {
        return callback;
    }

    public CouponTracker getPreference() {
        return preference;
    }

    public CouponImageLoader getTracker() {
        return tracker;
    }

    public CouponEventListener getRepository() {
        return repository;
    }

    public CouponInitializer getNotifier() {
        return notifier;
    }
}
