/*
 * Turns an Intent that opened the activity into a NotifyMessage and navigates to its target. An
 * intent with a URI scheme is parsed from its URI. An intent without one is checked for a
 * parcelable message under three extras keys, in the order message, coupon, O2O. In both paths the
 * optional listener is called first, then a Navigator from the activity's NavigationFactory
 * navigates. handleIntent returns true when it treated the intent as a notification.
 */
package com.torlanix;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.torlanix.data.model.NotifyMessage;
import com.torlanix.locator.NavigationFactory;
import com.torlanix.module.base.navigation.Navigator;
import com.torlanix.navi.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 從Notify進入APP應該使用的handler
 */
public class NotifyIntentHandler {
    /**
     * Used both to look up the navigation factory and as the activity that is navigated from.
     */
    private FragmentActivity mActivity;
    private NotifyCallback listener;
    /**
     * handleIntent calls onNotify for URI, message and coupon intents, and calls onExtras instead
     * of onNotify for O2O intents.
     */
    public interface NotifyCallback {
        void onNotify();

        /**
         * 只在O2O通知時傳入完整的extras
         * */
        void onExtras(Bundle extras);
    }

    public NotifyIntentHandler(FragmentActivity activity) {
        this.mActivity = activity;
    }

    public void setListener(NotifyCallback listener) {
        this.listener = listener;
    }

    /**
     * Any intent with a non-null scheme returns true, including one whose scheme matches no
     * branch; in that case an empty NotifyMessage is still passed to navigation.
     */
    public boolean handleIntent(Intent i) {

        boolean isNotifyIntent = false;

        String scheme = i.getScheme();
        if (scheme != null) {
            Uri uri = i.getData();

            NotifyMessage message = new NotifyMessage();

            if (("http".equals(scheme))
                    || ("https".equals(scheme))) {
                List<String> paths = uri.getPathSegments();
                // -> type = 2號index, valuable = 3號index
                if (paths.size() > 2) {
                    message.TargetType = paths.get(2);
                    if (paths.size() > 3) {
                        message.CustomField1 = paths.get(3);
                    }
                }
            } else if (TorlaNixApp.getAppContext().getString(AppResources.StringRes2.ref_scheme).equals(scheme)) {
                // List.toString gives "[x, y]", and removing the brackets leaves the segments
                // joined by ", ". Example: a ref-scheme URI with host "product" and path /55 gives
                // TargetType "product" and CustomField1 "55"; path /55/7 gives "55, 7".
                String path = uri.getPathSegments().toString();
                path = path.replace("[", "");
                path = path.replace("]", "");
                List<String> data = new ArrayList<>();
                data.add(uri.getHost());
                data.add(path);

                // -> type = 0號index, valuable = 1號index
                if (data.size() > 0) {
                    message.TargetType =  data.get(0);
                    if (data.size() > 1) {
                        message.CustomField1 = data.get(1);
                    }
                }
            } else if (TorlaNixApp.getAppContext().getString(AppResources.StringRes2.facebook_ref_scheme).equals(scheme)) {
                // Parses the Facebook ref scheme exactly as the ref scheme branch: host becomes
                // TargetType, joined path becomes CustomField1.
                String path = uri.getPathSegments().toString();
                path = path.replace("[", "");
                path = path.replace("]", "");
                List<String> data = new ArrayList<>();
                data.add(uri.getHost());
                data.add(path);
                // -> type = 0號index, valuable = 1號index
                if (data.size() > 0) {
                    message.TargetType = data.get(0);
                    if (data.size() > 1) {
                        message.CustomField1 = data.get(1);
                    }
                }
            }

            // The listener is told before navigation starts.
            if (listener != null) {
                listener.onNotify();
            }
            showMessage(ActivityNavigator.getNavigationFactory(mActivity), message, mActivity);

            isNotifyIntent = true;
        } else {
            Bundle bundle = i.getExtras();

            if (bundle != null) {
                // Only the first matching key is handled, so a coupon extra is ignored when a
                // message extra is also present.
                if (bundle.containsKey(BundleKeyNotifyMessage)) {
                    NotifyMessage message = bundle.getParcelable(BundleKeyNotifyMessage);
                    if (listener != null) listener.onNotify();
                    dispatchMessage(message);
                    isNotifyIntent = true;
                } else if (bundle.containsKey(BundleKeyNotifyCoupon)) {
                    NotifyMessage message = bundle.getParcelable(BundleKeyNotifyCoupon);
                    if (listener != null) listener.onNotify();
                    dispatchMessage(message);
                    isNotifyIntent = true;
                } else if (bundle.containsKey(BundleKeyNotifyO2o)) {
                    NotifyMessage message = bundle.getParcelable(BundleKeyNotifyO2o);
                    // O2O passes the whole extras bundle, and onNotify is not called for it.
                    if (listener != null) listener.onExtras(bundle);
                    dispatchMessage(message);
                    isNotifyIntent = true;
                }
            }
        }

        return isNotifyIntent;
    }

    /**
     * Extras keys checked by handleIntent.
     */
    private final static String BundleKeyNotifyMessage = "com.torlanix.gcm.notify.message";
    private final static String BundleKeyNotifyCoupon = "com.torlanix.coupon.notifyMessage";
    private final static String BundleKeyNotifyO2o = "com.torlanix.o2o.notify.message";

    /**
     * The navigation factory is looked up from the activity each time a message is dispatched.
     */
    private void dispatchMessage(NotifyMessage message) {
        showMessage(ActivityNavigator.getNavigationFactory(mActivity), message, mActivity);
    }

    /**
     * Does nothing when the factory is null or it returns no Navigator for the message.
     */
    private final void showMessage(NavigationFactory factory, NotifyMessage message, FragmentActivity activity) {
        final Navigator navigator;
        if (factory != null) {
            navigator = factory.createForNotifyMessage(message);
            if (navigator != null) {
                if (navigator.isAnimated() && activity.hasWindowFocus()) {
                    navigator.navigate(activity);
                } else {
                    navigator.navigate(activity);
                }
            }
        }
    }
}
