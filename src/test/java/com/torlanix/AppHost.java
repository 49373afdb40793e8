/*
 * Static helpers that drive the app under Robolectric the way a device would. open runs an
 * activity through its lifecycle and registers its controller; follow chains to the activity it
 * asked for; settle runs the main looper against wall-clock time until network calls and due tasks
 * stop; quit tears the registered screens down. The view helpers walk the decor view tree to read,
 * find, scroll to and tap texts, and screenshot renders the tree to a PNG.
 */
package com.torlanix;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;

import shopbackend.ShopBackend;

/**
 * The host's part of running the app under Robolectric, for the start command and the tests: it
 * starts the backend stand-in, starts activities as Android would (the launcher first, then each
 * intent an activity starts), runs the main thread while the app's background work comes back,
 * and reads a screen's visible texts or draws it to a PNG.
 */
public final class AppHost {

    private AppHost() {
    }

    static {
        // Runs once, when the class is first used, so ShopBackend is started before any helper
        // here reaches the app.
        ShopBackend.start();
    }

    /** The screens this test opened, oldest first. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Keeps a screen the test opened, so that {@link #quit()} can close it. */
    public static <T extends ActivityController<?>> T opened(T controller) {
        opened.add(controller);
        return controller;
    }

    /**
     * The user leaves the app: every screen the test opened is paused, stopped and destroyed, as
     * Android ends them, so their timers stop before the next test's app starts.
     */
    public static void quit() {
        // Newest first, as a back stack unwinds, so each screen is destroyed before the one
        // beneath it.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        opened.clear();
    }

    /** The app, created for this test, with the permissions Android grants at install. */
    public static TorlaNixApp app() {
        // Permissions are granted again on every call; the cast assumes the test's application is
        // a TorlaNixApp.
        TorlaNixApp app = (TorlaNixApp) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.WAKE_LOCK);
        return app;
    }

    /** Starts the launcher with the intent Android gives it and returns the screen it opens. */
    public static Activity launch(Intent launcherIntent) {
        // setClass overrides any component, so the launcher is always WelcomePageActivity; the
        // result is the screen the welcome page starts, or null when it starts none.
        launcherIntent.setClass(app(), WelcomePageActivity.class);
        return follow(open(launcherIntent));
    }

    /** Starts the app from its launcher icon and returns MainActivity once its first data is in. */
    public static MainActivity start() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Controllers left from an earlier test are dropped here without being closed.
        opened.clear();
        MainActivity main = (MainActivity) launch(intent);
        // Settles once more after the whole chain of launches.
        settle();
        return main;
    }

    /** Opens a link (a deep link, a push target's URL) in the running app. */
    public static Activity openLink(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setClass(app(), MainActivity.class);
        Activity main = open(intent);
        Activity next = follow(main);
        // A link that MainActivity handles itself starts nothing, so MainActivity is returned in
        // that case.
        return next == null ? main : next;
    }

    /**
     * Starts the activity that {@code from} asked Android to start, as Android would, and returns
     * it; null when it started none or only an outside app (a share sheet, the dialer), whose
     * intent is then consumed.
     */
    public static Activity follow(Activity from) {
        // getNextStartedActivity removes the intent from the queue, so a second call to follow
        // moves on to the next started activity, or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        // An intent for another app's activity gets null from open, but it has still been
        // consumed.
        return open(next);
    }

    /**
     * Starts the app's activity this intent names as a device does: its first frames (and its
     * toolbar's menu) come before the backend's answers, then its data comes in; null when the
     * intent names none of the app's activities.
     */
    private static Activity open(Intent intent) {
        String type = activityFor(intent);
        if (type == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(type);
            // The controller is registered in opened before the lifecycle calls, so quit closes it
            // even if a later step throws.
            ActivityController<? extends Activity> controller = opened(Robolectric.buildActivity(activityClass, intent))
                    .create().start().postCreate(null).visible();
            // idleFor moves the main looper's clock 100ms ahead and runs whatever falls due in
            // that window.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            controller.resume().topActivityResumed(true);
            settle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            // A class name from the intent or manifest that is not on the classpath is a setup
            // error, not a null result.
            throw new IllegalStateException(e);
        }
    }

    /** The app's activity an intent starts (by its class, or by the manifest's intent filters), or null. */
    public static String activityFor(Intent intent) {
        if (intent.getComponent() != null) {
            // An explicit component wins, even if it names a class outside the app.
            return intent.getComponent().getClassName();
        }
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // A match in another package counts as no match.
        if (info == null || info.activityInfo == null
                || !RuntimeEnvironment.getApplication().getPackageName().equals(info.activityInfo.packageName)) {
            return null;
        }
        return info.activityInfo.name;
    }

    /**
     * Runs the main thread, with its clock moving as real time does, until the app's requests have
     * come back and nothing is due on the main thread for a short while (at most 15 seconds).
     * Timers set for later (a banner's auto-scroll) do not keep it waiting.
     */
    public static void settle() {
        // Worked timing: each pass idles the looper for 25ms and sleeps 25ms of wall time; if the
        // last request ends at 1.0s, the loop returns near 1.4s, after 400ms in which the looper
        // stayed idle and no call ran.
        long end = System.currentTimeMillis() + 15000;
        long quietSince = System.currentTimeMillis();
        // When the 15 seconds run out the loop ends silently, so callers get no error for a screen
        // that never settles.
        while (System.currentTimeMillis() < end) {
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            looper.idleFor(Duration.ofMillis(25));
            // isIdle reports only tasks due now, so a timer posted seconds ahead does not reset
            // the quiet period.
            if (!looper.isIdle() || requestsInFlight() > 0) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 400) {
                return;
            }
            sleep(25);
        }
    }

    /** Calls running on the app's own HTTP clients (the API's and the login's). */
    private static int requestsInFlight() {
        int running = 0;
        // Read by reflection from TorlaNixApp's private fields; only calls the dispatcher is
        // running are counted, not calls still queued.
        for (String name : new String[] {"httpClient", "cookieHttpClient"}) {
            try {
                Field field = TorlaNixApp.class.getDeclaredField(name);
                field.setAccessible(true);
                OkHttpClient client = (OkHttpClient) field.get(TorlaNixApp.getInstance());
                if (client != null) {
                    running += client.dispatcher().runningCallsCount();
                }
            } catch (ReflectiveOperationException | NullPointerException e) {
                // no app yet
            }
        }
        return running;
    }

    /** Runs the main thread until the condition holds; fails after 15 seconds. */
    public static void await(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Each pass runs 25ms of looper time before checking, then sleeps 25ms of wall time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            try {
                // An exception from the condition, such as a view not yet inflated, counts as
                // false and is retried.
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
            } catch (Exception ignored) {
                // not there yet
            }
            // The timeout is checked after the condition, so a condition that turns true on the
            // last pass still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            sleep(25);
        }
    }

    /** The shown dialog whose message is this text, or null. */
    public static android.app.Dialog dialogWithMessage(String message) {
        // getShownDialogs also lists dialogs already dismissed, hence the isShowing check; the
        // message must match exactly, without trimming.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView view = dialog.findViewById(android.R.id.message);
            if (dialog.isShowing() && view != null && message.equals(String.valueOf(view.getText()))) {
                return dialog;
            }
        }
        return null;
    }

    /** The dialog showing last, or null. */
    public static android.app.Dialog dialog() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is considered; if it has been dismissed the result is null, even
        // while an older dialog still shows.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Taps the button or row with this text on the dialog showing last. */
    public static void tapDialog(String text) {
        android.app.Dialog dialog = dialog();
        if (dialog == null) {
            throw new AssertionError("no dialog shows to tap \"" + text + "\"");
        }
        tapText(dialog.getWindow().getDecorView(), text);
    }

    /**
     * Brings the screen back to the front as Android does when the screen opened on top of it
     * closes (a login, a share sheet): paused, stopped, restarted and resumed.
     */
    public static void comeBackTo(Activity activity) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Calls go straight through Instrumentation, not through a controller, so opened is
        // unchanged and quit still closes the activity.
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        instrumentation.callActivityOnRestart(activity);
        instrumentation.callActivityOnStart(activity);
        instrumentation.callActivityOnResume(activity);
        settle();
    }

    /** The texts shown on the activity's screen, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden view, or one with no on-screen area, is skipped together with its whole
        // subtree, so texts scrolled out of a list are left out.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts are trimmed and empty ones dropped; the walk is depth-first, each parent
            // before its children.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** Whether the screen shows this exact text. */
    public static boolean shows(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text) != null;
    }

    /** The first visible view showing exactly this text, or null. */
    public static TextView findText(View root, String text) {
        // Unlike collectTexts, this checks only the visibility flag, so a view laid out off-screen
        // can still be found.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matches the trimmed text exactly and case-sensitively: a TextView holding " Cart "
        // matches "Cart".
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()).trim())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Scrolls the lists under root, item by item, until a view shows this text; returns it or null.
     */
    public static TextView scrollToText(View root, String text) {
        TextView found = findText(root, text);
        if (found != null) {
            return found;
        }
        // Lists are collected once, before any scrolling; lists() does not descend into a
        // RecyclerView, so lists nested inside rows are not searched on their own.
        for (RecyclerView list : lists(root, new ArrayList<RecyclerView>())) {
            RecyclerView.Adapter<?> adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
                list.scrollToPosition(i);
                // Measuring and laying out at the list's current size makes it bind the rows for
                // the new position at once, without waiting for a frame.
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                found = findText(list, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<RecyclerView> lists(View view, List<RecyclerView> found) {
        if (view instanceof RecyclerView && view.getVisibility() == View.VISIBLE) {
            found.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** Taps the view showing this text (or the nearest clickable view around it), scrolling to it. */
    public static void tapText(View root, String text) {
        View view = scrollToText(root, text);
        if (view == null) {
            throw new AssertionError("no view shows \"" + text + "\"; shown: " + visibleTexts(root));
        }
        // Climbs to the nearest clickable ancestor, but stops at a RecyclerView's row even when
        // the row is not marked clickable; performClick then runs whatever click listener that
        // view has.
        while (view != null && !view.isClickable() && !(view.getParent() instanceof RecyclerView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("nothing to tap at \"" + text + "\"");
        }
        view.performClick();
        settle();
    }

    /** Taps the view showing this text on the screen. */
    public static void tap(Activity activity, String text) {
        tapText(activity.getWindow().getDecorView(), text);
    }

    /**
     * Opens the main screen's drawer as a user's tap does and returns once it is open. The drawer
     * slides in while the screen is drawn, so frames are drawn here as the clock moves.
     */
    public static void openDrawer(MainActivity main) {
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        main.toggleDrawer();
        View root = main.getWindow().getDecorView();
        // Math.max keeps the bitmap at least 1x1, since createBitmap rejects a zero size before
        // the window is laid out.
        Canvas frame = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888));
        long end = System.currentTimeMillis() + 5000;
        // Each pass moves the clock 16ms, about one frame at 60fps, and draws, which lets the
        // slide animation advance; after 5 seconds the loop stops without failing.
        while (!drawer.isDrawerOpen(GravityCompat.START) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(frame);
        }
        settle();
    }

    /** Opens the drawer of the main screen and taps the row with this title. */
    public static void openDrawerRow(MainActivity main, String title) {
        openDrawer(main);
        // Searches only under the drawer, so a text of the same name on the page behind is not
        // tapped.
        tapText(main.findViewById(R.id.left_drawer), title);
    }

    /** Draws the activity's screen at 480x800 into target/screens/NAME.png and returns the file. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Forces a 480x800 measure and layout whatever the activity's own size, which also re-lays
        // out the live screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The build.dir system property picks the base directory, target by default; the result of
        // mkdirs is not checked, so a directory that could not be made shows up as an IOException
        // from the stream.
        File dir = new File(System.getProperty("build.dir", "target"), "screens");
        dir.mkdirs();
        // Each run of other characters becomes one underscore: "Home page/1" is saved as
        // Home_page_1.png.
        File file = new File(dir, name.replaceAll("[^A-Za-z0-9._-]+", "_") + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the calling loop keeps running until its own deadline.
            Thread.currentThread().interrupt();
        }
    }
}
