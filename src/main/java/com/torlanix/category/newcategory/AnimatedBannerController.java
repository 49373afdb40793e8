/*
 * Plays enter and leave view animations on one banner view and remembers which was last played, so
 * repeated show or hide calls are ignored. State starts as STATE_SHOWED, so show() does nothing
 * until hide() has run once.
 */
package com.torlanix.category.newcategory;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.torlanix.AppResources;

public class AnimatedBannerController {

    private View view;
    private int state = STATE_SHOWED;

    public static final int
            STATE_SHOWED = 1,
            STATE_HIDDEN = 2;

    public void setView(View view) {
        this.view = view;
    }

    public void show(Context context) {
        if (view != null && getState() != STATE_SHOWED) {
            view.startAnimation(
                    AnimationUtils.loadAnimation(
                            context, AppResources.Anims.enter_top));
            // State changes as soon as the animation starts, not when it ends.
            state = STATE_SHOWED;
        }
    }

    public void hide(Context context) {
        if (view != null && getState() != STATE_HIDDEN) {
            view.startAnimation(
                    AnimationUtils.loadAnimation(
                            context, AppResources.Anims.leave_top));
            state = STATE_HIDDEN;
        }
    }

    public int getState() {
        return state;
    }
}
