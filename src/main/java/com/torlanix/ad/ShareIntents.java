package com.torlanix.ad;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.Telephony;
import android.util.Log;

import com.torlanix.FeatureFlags;
import com.torlanix.R;
import com.torlanix.ServerHosts;
import com.torlanix.facebook.FacebookShareHelper;
import com.torlanix.locator.UriNavigator;
import com.torlanix.module.base.utils.StringUtils;
import com.torlanix.module.base.utils.DeviceUtils2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ShareIntents {

    /**
     * Share with Intent Builder
     * @param activity context
     * @param title share title
     * @param description share description
     * @param url share url
     * @param imageUrl image url (nullable)
     */
    public static void shareWithBuilder(Activity activity, String title, String description,
            String url, String imageUrl) {

        FacebookShareHelper builder = new FacebookShareHelper(activity);
        builder
                .withTitle(title)
                .withDescription(description)
                .withUrl(url);
        // The image is optional; a blank URL is left off the builder rather than passed through.
        if (!StringUtils.isBlank(imageUrl)) {
            builder.withImageUrl(imageUrl);
        }

        builder.share();
    }

    /**
     * Share to Line
     * @param activity context
     * @param text message to share
     */
    public static void shareToLine(Activity activity, String text) {
        try {
            // The text is appended to a URI, so it is percent-encoded first; if encoding fails the
            // raw text is used.
            text = URLEncoder.encode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Log.d("TorlaNix", "shareToLine " + e);
        }

        String defaultMessge = activity.getString(R.string.line_share_content);
        // The resource string is taken as the URI prefix and the encoded text is concatenated
        // directly after it.
        String lineUri = defaultMessge + text;

        UriNavigator navigator = new UriNavigator(lineUri);
        navigator.navigate(activity);
    }

    /**
     * Share to SMS
     * @param activity context
     * @param text message to share
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void shareToSms(Activity activity, String text) {
        // Before KitKat there is no default SMS package API, so the legacy MMS/SMS content type
        // with an "sms_body" extra is used.
        if (!DeviceUtils2.isKitKatOrAbove()) {
            Intent sms_intent = new Intent(Intent.ACTION_VIEW);
            sms_intent.setType("vnd.android-dir/mms-sms");
            sms_intent.putExtra("sms_body", text);
            activity.startActivity(sms_intent);
        } else {
            String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(activity);
            Intent sms_intent = new Intent(Intent.ACTION_SEND);
            sms_intent.setType("text/plain");
            sms_intent.putExtra(Intent.EXTRA_TEXT, text);
            // When no default SMS app is set the intent stays unbound and the system resolves any
            // ACTION_SEND handler for text/plain.
            if (defaultSmsPackageName != null) {
                sms_intent.setPackage(defaultSmsPackageName);
            }
            activity.startActivity(sms_intent);
        }
    }

    /**
     * Share through email
     * @param activity context
     * @param subject email subject
     * @param body email body
     * @param chooserTitle start chooser by title
     */
    public static void shareByEmail(Activity activity, String subject, String body, String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // An empty recipient array leaves the address for the user to fill in.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] {});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        // The message/rfc822 type narrows the chooser to apps that handle email.
        intent.setType("message/rfc822");
        activity.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    /**
     * Build affiliate ref URL
     * @param domain path segment placed after the ref prefix
     * @param refId affiliate ref ID
     */
    public static String buildRefUrl(String domain, int refId) {
        // The official shop host is used only when the flag is on and the host is non-empty;
        // otherwise the app service host is used.
        if (FeatureFlags.hasOfficialShopUrl() && !FeatureFlags.getOfficialShopUrl().isEmpty()) {
            // Host is concatenated into the format string, so a "%" in it would be read as a
            // format specifier. Example: domain "abc", refId 5 gives ".../ref/24096/abc/5".
            return String.format("http://" + FeatureFlags.getOfficialShopUrl() + "/ref/24096/%s/%d", domain, refId);
        } else {
            return String.format("http://" + ServerHosts.getAppServiceHost() + "/ref/24096/%s/%d", domain, refId);
        }
    }
}
