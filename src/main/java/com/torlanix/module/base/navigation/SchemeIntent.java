/*
 * Wraps an ACTION_VIEW intent whose URI uses an app-specific custom scheme and starts it, either
 * directly or for a result from a fragment. Builder2 turns a path into that URI and attaches
 * optional extras. When the device reports low memory, both navigation paths first show a toast
 * and launch the homepage intent, then still launch the requested one.
 */
package com.torlanix.module.base.navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.torlanix.module.base.appinfo.AppContextProxy;
import com.torlanix.module.base.utils.DeviceUtils2;
import com.torlanix.module.base.AppResources;

public class SchemeIntent implements Navigator {
    /**
     * Static and resolved at class load, so AppContextProxy must already hold a Context before
     * this class is first touched.
     */
    private final static String packageName = AppContextProxy.getInstance().getContext().getPackageName();
    private final static String schemeFormat = packageName + ".scheme.module://%1$s/";

    private Intent intent;

    public SchemeIntent(Intent intent) {
        this.intent = intent;
    }

    @Override
    public void navigate(Context context) {
        // The homepage start does not replace the requested launch; both activities are started,
        // homepage first.
        if (DeviceUtils2.isLowMemory()) {
            Intent homepageIntent = buildHomeIntent(context);
            Toast.makeText(context, AppResources.StringRes2.low_memory, Toast.LENGTH_SHORT).show();
            context.startActivity(homepageIntent);
        }
        context.startActivity(intent);
    }

    /**
     * Uses the fragment's activity as Context, so the fragment must be attached, and the result
     * returns to that fragment with requestCode.
     */
    public void navigateForResult(Fragment fragment, int requestCode) {
        Context context = fragment.getActivity();
        if (DeviceUtils2.isLowMemory()) {
            Intent homepageIntent = buildHomeIntent(context);
            Toast.makeText(context, AppResources.StringRes2.low_memory, Toast.LENGTH_SHORT).show();
            context.startActivity(homepageIntent);
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    private Intent buildHomeIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(
                        getHomepageUrl(context)
                )
        );
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // CLEAR_TOP finishes activities above an existing homepage instance instead of stacking a
        // new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    private String getHomepageUrl(Context context) {
        return String.format(SchemeIntent.schemeFormat, context.getString(AppResources.StringRes2.scheme_homepage));
    }

    @Override
    public boolean isAnimated() {
        return false;
    }

    @Override
    public Navigator setAnimated(boolean animated) {
        return null;
    }

    public static class Builder2 {
        private String scheme;
        private String suffix;
        private Bundle extras;

        public Builder2(String path) {
            scheme = path;
        }

        public Builder2 withExtras(Bundle bundle) {
            this.extras = bundle;
            return this;
        }

        /**
         * A fresh Intent is built on each call, so the builder can be reused. Extras are copied in
         * only when set, and suffix is appended to the formatted URL when it is non-null.
         */
        public SchemeIntent build() {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String url = String.format(SchemeIntent.schemeFormat, this.scheme);
            intent.setData(Uri.parse(suffix != null ? url + suffix : url));
            intent.addCategory(Intent.CATEGORY_DEFAULT);

            if (this.extras != null) {
                intent.putExtras(this.extras);
            }
            return new SchemeIntent(intent);
        }
    }
}
