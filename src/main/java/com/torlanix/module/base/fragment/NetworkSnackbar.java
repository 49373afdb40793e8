/*
 * Shows a bottom-anchored 50dp panel through the WindowManager, holding at most one view at a
 * time; the confirm button or dismiss removes it.
 */
package com.torlanix.module.base.fragment;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.torlanix.module.base.ui.DimensionUtils;

import com.torlanix.module.base.AppResources;

class NetworkSnackbar {
    private View view;
    
    public void show(final Context context) {
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Removes any panel from an earlier call so only one is on screen.
        removeView(windowManager);
        view = LayoutInflater.from(context).inflate(AppResources.LayoutRes.network_snackbar, null);
        view.findViewById(AppResources.IdRes2.network_snackbar_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeView(windowManager);
            }
        });
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // 50dp becomes pixels through the display density, e.g. 100px at density 2.0.
        params.height = DimensionUtils.dpToPx(50.0F, context.getResources().getDisplayMetrics());
        params.gravity = Gravity.BOTTOM;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        params.windowAnimations = AppResources.StyleRes.NySnackBarAnimation;
        // Not focusable, so key input stays with the underlying window.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        windowManager.addView(view, params);
    }

    private void removeView(WindowManager windowManager) {
        if(view != null){
            // Removal is skipped for a view that was never attached; the field is cleared either
            // way.
            if(view.getParent() != null) windowManager.removeView(view);
            view = null;
        }
    }

    public void dismiss() {
        if (view != null) {
            // The view's own context supplies the WindowManager, so dismiss needs no context
            // argument.
            Context context = view.getContext();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            removeView(windowManager);
        }
    }
}
