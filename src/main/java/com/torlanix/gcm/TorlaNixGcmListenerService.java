/*
 * Turns each incoming push message Bundle into a system notification, flags that a new message
 * exists, posts a sticky "onReceiveGcmMessage" event and records an analytics event labelled with
 * the message text. buildNotification assembles text, tap intent, optional picture, title and
 * sound from Bundle keys such as "message", "t", "image_url" and the styling keys, which
 * buildStyledText applies as span decorators. The tap target is chosen from the message's
 * TargetType in createIntent and wrapped by createContentIntent.
 */
package com.torlanix.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.torlanix.MainActivity;
import com.torlanix.TorlaNixApp;
import com.torlanix.R;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.data.model.NotifyMessage;
import com.torlanix.data.type.NotifyTargetType;
import com.torlanix.module.base.ImageLoader;
import com.torlanix.module.base.navigator.argument.provider.ProductPageArgumentProvider.ProductPageBuilder;
import com.torlanix.notification.NotificationBuilders;
import com.torlanix.preferences.NotifyPreferences;
import com.torlanix.product.ProductPageActivity;
import com.torlanix.textstyle.BoldSpanDecorator;
import com.torlanix.textstyle.CharStyle;
import com.torlanix.textstyle.ColoredText;
import com.torlanix.textstyle.PlainText;
import com.torlanix.textstyle.SizedText;
import com.torlanix.ad.AppUtils;
import com.torlanix.ad.NotifyMessages;
import com.torlanix.ad.RedirectIntentBuilder;

import de.greenrobot.event.EventBus;

public class TorlaNixGcmListenerService extends GcmListenerService {

    @Override
    public void onMessageReceived(String from, Bundle data) {
        // Building includes loading the bitmap, which returns synchronously inside this callback.
        this.showNotification(this.buildNotification(data));

        NotifyPreferences p = new NotifyPreferences(TorlaNixApp.getAppContext());
        p.setHasNewMessage();

        EventBus.getDefault().postSticky("onReceiveGcmMessage");

        AnalyticsFacade.trackPageEvent(this.getString(R.string.gcm_event_category), this.getString(R.string.gcm_event_action),
                this.getString(R.string.gcm_event_label, data.getString("message", "")));
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    private void showNotification(Notification notification) {
        NotificationManager notificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed id of 1 makes each new message replace the previous notification instead of
        // stacking.
        notificationManager.notify(1, notification);
    }

    private Notification buildNotification(Bundle data) {

        NotificationCompat.Builder builder = NotificationBuilders.createNotification(this);

        // Content text set here is plain; applyStyle later replaces it with the styled version, so
        // this order must be kept for the styled text to win.
        this.setTextAndContentIntent(builder, data);
        // A null bitmap, whether no image_url was given or loading returned null, makes applyStyle
        // fall back to the big-text style.
        Bitmap bitmap = this.hasImage(data) ? ImageLoader.getInstance(this).loadBitmap(data.getString("image_url", "")) : null;
        this.applyStyle(bitmap, builder, data);
        this.setTitleAndTicker(builder, data);
        this.setDefaultSound(builder);
        return builder.build();
    }

    private void setDefaultSound(NotificationCompat.Builder builder) {
        builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
    }

    private void setTitleAndTicker(NotificationCompat.Builder builder, Bundle data) {
        this.setupBuilderTitle(builder, data);
        // The ticker reuses the styled title.
        builder.setTicker(this.getTitle(data));
    }

    private void setupBuilderTitle(NotificationCompat.Builder builder, Bundle data) {
        builder.setContentTitle(this.getTitle(data));
    }

    private void setTextAndContentIntent(NotificationCompat.Builder builder, Bundle data) {
        builder.setContentText(data.getString("message", ""));
        builder.setContentIntent(this.createContentIntent(data));
    }

    /**
     * Apply Notification Style
     *
     * @param bitmap Notification's Bitmap
     * @param builder notification builder
     */
    private void applyStyle(Bitmap bitmap, NotificationCompat.Builder builder, Bundle data) {
        if (bitmap != null) {
            setBigPictureBuilder(bitmap, builder, data);
        } else {
            this.setBigTextStyle(builder, data);
        }

    }

    /**
     * Set BigTextStyle for Notification
     *
     * @param builder notification builder
     */
    private void setBigTextStyle(NotificationCompat.Builder builder, Bundle data) {
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        // Styled text from "mc", "ms" and "mb" replaces the plain content text for both the
        // collapsed view and the expanded big text.
        builder.setContentText(this.getBigText(data));
        bigTextStyle.bigText(this.getBigText(data));
        builder.setStyle(bigTextStyle);
    }

    /**
     *
     * @param bitmap GCM Message Customize image
     * @param builder notification builder
     */
    private void setBigPictureBuilder(Bitmap bitmap, NotificationCompat.Builder builder, Bundle data) {
        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
        style.bigPicture(bitmap);
        // The summary under the picture ignores the size key "ms", so only color and bold apply.
        builder.setContentText(this.getSummaryText(data));
        style.setSummaryText(this.getSummaryText(data));
        builder.setStyle(style);
    }

    private CharSequence getSummaryText(Bundle data) {

        String hexMessageColor = data.getString("mc", "");
        String boldStyle = data.getString("mb", "");

        return this.buildStyledText(data.getString("message", ""), hexMessageColor, "", boldStyle);

    }

    private CharSequence getBigText(Bundle data) {
        String hexMessageColor = data.getString("mc", "");
        String messageSize = data.getString("ms", "");
        String boldStyle = data.getString("mb", "");

        return this.buildStyledText(data.getString("message", ""), hexMessageColor, messageSize, boldStyle);
    }

    private CharSequence getTitle(Bundle data) {
        String titleHexColor = data.getString("tc", "");
        String boldStyle = data.getString("tb", "");

        return this.buildStyledText(this.getTitleText(data), titleHexColor, "", boldStyle);
    }

    private String getTitleText(Bundle data) {
        // Falls back to the app name when "t" is missing or empty.
        return !"".equals(data.getString("t", "")) ? data.getString("t") : this.getString(R.string.app_name);
    }

    private void putFrCode(Bundle bundle, String traceFr) {
        // Every branch of createIntent calls this, tagging the launch as coming from a push
        // message together with the message's TraceFR value.
        bundle.putString("com.torlanix.welcomepageactivity.frcode", traceFr);
        bundle.putString("com.torlanix.welcomepageactivity.fromwhere", "FromGcm");
    }

    /**
     * Common extras carry the raw message text, the parsed NotifyMessage and its Cbd field;
     * TargetType then picks the screen. SalePage opens ProductPageActivity with a sale page id
     * parsed from CustomField1 and a parent set, while null, MallHome, ShopHome and any other
     * value open MainActivity with the common extras.
     */
    public Intent createIntent(Bundle data) {

        NotifyMessage msg = NotifyMessages.fromBundle(data);
        Bundle b = new Bundle();
        b.putString("com.torlanix.gcm.message.text", String.valueOf(data.getString("message", "")));
        b.putParcelable("com.torlanix.gcm.notify.message", msg);
        this.putCbd(b, msg);

        Intent intent;

        if (msg.TargetType == null) {
            this.putFrCode(b, msg.TraceFR);
            intent = new RedirectIntentBuilder()
                    .initWithContext(this)
                    .setRedirectActivity(MainActivity.class)
                    .addExtras(b)
                    .build();
        } else if (msg.TargetType.equals(NotifyTargetType.SalePage.name())) {
            // The from-code is added to the built product bundle, after ProductPageBuilder has
            // copied the common extras in.
            Bundle productBundle = new ProductPageBuilder().putAll(b).setSalePageId(AppUtils.parseIntTrimmed(msg.CustomField1)).build();
            this.putFrCode(productBundle, msg.TraceFR);

            intent = new RedirectIntentBuilder()
                    .initWithContext(this)
                    .setRedirectActivity(ProductPageActivity.class)
                    .addExtras(productBundle)
                    .setHasParent()
                    .build();
        } else if (msg.TargetType.equals(NotifyTargetType.MallHome.name()) || msg.TargetType.equals(NotifyTargetType.ShopHome.name())) {
            this.putFrCode(b, msg.TraceFR);
            intent = new RedirectIntentBuilder()
                    .initWithContext(this)
                    .setRedirectActivity(MainActivity.class)
                    .addExtras(b)
                    .build();
        } else {
            this.putFrCode(b, msg.TraceFR);
            intent = new RedirectIntentBuilder()
                    .initWithContext(this)
                    .setRedirectActivity(MainActivity.class)
                    .addExtras(b)
                    .build();
        }

        return intent;
    }

    private void putCbd(Bundle b, NotifyMessage msg) {
        b.putSerializable("com.torlanix.gcm.message.cbd", msg.Cbd);
    }

    private PendingIntent createContentIntent(Bundle data) {

        // The Bundle is parsed again here only to pick the flags; createIntent parses it
        // separately.
        NotifyMessage msg = NotifyMessages.fromBundle(data);
        Intent intent = this.createIntent(data);

        PendingIntent contentIntent;

        if (msg.TargetType == null) {
            // Request code 0 with FLAG_UPDATE_CURRENT means an existing PendingIntent for an equal
            // Intent is reused with its extras replaced by this message's, matching the single
            // notification that gets replaced.
            contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (msg.TargetType.equals(NotifyTargetType.SalePage.name())) {
            contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (msg.TargetType.equals(NotifyTargetType.MallHome.name()) || msg.TargetType.equals(NotifyTargetType.ShopHome.name())) {
            contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            // Unknown target types also get FLAG_ONE_SHOT, so this PendingIntent can be sent only
            // once.
            contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        }

        return contentIntent;
    }

    private boolean hasImage(Bundle data) {
        return !"".equals(data.getString("image_url", ""));
    }

    /**
     * Expects a non-null string; every caller passes a Bundle value read with a "" default or a ""
     * literal.
     */
    private static boolean isNotEmpty(String str) {
        return !str.isEmpty();
    }

    /**
     * Build Styled CharSequence
     *
     */
    private CharSequence buildStyledText(String text, String color, String size, String boldStyle) {

        // Wraps the text in decorators in a fixed order, color, then size, then bold, each added
        // only for a non-empty value. Example: color "#FF0000", size "", bold "1" gives
        // BoldSpanDecorator(ColoredText(PlainText)). Any non-empty bold value, even "0", turns
        // bold on. Color.parseColor and Integer.parseInt throw for values they cannot parse, and
        // that exception leaves notification building.
        CharStyle style = new PlainText(text);

        if (isNotEmpty(color)) {
            style = new ColoredText(style, Color.parseColor(color));
        }

        if (isNotEmpty(size)) {
            style = new SizedText(style, Integer.parseInt(size));
        }

        if (isNotEmpty(boldStyle)) {
            style = new BoldSpanDecorator(style);
        }

        return style.build();
    }
}
