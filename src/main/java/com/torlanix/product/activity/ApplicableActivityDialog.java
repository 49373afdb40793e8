/*
 * Dialog that lists applicable activities and hands the tapped one to the caller. show builds the
 * dialog with an ApplicableActivityView as its content and wires the click through the dialog's
 * own listener. The method does not display the dialog itself; it returns the dialog to the
 * caller.
 */
package com.torlanix.product.activity;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torlanix.product.ProductBaseDialog;
import com.torlanix.product.firstscreen.model.ProductApplicableActivityDetailModel;

import java.util.List;

public class ApplicableActivityDialog extends ProductBaseDialog {

    @NonNull
    private ApplicableActivityView.OnActivityClickListener listener;

    public ApplicableActivityDialog(@NonNull Context context) {
        super(context);
    }

    public static ApplicableActivityDialog show(
            @NonNull Context context,
            @NonNull List<ProductApplicableActivityDetailModel> activities,
            @NonNull ApplicableActivityView.OnActivityClickListener listener) {
        final ApplicableActivityDialog dialog = new ApplicableActivityDialog(context);
        final ApplicableActivityView activityList = new ApplicableActivityView(context);
        activityList.setActivities(activities);
        dialog.listener = listener;
        // Dismissing before forwarding means the dialog is already closing when the caller's
        // listener runs.
        activityList.setOnActivityClickListener(new ApplicableActivityView.OnActivityClickListener() {
            @Override
            public void onActivityClick(ProductApplicableActivityDetailModel model) {
                dialog.dismiss();
                dialog.listener.onActivityClick(model);
            }
        });
        dialog.setContentView(activityList);
        return dialog;
    }
}
