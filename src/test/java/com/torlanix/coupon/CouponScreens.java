/*
 * Drives the app's coupon screens from Robolectric tests on top of AppHost. Each public static
 * method does one user step or one read. When the screen does not match, it throws an
 * AssertionError that carries the texts it saw. Steps that start work, such as taps, menu clicks
 * and API calls, settle or await through AppHost before they return, so the caller can read the
 * screen right away. The dialog helpers all read AppHost.dialog(), so they expect the step before
 * to have opened the dialog. installInfo resets a static singleton, and the tests call it before
 * AppHost.start().
 */
package com.torlanix.coupon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torlanix.AppHost;
import com.torlanix.AppInstallInfo;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.ad.RedirectIntentBuilder;
import com.torlanix.data.model.NotifyMessage;
import com.torlanix.module.login.LoginScreen;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * Test helper of the coupon area (store coupons and the e-coupon module): brings a screen back
 * after a login, starts the app from a push tap, shares through a toolbar's share menu, taps
 * texts in a list row or a dialog's list, and reads the dialog showing.
 */
public final class CouponScreens {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private CouponScreens() {
    }

    /**
     * Logs the member in on the login screen {@code from} asked for (the app's login gate), then
     * brings {@code from} back to the front as Android does when the login screen closes.
     */
    public static void logInFrom(Activity from, String phone, String password) {
        // Login takes two taps on the same screen: the phone number is sent first, then the
        // password on the screen's next step.
        LoginScreen login = LoginScreen.openedFrom(from);
        login.type(R.id.id_et_phone, phone).tap(R.id.id_btn_login);
        login.type(R.id.id_et_passwd, password).tap(R.id.id_btn_input_passwd);
        // A login screen that has not begun finishing means the login was refused, so the failure
        // message includes the dialog it shows.
        if (!login.activity().isFinishing()) {
            throw new AssertionError("login of " + phone + " refused: " + login.dialog());
        }
        // The finished login screen is closed before from is brought back, which keeps the
        // activity stack in the order Android leaves it.
        login.closeIfFinished();
        AppHost.comeBackTo(from);
    }

    /**
     * Forgets the app's install info, as a new process does (the app keeps it in a singleton);
     * with {@code registeredNow} the device then registers for push now, as on a new install.
     */
    public static void installInfo(boolean registeredNow) {
        try {
            // Clearing the static field by reflection makes the next getInstance() build a new
            // object. If the field is missing or renamed, the failure surfaces as an
            // IllegalStateException.
            Field instance = AppInstallInfo.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (registeredNow) {
            // Only a fresh instance is given a register date, so a false argument leaves the app
            // treating itself as an older install.
            AppInstallInfo.getInstance().saveRegisterDate();
        }
    }

    /** Starts the app from a tap on a push message with this target, as the launcher does. */
    public static Activity tapPush(String targetType, String field1, String field2) {
        // The message travels as a parcelable extra under a fixed key, inside a redirect intent
        // aimed at MainActivity. The target type and the two custom fields are all the app gets to
        // route the tap.
        NotifyMessage message = new NotifyMessage();
        message.TargetType = targetType;
        message.CustomField1 = field1;
        message.CustomField2 = field2;
        Bundle extras = new Bundle();
        extras.putParcelable("com.torlanix.gcm.notify.message", message);
        Intent tap = new RedirectIntentBuilder().initWithContext(AppHost.app())
                .setRedirectActivity(MainActivity.class).addExtras(extras).build();
        return AppHost.launch(tap);
    }

    /**
     * Taps the share button of the screen's toolbar (its context menu of share channels), picks
     * the channel with this title and returns the intent the screen then sent.
     */
    public static Intent share(Activity screen, int toolbarId, int shareItemId, String channel) {
        Toolbar toolbar = (Toolbar) screen.findViewById(toolbarId);
        MenuItem item = toolbar.getMenu().findItem(shareItemId);
        // A null item means the menu has no such id. An invisible item means the screen hid
        // sharing. Both cases fail the same way.
        if (item == null || !item.isVisible()) {
            throw new AssertionError("the toolbar shows no share button");
        }
        // The share button is an action view, so its own view is clicked rather than the menu
        // item. settle() then lets the channel dialog appear before it is searched.
        item.getActionView().performClick();
        AppHost.settle();
        chooseFromDialog(channel);
        // Returns null when the chosen channel started no activity.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Picks the row with this text from the list of the dialog showing (a context menu, a chooser). */
    public static void chooseFromDialog(String row) {
        Dialog dialog = AppHost.dialog();
        // The whole dialog window is searched, because the ListView can sit at any depth in the
        // dialog's layout.
        ListView rows = dialog == null ? null : findList(dialog.getWindow().getDecorView());
        if (rows == null) {
            throw new AssertionError("no dialog with a list shows");
        }
        // Only the row views that exist now are checked, so a row scrolled out of sight is never
        // found. The child index is offset by the first visible position to get the adapter
        // position; for example, a match at child 1 with position 3 first gives position 4.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppHost.findText(rows.getChildAt(i), row) != null) {
                shadowOf(rows).performItemClick(rows.getFirstVisiblePosition() + i);
                AppHost.settle();
                return;
            }
        }
        throw new AssertionError("the dialog has no row " + row + ": " + AppHost.visibleTexts(rows));
    }

    /**
     * Searches depth-first in child order and returns the first ListView it meets, or null when
     * there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Sends one of the app's own API calls for whoever is logged in (a step the test does not
     * need to show, such as taking a coupon before the job under test) and waits for its answer.
     */
    public static <T> T call(Flowable<T> call) {
        // The value is collected into a final list because the anonymous subscriber cannot assign
        // a local variable. Only the first value is returned, and any later ones are ignored.
        final List<T> answer = new ArrayList<>();
        call.subscribe(new Consumer<T>() {
            @Override
            public void accept(T value) {
                answer.add(value);
            }
        });
        AppHost.await("the call's answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !answer.isEmpty();
            }
        });
        return answer.get(0);
    }

    /** Runs one of the coupon module's own calls to its end and waits for it; fails on its error. */
    public static void complete(Completable call) {
        // A null entry marks a normal completion and a Throwable marks an error, so one list tells
        // the two apart. Only the first end counts.
        final List<Throwable> ends = new ArrayList<>();
        call.subscribe(new Action() {
            @Override
            public void run() {
                ends.add(null);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                ends.add(error);
            }
        });
        AppHost.await("the call's end", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ends.isEmpty();
            }
        });
        if (ends.get(0) != null) {
            throw new AssertionError(ends.get(0));
        }
    }

    /** The texts of the screen and of the dialog showing on top of it. */
    public static List<String> texts(Activity activity) {
        // Screen texts come first. They are copied into a new list before the dialog's texts are
        // appended after them.
        List<String> texts = new ArrayList<>(AppHost.visibleTexts(activity));
        Dialog dialog = AppHost.dialog();
        if (dialog != null) {
            texts.addAll(AppHost.visibleTexts(dialog.getWindow().getDecorView()));
        }
        return texts;
    }

    /** The row of a list (the item view under its RecyclerView) that shows this text; fails when none does. */
    public static View card(Activity activity, String text) {
        // Walks up from the view showing the text until that view's parent is a RecyclerView,
        // which makes it the row. If the text is outside any list, the walk reaches the view
        // root's non-View parent and ends at null.
        View view = AppHost.findText(activity.getWindow().getDecorView(), text);
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("no list row shows \"" + text + "\"; shown: " + AppHost.visibleTexts(activity));
        }
        return view;
    }

    /** Taps the view showing {@code text} inside the list row that shows {@code cardText}. */
    public static void tapIn(Activity activity, String cardText, String text) {
        // The search for text is limited to that one row, so equal texts in other rows are not
        // tapped.
        AppHost.tapText(card(activity, cardText), text);
    }

    /** The texts of the dialog showing last; fails when none shows. */
    public static List<String> dialogTexts() {
        // AppHost.dialog() gives the dialog showing last, so an older dialog underneath it is not
        // read.
        Dialog dialog = AppHost.dialog();
        if (dialog == null) {
            throw new AssertionError("no dialog shows");
        }
        return AppHost.visibleTexts(dialog.getWindow().getDecorView());
    }

    /** The text of the view with this id on the screen. */
    public static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Returns null when the id is not on the screen or its view is not a TextView.
        return view instanceof TextView ? String.valueOf(((TextView) view).getText()) : null;
    }
}
