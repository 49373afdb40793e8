/*
 * Test helper for the member zone, built on Robolectric shadows and AppHost. open takes the zone
 * fragment from the main screen's content frame and waits until its list is filled. row scrolls,
 * idles the main looper and lays the list out by hand until a view holder exists; tap and rows
 * reach every position through row. texts and field walk view trees depth first. dialogMessage,
 * dialog and answer work on ShadowDialog's latest dialog, target and arguments read the extras a
 * holder intent carries, and tapPush and logInByFacebook drive the app from outside.
 */
package com.torlanix.memberzone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.TorlaNixApp;
import com.torlanix.ad.RedirectIntentBuilder;
import com.torlanix.data.model.NotifyMessage;
import com.torlanix.memberzone.v2.MemberZoneFragment;
import com.torlanix.module.base.navigation.SchemeNavigator;
import com.torlanix.module.login.FacebookLoginTest;
import com.torlanix.module.login.LoginScreen;
import com.torlanix.ui.TorlaNixInputView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helper of the member zone: opens the member zone from the sidebar, reads and taps the rows
 * of its list, fills the member card form, answers dialogs, tells which screen an intent asks
 * for and what a web page loads, taps pushes and logs in with Facebook.
 */
public final class MemberZoneScreens {

    /** The second stand-in member: a normal member whose member card is not open yet. */
    public static final String BEN = "0987654321";
    public static final String BEN_PASSWORD = "secret99";
    /** The third stand-in member: a store (location) VIP. */
    public static final String DORA = "0922333444";
    public static final String DORA_PASSWORD = "store5678";

    private MemberZoneScreens() {
    }

    /** Opens the member zone from the sidebar and waits for its member data. */
    public static MemberZoneFragment open(MainActivity main) {
        AppHost.openDrawerRow(main, "Member zone");
        final MemberZoneFragment zone = (MemberZoneFragment) content(main);
        // More than two items means rows beyond the card header and dashboard, which rows lists
        // first. settle then lets the binding finish.
        AppHost.await("the member data", () -> list(zone).getAdapter().getItemCount() > 2);
        AppHost.settle();
        return zone;
    }

    /** The fragment a content holder (or the main screen) shows. */
    public static Fragment content(Activity activity) {
        // Fails with ClassCastException on an activity that is not a FragmentActivity, and returns
        // null when the frame holds no fragment.
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    public static RecyclerView list(MemberZoneFragment zone) {
        return (RecyclerView) zone.getView().findViewById(R.id.memberzone_recyclerview);
    }

    /** The texts of every row of the member zone list, the card header and dashboard first. */
    public static List<String> rows(MemberZoneFragment zone) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list(zone).getAdapter().getItemCount(); i++) {
            // A row's texts are joined with " | ", so a row showing "Gold" and "$14,500" becomes
            // "Gold | $14,500".
            rows.add(String.join(" | ", texts(row(zone, i))));
        }
        return rows;
    }

    /** The row at this position, scrolled into view. */
    public static View row(MemberZoneFragment zone, int position) {
        RecyclerView list = list(zone);
        RecyclerView.ViewHolder holder = null;
        // Up to five tries. Each try scrolls the position to the top, idles the main looper so
        // posted work runs, then measures and lays out the list at a fixed 480 by 800.
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which is
        // what the loop waits on.
        for (int i = 0; i < 5 && holder == null; i++) {
            ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            holder = list.findViewHolderForAdapterPosition(position);
        }
        if (holder == null) {
            // Still no holder after five tries.
            throw new AssertionError("the member zone list has no row " + position);
        }
        return holder.itemView;
    }

    /** Taps the row (or the view in a row) showing this text. */
    public static void tap(MemberZoneFragment zone, String text) {
        // Positions are scanned from 0 and the first row containing the text is tapped. Every row
        // call scrolls, so a miss costs a scroll per row before the error lists them all.
        for (int i = 0; i < list(zone).getAdapter().getItemCount(); i++) {
            View row = row(zone, i);
            if (AppHost.findText(row, text) != null) {
                AppHost.tapText(row, text);
                return;
            }
        }
        throw new AssertionError("no member zone row shows \"" + text + "\"; rows: " + rows(zone));
    }

    /** The texts shown in this view and the views in it, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped along with its whole subtree, so text inside a
        // hidden parent never appears. Texts are trimmed, and blank ones are dropped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String text = String.valueOf(((TextView) view).getText()).trim();
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The member card form's field with this title (without the required mark), or null. */
    public static TorlaNixInputView field(View root, String title) {
        if (root instanceof TorlaNixInputView) {
            // The full-width asterisk that marks a required field is removed before an exact
            // compare, so "Name" matches a title shown with that mark.
            String shown = String.valueOf(((TorlaNixInputView) root).getTitleView().getText()).replace("＊", "");
            if (shown.equals(title)) {
                return (TorlaNixInputView) root;
            }
        }
        // Depth first, and the first match wins; with no match the result is null.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TorlaNixInputView found = field(((ViewGroup) root).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static TorlaNixInputView field(Activity activity, String title) {
        TorlaNixInputView found = field(activity.getWindow().getDecorView(), title);
        // Unlike the view overload, this one never returns null: it fails and lists the page's
        // texts.
        if (found == null) {
            throw new AssertionError("no field \"" + title + "\" on " + texts(activity));
        }
        return found;
    }

    /** The message of the dialog shown last, when it is still showing; else null. */
    public static String dialogMessage() {
        // Only the latest dialog is read, so an older dialog still showing behind it is not seen.
        // Null also comes back when the dialog has no android.R.id.message view, for example a
        // date picker.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : String.valueOf(message.getText());
    }

    /** The dialog shown last, when it is still showing; fails otherwise. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog is showing");
        }
        return dialog;
    }

    /** Taps a button (DialogInterface.BUTTON_POSITIVE, ...) of the dialog shown last. */
    public static void answer(int which) {
        Dialog dialog = dialog();
        // Both platform and support AlertDialogs are handled; any other dialog type fails the
        // cast. settle runs after the click so its effects are in place.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.support.v7.app.AlertDialog) dialog).getButton(which).performClick();
        }
        AppHost.settle();
    }

    /** The screen class an intent asks its holder to show, or the activity it starts. */
    public static String target(Intent intent) {
        // A null intent gives null, so callers can pass getNextStartedActivity() straight in.
        // Without the target-name extra, the intent's activity is returned instead.
        if (intent == null) {
            return null;
        }
        String name = intent.getStringExtra("com.torlanix.extra.targetName");
        return name != null ? name : AppHost.activityFor(intent);
    }

    /** The arguments an intent hands to the screen it shows. */
    public static Bundle arguments(Intent intent) {
        return intent.getBundleExtra("com.torlanix.extra.targetArguments");
    }

    /** The address the web page a holder shows has loaded last. */
    public static String loadedUrl(Activity holder) {
        return shadowOf(webView(holder)).getLastLoadedUrl();
    }

    public static WebView webView(Activity holder) {
        Fragment page = content(holder);
        return (WebView) page.getView().findViewById(R.id.webview_controls_webview);
    }

    /** Taps a push message of this target type, as the notification's tap starts the launcher. */
    public static Activity tapPush(String targetType, String customField1) {
        // The NotifyMessage is put into the extras under the push message key and wrapped in a
        // RedirectIntentBuilder intent aimed at MainActivity; launching that intent plays the
        // notification tap.
        NotifyMessage message = new NotifyMessage();
        message.TargetType = targetType;
        message.CustomField1 = customField1;
        Bundle extras = new Bundle();
        extras.putParcelable("com.torlanix.gcm.notify.message", message);
        Intent tap = new RedirectIntentBuilder().initWithContext(AppHost.app())
                .setRedirectActivity(MainActivity.class).addExtras(extras).build();
        return AppHost.launch(tap);
    }

    /**
     * Logs in with Facebook through the login screen's Facebook button. Facebook's own sign-in
     * screen (the activity the SDK starts) is played here: it returns the SDK's result signed in
     * as the stand-in Facebook user of this token.
     */
    public static void logInByFacebook(Activity anyActivity, String token, String userId) throws Exception {
        // The steps: open the login screen and tap the Facebook button, then drop the activity
        // that tap started so FacebookLoginTest can answer with the SDK's result. Wait until the
        // app is logged in and the login activity is finishing, then close it.
        SchemeNavigator.navigateToLogin(anyActivity, null, null);
        LoginScreen login = LoginScreen.openedFrom(anyActivity);
        login.tap(R.id.id_btn_fb_login);
        Activity activity = login.activity();
        shadowOf(activity).getNextStartedActivity();
        FacebookLoginTest.facebookAnswers(login, token, userId);
        AppHost.await("the Facebook login", () -> TorlaNixApp.getInstance().isLoggedIn() && activity.isFinishing());
        login.closeIfFinished();
    }
}
