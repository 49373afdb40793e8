/*
 * Checks that the app's resources reach a dialog built by ConfirmDialogFragment.Builder2: the
 * message is passed as a string resource id and must come out as the app name's text. The test
 * runs on a plain Application and a bare AppCompatActivity, so the result depends only on the
 * resources and the builder, not on app start-up. After show, pending fragment transactions are
 * run so the dialog exists before ShadowDialog reads it.
 */
package com.torlanix.module.base.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.torlanix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The resource pipeline: the app's theme and strings reach a first-commit dialog through R. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfirmDialogFragmentTest {

    @Test
    public void showsTheMessageFromTheAppsStrings() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);

        // setMessage takes a resource id here, so the builder must resolve it through the
        // activity's resources.
        new ConfirmDialogFragment.Builder2(activity)
                .setMessage(R.string.app_name)
                .setPositiveButton("OK", null)
                .show();
        // show only queues the fragment; without running pending transactions no dialog would be
        // showing yet.
        activity.getSupportFragmentManager().executePendingTransactions();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        // The message view is the platform's android.R.id.message inside the AlertDialog.
        assertEquals("TorlaNix Shop", message.getText().toString());
    }
}
