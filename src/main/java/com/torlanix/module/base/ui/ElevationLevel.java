/*
 * Enum that maps each level to a dimension resource and applies it as elevation to an activity's
 * support action bar or to a view. Null targets, null levels and DontChange are ignored, so no
 * elevation is set in those cases.
 */
package com.torlanix.module.base.ui;

import android.content.Context;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.torlanix.module.base.AppResources;

public enum ElevationLevel {

	DontChange(AppResources.DimenRes2.elevation_level_dont_change),
	LevelZero(AppResources.DimenRes2.elevation_level_0),
	LevelOne(AppResources.DimenRes2.elevation_level_1);

	@DimenRes private int elevationRes;

	ElevationLevel(@DimenRes int res) {
		elevationRes = res;
	}

	/**
	 * getDimension returns the resource in pixels, already scaled for the device density.
	 */
	private float getElevationPx(@NonNull Context context) {
		return context.getResources().getDimension(elevationRes);
	}

	/**
	 * Apply activity elevation.
	 */
	public static void applyActivityElevation(final AppCompatActivity activity, final ElevationLevel lv) {
		if ((null == activity) || (null == activity.getSupportActionBar())) {
			return;
		}


		if ((null == lv) || (lv == DontChange)) {
			return;
		}

		final ActionBar supportActionBar = activity.getSupportActionBar();

        // Both the dimension lookup and setElevation run inside the try, so an exception from
        // either is printed and never reaches the caller.
        try {
            supportActionBar.setElevation(lv.getElevationPx(activity));
        } catch (Exception e) {
            e.printStackTrace();
        }
	}



	/**
	 * Apply view elevation.
	 */
	public static void applyViewElevation(View view, ElevationLevel lv) {
		if ((null == lv) || (lv == DontChange)) {
			return;
		}

		if ((null == view)) {
			return;
		}

		ViewCompat.setElevation(view, lv.getElevationPx(view.getContext()));
	}
}
