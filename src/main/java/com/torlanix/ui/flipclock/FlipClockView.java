/*
 * Shows one digit as a split-flap card built from four image views, each holding the upper or
 * lower half of a digit bitmap. setNumber loads the next digit's halves, and tick chains two 200
 * ms FlipAnimation runs. The down animation turns the old upper half away while the new upper half
 * is set, and its end starts the up animation that turns the new lower half into place. Subclasses
 * supply onCountdownEnd, which tick calls when the stop number is reached while hooked.
 */
package com.torlanix.ui.flipclock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torlanix.AppResources;

public abstract class FlipClockView extends RelativeLayout {

    /**
     * Public, and changed by showNumber, by setNumber and by the pre-decrement in tick.
     */
    public int currentNumber;
    /**
     * currentBitmap is the upper half on display, nextBitmap and flipBitmap are the upper and
     * lower halves of the pending digit, and flapBitmap is the lower half copied in when the up
     * animation starts.
     */
    private Bitmap currentBitmap, flipBitmap, nextBitmap, flapBitmap;

    private ImageView upperImage, upperFlap, lowerFlap, lowerImage;
    private FlipAnimation upAnimation, downAnimation;
    public boolean hooked;
    /**
     * Public fields read by tick: at stopNumber while hooked, the card calls onCountdownEnd and
     * then loads resetNumber.
     */
    public int resetNumber, stopNumber;

    public FlipClockView(final Context context) {
        super(context);
        setupClock(context);
    }

    private void setupClock(final Context context) {
        View view = LayoutInflater.from(context).inflate(AppResources.LayoutRes.flip_clock_digit, null);
        upperImage = (ImageView) view.findViewById(AppResources.IdRes2.imageView1);
        upperFlap = (ImageView) view.findViewById(AppResources.IdRes2.imageView3);
        lowerFlap = (ImageView) view.findViewById(AppResources.IdRes2.imageView2);
        lowerImage = (ImageView) view.findViewById(AppResources.IdRes2.imageView4);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), AppResources.DrawableRes2.num_0_2x);
        // Starts on digit 0, with flip[0] as the top half and flip[1] as the bottom, and the two
        // halves repeated in the flap views.
        Bitmap[] flip = BitmapSplitter.splitBitmap(bitmap, bitmap.getHeight()/2, bitmap.getWidth());
        bitmap.recycle();
        currentBitmap = flip[0];
        upperImage.setImageBitmap(flip[0]);
        upperFlap.setImageBitmap(flip[1]);
        upperFlap.setVisibility(VISIBLE);
        lowerFlap.setImageBitmap(flip[0]);
        lowerImage.setImageBitmap(flip[1]);
        addView(view);
        this.invalidate();

        //animation for digit card
        downAnimation = new FlipAnimation(0, 90, 0, 100, 0, false);
        downAnimation.setInterpolator(new AccelerateInterpolator());
        downAnimation.setDuration(200);
        downAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The flap takes the old upper half while the upper view switches to the next
                // digit's upper half.
                lowerFlap.setImageBitmap(currentBitmap);
                upperImage.setImageBitmap(nextBitmap);
                lowerFlap.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                lowerFlap.setImageBitmap(nextBitmap);
                lowerFlap.setVisibility(View.INVISIBLE);
                lowerImage.setVisibility(View.VISIBLE);
                // Chaining here makes the lower half flip only after the upper flap has finished.
                lowerImage.startAnimation(upAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });

        // Rotates back from 90 to 0 about the top-left pivot, decelerating, so both halves
        // together take 400 ms.
        upAnimation = new FlipAnimation(90, 0, 0, 0, 0, false);
        upAnimation.setInterpolator(new DecelerateInterpolator());
        upAnimation.setDuration(200);
        upAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                lowerImage.setImageBitmap(flipBitmap);
                flapBitmap = flipBitmap;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                upperFlap.setImageBitmap(flapBitmap);
                lowerImage.setVisibility(View.INVISIBLE);
                // Only now does the new upper half become current, ready for the next tick's down
                // animation.
                currentBitmap = nextBitmap;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Set number to card
     * @param number show number
     */
    public void showNumber(int number) {
        // Accepts digits 0 to 9 only. Any other number leaves the views and currentNumber
        // unchanged but still invalidates.
        Bitmap bitmap = loadDigitBitmap(number);
        if (bitmap != null) {
            Bitmap[] flip = BitmapSplitter
                    .splitBitmap(bitmap, bitmap.getHeight() / 2, bitmap.getWidth());
            bitmap.recycle();
            upperImage.setImageBitmap(flip[0]);
            upperFlap.setImageBitmap(flip[1]);
            lowerFlap.setImageBitmap(flip[0]);
            lowerImage.setImageBitmap(flip[1]);
            currentBitmap = flip[0];
            currentNumber = number;
        }
        invalidate();
    }

    /**
     * Set flip next number bitmap and preload
     * @param number next number
     */
    public void setNumber(int number) {
        Bitmap bitmap = loadDigitBitmap(number);
        if (bitmap != null) {
            Bitmap[] flip = BitmapSplitter
                    .splitBitmap(bitmap, bitmap.getHeight() / 2, bitmap.getWidth());
            bitmap.recycle();
            // Only stored for the animation, so the views change when tick starts the flip, yet
            // currentNumber changes at once.
            nextBitmap = flip[0];
            flipBitmap = flip[1];
            currentNumber = number;
        }
        invalidate();
    }

    private Bitmap loadDigitBitmap(int number) {
        // Returns null for any number outside 0 to 9, which callers treat as no change.
        Bitmap bitmap = null;
        switch (number) {
            case 0:
                bitmap = BitmapFactory.decodeResource(getResources(), AppResources.DrawableRes2.num_0_2x);
                break;
            case 1:
                bitmap = BitmapFactory.decodeResource(getResources(), AppResources.DrawableRes2.num_1_2x);
                break;
            case 2:
                bitmap = BitmapFactory.decodeResource(getResources(), AppResources.DrawableRes2.num_2_2x);
                break;
            case 3:
                bitmap = BitmapFactory.decodeResource(getResources(), AppResources.DrawableRes2.num_3_2x);
                break;
            case 4:
                bitmap = BitmapFactory.decodeResource(getResources(), AppResources.DrawableRes2.num_4_2x);
                break;
            case 5:
                bitmap = BitmapFactory.decodeResource(getResources(), AppResources.DrawableRes2.num_5_2x);
                break;
            case 6:
                bitmap = BitmapFactory.decodeResource(getResources(), AppResources.DrawableRes2.num_6_2x);
                break;
            case 7:
                bitmap = BitmapFactory.decodeResource(getResources(), AppResources.DrawableRes2.num_7_2x);
                break;
            case 8:
                bitmap = BitmapFactory.decodeResource(getResources(), AppResources.DrawableRes2.num_8_2x);
                break;
            case 9:
                bitmap = BitmapFactory.decodeResource(getResources(), AppResources.DrawableRes2.num_9_2x);
                break;
            default:
                break;
        }
        return bitmap;
    }

    public void setHook(boolean isAutoStart) {
        // hooked is what lets tick wrap to resetNumber instead of counting below stopNumber.
        this.hooked  = isAutoStart;
    }

    /**
     * Subtract 1 to current number and reset card when number equal stop number.
     */
    public void tick() {
        // Example: with stopNumber 0, resetNumber 9 and hooked true, a card on 0 ends the
        // countdown and flips to 9, and a card on 3 flips to 2.
        if (currentNumber == stopNumber && hooked) {
            onCountdownEnd();
            this.setNumber(resetNumber); // reset number
        } else {
            // The pre-decrement changes currentNumber before loading. Unhooked at 0 it becomes -1,
            // no bitmap loads, and the flip replays the previously loaded halves.
            this.setNumber(--currentNumber);
        }
        // Every tick animates, whichever branch ran.
        lowerFlap.startAnimation(downAnimation);
    }

    /**
     * Called when countdown end
     */
    public abstract void onCountdownEnd();
}
