/*
 * Drives the login screen. openedFrom checks that an activity's next started intent is the login
 * link, builds LoginMainActivity from it and records the screen in a static list. The tests then
 * type and tap by view id, and read or answer the screen's dialog. closeIfFinished and closeAll
 * pause, stop and destroy screens and remove them from that list. Tests call closeAll in tearDown,
 * so no screen outlives its test.
 */
package com.torlanix.module.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.torlanix.AppHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The login screen as a test drives it: opened from the intent an activity started (the app's
 * login gate), typed into and tapped by view id, and closed as Android closes a finished
 * activity, so its pages leave the event bus and the login holders.
 */
public final class LoginScreen {

    /** Screens opened and not yet destroyed. */
    private static final List<LoginScreen> OPEN = new ArrayList<>();

    /**
     * Owns the login activity's lifecycle; close is the only place that drives it down.
     */
    private final ActivityController<LoginMainActivity> controller;
    /** The dialog shown last before this screen opened (another screen's), or null. */
    private final Dialog earlierDialog;

    private LoginScreen(ActivityController<LoginMainActivity> controller, Dialog earlierDialog) {
        this.controller = controller;
        this.earlierDialog = earlierDialog;
    }

    /** Starts the login screen that {@code from} asked Android to start. */
    public static LoginScreen openedFrom(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Anything other than an intent whose data host is "login" fails here, and the message
        // shows the intent that was found.
        if (next == null || next.getData() == null || !"login".equals(next.getData().getHost())) {
            throw new AssertionError("no login screen was started; next intent: " + next);
        }
        // Taken before the screen starts. ShadowAlertDialog keeps the last dialog even after it
        // closes, so this marks what belongs to earlier screens.
        Dialog earlier = ShadowAlertDialog.getLatestDialog();
        // setup() runs the activity through create, start and resume before the first read.
        ActivityController<LoginMainActivity> controller = Robolectric.buildActivity(LoginMainActivity.class, next).setup();
        AppHost.settle();
        LoginScreen screen = new LoginScreen(controller, earlier);
        OPEN.add(screen);
        return screen;
    }

    public LoginMainActivity activity() {
        return controller.get();
    }

    /** Types into the input box of an AnimationInputLayout. */
    public LoginScreen type(int inputLayoutId, String text) {
        View layout = find(inputLayoutId);
        ((EditText) layout.findViewById(R.id.id_et_input)).setText(text);
        return this;
    }

    public LoginScreen tap(int id) {
        find(id).performClick();
        AppHost.settle();
        return this;
    }

    public View find(int id) {
        View view = activity().findViewById(id);
        if (view == null) {
            // The message names the missing id and lists the screen's texts, so a failure shows
            // what was showing instead.
            throw new AssertionError("no view " + activity().getResources().getResourceEntryName(id)
                    + " on " + AppHost.visibleTexts(activity()));
        }
        return view;
    }

    public boolean shows(int id) {
        View view = activity().findViewById(id);
        // isShown needs the view and all its ancestors to be visible, so a view inside a hidden
        // layout counts as not shown.
        return view != null && view.isShown();
    }

    /** The message of the login screen's dialog showing now, or null. */
    public String dialog() {
        AlertDialog dialog = shownDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    private AlertDialog shownDialog() {
        Dialog dialog = ShadowAlertDialog.getLatestDialog();
        // The identity check skips the dialog captured at open. A dialog counts only while it is
        // an AlertDialog and still showing.
        return dialog != earlierDialog && dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    /** Taps a button (AlertDialog.BUTTON_POSITIVE, ...) of the login screen's dialog. */
    public void answer(int which) {
        AlertDialog dialog = shownDialog();
        if (dialog == null) {
            throw new AssertionError("no dialog is showing on " + AppHost.visibleTexts(activity()));
        }
        // which is one of AlertDialog's button constants, such as BUTTON_POSITIVE; settle runs the
        // work the click queues.
        dialog.getButton(which).performClick();
        AppHost.settle();
    }

    /** Pauses, stops and destroys the screen once it finished, as Android does. */
    public void closeIfFinished() {
        // Does nothing while the activity is still running, so a test can call it at any point.
        if (activity().isFinishing()) {
            close();
        }
    }

    private void close() {
        // remove returns false for a screen already closed, so a second close never drives the
        // lifecycle again.
        if (OPEN.remove(this)) {
            controller.pause().stop().destroy();
            AppHost.settle();
        }
    }

    /** Destroys every screen still open, so none of its pages hears a later test's login. */
    public static void closeAll() {
        // Iterates a copy because close removes each screen from OPEN; iterating OPEN itself would
        // throw ConcurrentModificationException.
        for (LoginScreen screen : new ArrayList<>(OPEN)) {
            screen.close();
        }
    }
}
