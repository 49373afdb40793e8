/*
 * Builds a tinted copy of a drawable whose color follows view state: activeColor when pressed,
 * active, selected or checked, and normalColor otherwise.
 */
package com.torlanix.module.base.drawable;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

public class DrawableTintHelper {

	public Drawable tint(Drawable drawable, int activeColor, int normalColor) {
		// Wrapping and then mutating gives the drawable its own state, so setting the tint list
		// does not recolor other drawables loaded from the same resource.
		Drawable wrapedDrawable = DrawableCompat.wrap(drawable).mutate();
		ColorStateList colorStateList = createTintList(activeColor, normalColor);
		DrawableCompat.setTintList(wrapedDrawable, colorStateList);

		return wrapedDrawable;
	}

	public final ColorStateList createTintList(int activeColor, int normalColor) {
		// ColorStateList picks the first row that matches, so the empty set must stay last as the
		// fallback; a pressed view gets activeColor, an idle one normalColor.
		int[][] state = {
			{ android.R.attr.state_pressed },
			{ android.R.attr.state_active },
			{ android.R.attr.state_selected },
			{ android.R.attr.state_checked },
			new int[0],
		};
		// Colors line up by index with the state rows above.
		int[] tint = {
			activeColor,
			activeColor,
			activeColor,
			activeColor,
			normalColor
		};
		return new ColorStateList(state, tint);
	}
}
