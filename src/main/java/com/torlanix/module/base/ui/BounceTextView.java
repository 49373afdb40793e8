/*
 * A TextView that plays a scale animation, either a springy pop-in from zero size or a shrink to
 * zero. useBounceMode and useShrinkMode only store the mode, duration, interpolator and delay and
 * return this for chaining; the new settings take effect when playAnimation next rebuilds the
 * AnimatorSet.
 */
package com.torlanix.module.base.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

public class BounceTextView extends TextView {

	public static int longDuration = 800;
	public static int shortDuration = 500;

	/**
	 * Mode markers compared in buildAnimations; any value other than bounceMode builds the shrink
	 * set.
	 */
	private static int bounceMode = 0;
	private static int shrinkMode = 1;

	private TimeInterpolator interpolator = new AccelerateDecelerateInterpolator();
	private int duration = longDuration;
	private int mode = bounceMode;
	private int startDelay = 0;

	private AnimatorSet animatorSet;

	public BounceTextView(Context context) {
		super(context);
		initialize();
	}

	public BounceTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public BounceTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	private void initialize() {
		buildAnimations();
	}

	private void buildAnimations() {

		if (mode == bounceMode) {
			//Bounce Mode.
			animatorSet = new AnimatorSet();
			animatorSet.setDuration(duration);
			animatorSet.setInterpolator(interpolator);
			animatorSet.setStartDelay(startDelay);
			// Scale overshoots and settles from 0 to 1.3, back to 0.7, out to 1.15, in to 0.9,
			// then 1, as five evenly spaced steps over 800 ms by default, while alpha is held at 1
			// throughout.
			animatorSet.playTogether(
					ObjectAnimator.ofFloat(this, "alpha", 1f,1f,1f,1f,1f,1f),
					ObjectAnimator.ofFloat(this, "ScaleX", 0f,1.3f,0.7f,1.15f,0.9f,1f),
					ObjectAnimator.ofFloat(this, "ScaleY", 0f,1.3f,0.7f,1.15f,0.9f,1f)
					);
		}else{

			//Shrink Mode.
			animatorSet = new AnimatorSet();
			animatorSet.setDuration(duration);
			animatorSet.setInterpolator(interpolator);
			animatorSet.setStartDelay(startDelay);
			// Both axes go from full size to 0 over 500 ms by default, and alpha is held at 1.
			animatorSet.playTogether(
					ObjectAnimator.ofFloat(this, "alpha", 1f,1f),
					ObjectAnimator.ofFloat(this, "ScaleX", 1f,0f),
					ObjectAnimator.ofFloat(this, "ScaleY", 1f,0f)
					);
		}

	}

	public BounceTextView useBounceMode() {
		mode = bounceMode;
		duration = longDuration;
		interpolator = new AccelerateDecelerateInterpolator();
		startDelay = 0;
		return this;
	}

	public BounceTextView useShrinkMode() {
		mode = shrinkMode;
		duration = shortDuration;
		interpolator = new AccelerateDecelerateInterpolator();
		startDelay = 0;
		return this;
	}


	public void playAnimation(){

		// A call while the set is running is ignored; otherwise the set is rebuilt from the
		// current settings before it starts.
		if(!animatorSet.isRunning()){
			buildAnimations();
			animatorSet.start();
		}

	}

}
