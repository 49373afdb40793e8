/*
 * Shared helpers that let the cart and checkout tests act as a user would. add fills the logged-in
 * member's cart through the API client and blocks until the answer arrives. openCart follows the
 * toolbar icon to ShoppingCartActivity. row, rows, swipeLeft and tap work on that activity's
 * RecyclerView, and the first two scroll each position into view first because only attached rows
 * have views. dialog, dialogMessage and tapDialog read and answer the latest alert dialog, checked
 * walks a view tree for checked radio rows, and browse fetches a page over HTTP while copying its
 * cookies into the WebView cookie store. Every action ends with AppHost.settle so that the next
 * read sees the updated screen.
 */
package com.torlanix.shoppingcart.v4;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torlanix.AppHost;
import com.torlanix.R;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.retrofit.TorlaNixApiClient;

import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.functions.Consumer;

/**
 * Test helper of the cart area: puts items in the cart through the app's add-to-cart call (as
 * the product page's SKU dialog does), opens the cart from the toolbar, finds the rows of the
 * cart's list and the checked option of the checkout screen, and fetches a web page of the
 * stand-in as the payment page's browser would.
 */
public final class CartScreens {

    /**
     * Not instantiable; every member is static.
     */
    private CartScreens() {
    }

    /** Adds a product's SKU to the cart of whoever is logged in; returns the backend's return code. */
    public static String add(int salePageId, int skuId, int qty) {
        // A one-element array lets the anonymous consumer hand back its answer, because a local
        // variable captured by the consumer must be effectively final.
        final ReturnCode[] answer = new ReturnCode[1];
        // answer[0] is filled only when accept runs, so the method waits for it below rather than
        // reading it right after subscribe.
        TorlaNixApiClient.addToShoppingCart(24096, salePageId, skuId, qty).subscribe(new Consumer<ReturnCode>() {
            @Override
            public void accept(ReturnCode code) {
                answer[0] = code;
            }
        });
        // Blocks until accept has stored the answer, so the return below never reads an empty
        // slot.
        AppHost.await("the cart's answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null;
            }
        });
        // Returns the ReturnCode string field of the answer, not the answer object.
        return answer[0].ReturnCode;
    }

    /** Taps the toolbar's cart icon and returns the cart screen it opens, once it shows the cart. */
    public static ShoppingCartActivity openCart(Activity main) {
        // The first settle lets the start of the cart activity be recorded so follow can find it;
        // the second lets the cart load its contents before the caller reads rows. The cast fails
        // if the icon started another activity.
        main.findViewById(R.id.shoppingcart_button).performClick();
        AppHost.settle();
        ShoppingCartActivity cart = (ShoppingCartActivity) AppHost.follow(main);
        AppHost.settle();
        return cart;
    }

    public static RecyclerView list(Activity cart) {
        return (RecyclerView) cart.findViewById(R.id.shoppingcart_recycler_view);
    }

    /** The row of the cart's list that shows this text, scrolled into view; fails when none does. */
    public static View row(Activity cart, String text) {
        RecyclerView list = list(cart);
        // RecyclerView keeps views only for attached positions, so each position is scrolled to
        // the top in turn and every attached child is then searched.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(i, 0);
            AppHost.settle();
            for (int c = 0; c < list.getChildCount(); c++) {
                if (AppHost.findText(list.getChildAt(c), text) != null) {
                    // The match can be any attached child, not just the one at i, so its own
                    // adapter position is taken and scrolled to the top before its view is
                    // returned.
                    int position = list.getChildAdapterPosition(list.getChildAt(c));
                    ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                    AppHost.settle();
                    return list.getLayoutManager().findViewByPosition(position);
                }
            }
        }
        // Reached only after every position was tried; the message lists all row texts so a
        // failure shows what the list held.
        throw new AssertionError("no row shows \"" + text + "\"; rows: " + rows(cart));
    }

    /** The texts of every row of the cart's list, top to bottom. */
    public static List<String> rows(Activity cart) {
        RecyclerView list = list(cart);
        List<String> texts = new ArrayList<>();
        // Each step reads only the view at position i, so a row that was already attached during
        // an earlier step is never counted twice.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(i, 0);
            AppHost.settle();
            // findViewByPosition gives null when a position has no view after scrolling; such rows
            // are skipped rather than failing.
            View row = list.getLayoutManager().findViewByPosition(i);
            if (row != null) {
                texts.addAll(AppHost.visibleTexts(row));
            }
        }
        // Returns the list to its top so the next helper starts from the first row.
        list.scrollToPosition(0);
        AppHost.settle();
        return texts;
    }

    /** Drags a row of the list to the left past half its width and lets go, as a finger would. */
    public static void swipeLeft(Activity cart, View row) {
        RecyclerView list = list(cart);
        // The drag runs along the row's vertical middle, in the list's coordinates, and starts at
        // 90% of the row's width.
        float y = row.getTop() + row.getHeight() / 2f;
        float startX = row.getWidth() * 0.9f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, startX, y, 0));
        // Ten moves of 8% of the width each, 10 ms apart. For a row 360 px wide the finger goes
        // from x 324 to x 36 over 100 ms, and the up at 120 ms lands on the same point, 80% of the
        // width left of the start.
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE,
                    startX - step * row.getWidth() * 0.08f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP,
                startX - row.getWidth() * 0.8f, y, 0));
        // the swipe's animation runs while frames are drawn
        View root = cart.getWindow().getDecorView();
        // There are 63 steps (t from 0 to 992), about one second, and each 16 ms of looper time is
        // followed by a draw; the 1x1 bitmap only gives draw a canvas.
        for (int t = 0; t < 1000; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        }
        AppHost.settle();
    }

    /** Taps the view with this id inside a row. */
    public static void tap(View row, int id) {
        // Throws a NullPointerException when the row has no view with this id.
        row.findViewById(id).performClick();
        AppHost.settle();
    }

    /** The alert dialog shown last; fails when none shows. */
    public static AlertDialog dialog() {
        // The latest dialog can be one that was already closed, so it must also still be showing
        // to count.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!(dialog instanceof AlertDialog) || !dialog.isShowing()) {
            throw new AssertionError("no alert dialog shows");
        }
        return (AlertDialog) dialog;
    }

    /** The message of the alert dialog shown last. */
    public static String dialogMessage() {
        // Reads the framework's message view, so it works only for dialogs built with a message.
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps a button of the dialog shown last. */
    public static void tapDialog(int which) {
        // which is one of DialogInterface's BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL, as
        // the tests pass it.
        dialog().getButton(which).performClick();
        AppHost.settle();
    }

    /** The names of the checked rows (a radio button beside a name) under root. */
    public static List<String> checked(View root, int radioId, int nameId) {
        List<String> names = new ArrayList<>();
        collectChecked(root, radioId, nameId, names);
        return names;
    }

    private static void collectChecked(View view, int radioId, int nameId, List<String> names) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            View radio = group.findViewById(radioId);
            View name = group.findViewById(nameId);
            // A group counts as one row only when it holds both views and the radio is its direct
            // child. For example, findViewById on a list of rows finds the first row's radio, but
            // that radio's parent is the row, so the search moves down into the list's children
            // instead. The radio is cast to RadioButton, so radioId must name one.
            if (radio != null && name != null && radio.getParent() == group) {
                if (((RadioButton) radio).isChecked()) {
                    names.add(((TextView) name).getText().toString());
                }
                // A matched row ends the search in its branch, so rows nested inside a row are
                // never visited.
                return;
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                collectChecked(group.getChildAt(i), radioId, nameId, names);
            }
        }
    }

    /**
     * Fetches a page of the stand-in as the payment page's browser does when it follows a link or
     * sends a form, keeping the cookies the page sets in the WebView's cookie store; returns the
     * page's HTML.
     */
    public static String browse(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            // Cookies are stored under the requested URL, so a later load of that URL in the app's
            // WebView sends them.
            List<String> setCookies = connection.getHeaderFields().get("Set-Cookie");
            if (setCookies != null) {
                for (String cookie : setCookies) {
                    CookieManager.getInstance().setCookie(url, cookie);
                }
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, and 0 never occurs with a non-empty
            // buffer, so > 0 ends the loop exactly at the end.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            // The body is decoded as UTF-8 whatever charset the response declares.
            return new String(body.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // Runs even when getInputStream throws, as it does for an HTTP error status; that
            // exception then reaches the caller.
            connection.disconnect();
        }
    }
}
