/*
 * A ValueAnimator that plays progress between 0 and 1 but only inside a min/max range, which can
 * also run in reverse. Every range, direction or duration setter goes through a(float, float),
 * which rebuilds the float values and the scaled duration and then seeks back to the stored
 * progress f. The update listener keeps f in step while the animation runs.
 */
package com.airbnb.lottie.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.support.annotation.FloatRange;

public class c extends ValueAnimator {

    // when set, start() jumps straight to the max progress instead of animating
    private boolean a = false;

    // duration of a full 0..1 run; the real duration is scaled to the min/max range
    private long e;

    /**
     * Reverse flag; when true, a(float, float) runs the float values from the upper bound down to
     * the lower one.
     */
    private boolean b = false;

    private float c_3 = 0;

    private float d = 1;

    /**
     * Current progress, written by updates and seeks, and re-applied each time the range is
     * rebuilt.
     */
    private float f = 0;

    public c() {
        setFloatValues(0, 1);
        addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Rebuilding the range when a run ends or is cancelled resets the values and seeks
                // back to f.
                a(c_3, d);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                a(c_3, d);
            }
        });

        addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (!a) {
                    f = (Float) animation.getAnimatedValue();
                }
            }
        });
    }

    @Override
    public void start() {
        if (a) {
            a(d());
            end();
        } else {
            super.start();
        }
    }

    public void a() {
        a = true;
    }

    @Override
    public ValueAnimator setDuration(long durationMillis) {
        this.e = durationMillis;
        a(c_3, d);
        return this;
    }

    public void a(@FloatRange(from = 0f, to = 1f) float progress) {
        if (this.f == progress) {
            return;
        }
        d(progress);
    }

    public void b() {
        d(c());
    }

    // clamps the progress to the min/max range and seeks the animator to it
    private void d(@FloatRange(from = 0f, to = 1f) float progress) {
        if (progress < c_3) {
            progress = c_3;
        } else if (progress > d) {
            progress = d;
        }
        this.f = progress;
        if(getDuration() > 0) {
            // Example: e=1000 and range 0.2..0.7 give a duration of 500, so progress 0.45 seeks to
            // (0.25/0.5)*500 = 250 ms. When min equals max the duration is 0, and the guard then
            // skips the 0/0 fraction.
            setCurrentPlayTime((long) (((progress - c_3) / (d - c_3)) * getDuration()));
        }
    }

    public float c() {
        return f;
    }

    public void a(boolean reverse) {
        this.b = reverse;
        a(c_3, d);
    }

    public void b(float propMinProgress) {
        this.c_3 = propMinProgress;
        a(c_3, d);
    }

    public void c(float propMaxProgress) {
        d = propMaxProgress;
        a(c_3, d);
    }

    public float d() {
        return d;
    }

    public void e() {
        float p = f;
        start();
        a(p);
    }

    public void a(float minProgress, float maxProgress) {
        float lower = Math.min(minProgress, maxProgress);
        float upper = Math.max(minProgress, maxProgress);

        float min = b ? upper : lower;
        float max = b ? lower : upper;

        setFloatValues(min, max);
        // Scaling by the range width keeps the speed per unit of progress the same as a full 0..1
        // run.
        super.setDuration((long)(e * (upper - lower)));
        a(c());
    }
}
