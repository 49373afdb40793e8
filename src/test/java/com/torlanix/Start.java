/*
 * Runs as a single Robolectric test with native graphics so that screenshots hold real pixels. It
 * starts the app once and then reaches each named screen either by opening a link or through a
 * drawer row on the same main activity. Each screen passes through show, which writes the
 * screenshot and prints the name, the activity class, the file and the visible texts.
 */
package com.torlanix;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (see README): starts the app from its launcher against the backend
 * stand-in, then opens each screen named in the "screens" property (a link, or a drawer row by
 * its title; separated by "|"), printing each screen's visible texts and writing its PNG under
 * target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void run() throws Exception {
        MainActivity main = AppHost.start();
        show("start", main);
        String screens = System.getProperty("screens", "");
        // The bar is escaped because split takes a regular expression, in which a bare | means
        // alternation.
        for (String screen : screens.split("\\|")) {
            screen = screen.trim();
            if (screen.isEmpty()) {
                continue;
            }
            Activity shown;
            // Any entry containing "://" counts as a link, and every other entry is taken as a
            // drawer row title.
            if (screen.contains("://")) {
                shown = AppHost.openLink(screen);
            } else {
                AppHost.openDrawerRow(main, screen);
                Activity next = AppHost.follow(main);
                // When the row starts no new activity, the main activity is what gets captured.
                shown = next != null ? next : main;
            }
            show(screen, shown);
        }
    }

    private static void show(String name, Activity activity) throws Exception {
        File png = AppHost.screenshot(activity, name);
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ", " + png + ")");
        for (String text : AppHost.visibleTexts(activity)) {
            System.out.println("  " + text);
        }
    }
}
