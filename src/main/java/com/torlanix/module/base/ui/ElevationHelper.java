package com.torlanix.module.base.ui;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.torlanix.module.base.elevation.ViewStylerProxy;

/**
 * Static entry points forwarding shadow and elevation styling to the ViewStylerProxy singleton.
 */
public class ElevationHelper {


	/**
	 * @param z : The Z lifting relative to a view's parent.
	 * @param parentCornerR : The parent corner radius to receive this shadow.
	 */
	public static void applyShadow(View view,int z,int parentCornerR){
		ViewStylerProxy.getInstance().applyViewStyle(view,z,parentCornerR);
	}

	/**
	 * Apply toolbar custom elevation style.
	 */
	public static void applyToolbarShadow(Toolbar toolbar){
		ViewStylerProxy.getInstance().applyToolbarStyle(toolbar);
	}


	/**
	 * @param z : The Z lifting relative to a view's parent.
	 * @param parentCornerR : The parent corner radius to receive this shadow.
	 */
	public static Drawable applyDrawableShadow(Drawable drawable,int z,int parentCornerR){
		// Returns the drawable produced by tintDrawable.
		return ViewStylerProxy.getInstance().tintDrawable(drawable, z, parentCornerR);
	}

}
