/*
 * Dialog base that removes the title and lets a touch outside cancel. In onCreate it docks the
 * window at the bottom at full screen width, with a height that fits its content.
 */
package com.torlanix.product;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Base of the product page dialogs: no title, full width, docked at the bottom of the screen. The
 * subclasses set their content view and are returned unshown.
 */
public class ProductBaseDialog extends Dialog {

    public ProductBaseDialog(Context context) {
        super(context);
        // Must be requested before the subclass sets its content view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // getWindow() is nullable, so the check is kept; without a window the gravity and size
        // stay at their defaults.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
