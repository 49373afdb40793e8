/*
 * Keeps a cached shopping cart item count in step with the server. addCallback requests the count
 * for the configured shop, stores the parsed number in the default shared preferences, posts an
 * EmptyHolder on the default EventBus, and then notifies the optional callback. refreshCartCount
 * runs the same flow with no callback, and CartPreferenceStore reads, writes and clears the cached
 * value.
 */
package com.torlanix.module.base.shoppingcart;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.torlanix.module.base.callback.CallbackHost;
import com.torlanix.module.base.empty.EmptyHolder;
import com.torlanix.module.base.appinfo.AppContextProxy;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.retrofit.TorlaNixApiClient;

import de.greenrobot.event.EventBus;

/**
 * This is the class that know what shoppingcart looks.
 * 1. When you fetch from server, I help you to save the number
 * 2. I also know how to get previous number from cache
 */

public class CartPresenter implements CallbackHost {

    private CartPreferenceStore storage;

    public CartPresenter(Context context) {
        storage = new CartPreferenceStore(context);
    }

    public void refreshCartCount() {
        addCallback(null);
    }

    @Override
    public void addCallback(final CallbackHost.Callback c) {
        // The shop id is read through AppContextProxy, so that proxy's delegate must be set before
        // this runs.
        TorlaNixApiClient.fetchShoppingCartItemCount(AppContextProxy.getInstance().getConfig().shopId)
                .subscribeWith(new SafeSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The response item is cast to String: the count arrives as text and is
                        // parsed in saveCount.
                        saveCount((String) o);
                    }

                    public void saveCount(String count) {
                        // parseInt throws on text such as "" or "3.0", and in that case the save,
                        // the event and the callback are all skipped.
                        storage.saveCartCount(Integer.parseInt(count));
                        // Posted after the save, so subscribers that call getCartCount on this
                        // event see the new value.
                        EventBus.getDefault().post(new EmptyHolder());
                        // c is null when the call comes from refreshCartCount.
                        if (null != c) {
                            c.onResult();
                        }
                    }
                });
    }

    public static class CartPreferenceStore {

        private SharedPreferences sp;

        public CartPreferenceStore(Context context) {
            sp = PreferenceManager.getDefaultSharedPreferences(context);
        }

        public void saveCartCount(final int cartCount) {
            SharedPreferences.Editor edit = sp.edit();
            // The remove and the put are in the same edit, so the entry ends up holding cartCount
            // either way.
            if (sp.contains("shoppingCart.count")) {
                edit.remove("shoppingCart.count");
            }
            edit.putInt("shoppingCart.count", cartCount);
            // commit writes synchronously on the calling thread before returning.
            edit.commit();
        }

        public void clearCartCount() {
            if (sp.contains("shoppingCart.count")) {
                SharedPreferences.Editor edit = sp.edit();
                edit.remove("shoppingCart.count");
                edit.commit();
            }
        }

        public int getCartCount() {
            // Gives 0 both for a missing entry and for a stored 0, so callers cannot tell the two
            // apart.
            return sp.contains("shoppingCart.count") ? sp.getInt("shoppingCart.count", 0) : 0;
        }
    }
}
