/*
 * Drives the coupon screen's card animations and a loading spinner with Android property
 * animators. playFlyOut slides five card views to the right while fading them, and playEntrance
 * raises two or three cards into view. Both methods keep their AnimatorSet in one shared field, so
 * only the most recent set stays referenced. startLoading and stopLoading work as a pair around
 * rotateAnimator: stopLoading cancels only what the last startLoading created, and it does nothing
 * if no spinner was started.
 */
package com.torlanix.module.coupon.ui.animation;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;

class CouponAnimationHelper {

    /**
     * Holds the spinner from the latest startLoading call. It is null until that call and is
     * replaced on each later call.
     */
    private ObjectAnimator rotateAnimator;
    /**
     * Set by both playFlyOut and playEntrance; each call overwrites it with a new set.
     */
    private AnimatorSet flyOutCards;

    /**
     * Fly out animation
     * <ol>
     * <li>Translation is 0 to (screen width - x position of cardD)</li>
     * <li>Alpha is 0.5 to 0</li>
     * <li>Animate time is 200 ms</li>
     * </ol>
     */
    void playFlyOut(Context context, View cardA, View cardB, View cardC, View cardD, View cardE, AnimatorListenerAdapter listener) {
        // Distance that carries cardD from its current x to the right screen edge. For example, a
        // 1080 px wide display with cardD at x=300 gives 780 px. All five cards move this same
        // distance, so cards whose x is less than cardD's stop short of the edge.
        float translation = context.getResources().getDisplayMetrics().widthPixels - cardD.getX();

        // One holder pair is shared by all five animators, and each animator applies the same
        // start and end values to its own target.
        PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0.0f, translation);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0.5f, 0.0f);

        ObjectAnimator flyOutA = ObjectAnimator.ofPropertyValuesHolder(cardA, translationX, alpha);
        ObjectAnimator flyOutB = ObjectAnimator.ofPropertyValuesHolder(cardB, translationX, alpha);
        ObjectAnimator flyOutC = ObjectAnimator.ofPropertyValuesHolder(cardC, translationX, alpha);
        ObjectAnimator flyOutD = ObjectAnimator.ofPropertyValuesHolder(cardD, translationX, alpha);
        ObjectAnimator flyOutE = ObjectAnimator.ofPropertyValuesHolder(cardE, translationX, alpha);

        configureAnimator(flyOutA, new DecelerateInterpolator(), 200);
        configureAnimator(flyOutB, new DecelerateInterpolator(), 200);
        configureAnimator(flyOutC, new DecelerateInterpolator(), 200);
        configureAnimator(flyOutD, new DecelerateInterpolator(), 200);
        configureAnimator(flyOutE, new DecelerateInterpolator(), 200);

        flyOutCards = new AnimatorSet();
        // playTogether starts all five at once, so argument order has no effect. The listener
        // receives the whole set's events, not each card's.
        flyOutCards.playTogether(flyOutC, flyOutD, flyOutA, flyOutB, flyOutE);
        flyOutCards.addListener(listener);
        flyOutCards.start();
    }

    /**
     * Entrance Animation
     * <ol>
     * <li>Translation is 40 to 0</li>
     * <li>Alpha is 0 to 1</li>
     * <li>Animate time is 300 ms</li>
     * </ol>
     */
    void playEntrance(View cardA, View cardB, View cardC, View cardD, boolean isDivCardTwo) {

        // Each card starts 40 px below its layout position and fully transparent, then rises and
        // fades in.
        PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 40.0f, 0.0f);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f, 1.0f);

        ObjectAnimator anim_d = ObjectAnimator.ofPropertyValuesHolder(cardD, translationY, alpha);

        configureAnimator(anim_d, new DecelerateInterpolator(), 300);

        // The flag picks which cards join cardD: A and B when true, otherwise C alone. The unused
        // views are left untouched.
        if (isDivCardTwo) {

            ObjectAnimator anim_a = ObjectAnimator.ofPropertyValuesHolder(cardA, translationY, alpha);
            ObjectAnimator anim_b = ObjectAnimator.ofPropertyValuesHolder(cardB, translationY, alpha);

            configureAnimator(anim_a, new DecelerateInterpolator(), 300);
            configureAnimator(anim_b, new DecelerateInterpolator(), 300);

            flyOutCards = new AnimatorSet();
            flyOutCards.playTogether(anim_a, anim_b, anim_d);
            flyOutCards.start();

        } else {

            ObjectAnimator anim_c = ObjectAnimator.ofPropertyValuesHolder(cardC, translationY, alpha);

            configureAnimator(anim_c, new DecelerateInterpolator(), 300);

            flyOutCards = new AnimatorSet();
            flyOutCards.playTogether(anim_c, anim_d);
            flyOutCards.start();
        }
    }

    void startLoading(Button loadingButton, View loader) {
        // The label is cleared while the loader is shown. Neither this method nor stopLoading
        // restores the text or hides the loader.
        loadingButton.setText("");
        loader.setVisibility(View.VISIBLE);
        // With a single value, ofFloat animates from the view's current rotation to 720 degrees,
        // which is two full turns in each 600 ms cycle. RESTART with INFINITE repeat keeps it
        // running until stopLoading cancels it.
        rotateAnimator = ObjectAnimator.ofFloat(loader, View.ROTATION, 720f);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setDuration(600);
        // The 1.3 factor makes each cycle slow down more sharply than the default decelerate curve
        // before it restarts.
        rotateAnimator.setInterpolator(new DecelerateInterpolator(1.3f));
        rotateAnimator.start();
    }

    void stopLoading() {
        // Guards against stopLoading being called before any startLoading.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }

    private void configureAnimator(ObjectAnimator animator, Interpolator interpolator, int duration) {
        animator.setInterpolator(interpolator);
        animator.setDuration(duration);
    }

}
