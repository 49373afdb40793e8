/*
 * Draws a stroked chevron that points right and is vertically centered on the clip height, in the
 * given color.
 */
package com.torlanix.ui.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

public class ArrowDrawable extends Drawable{
	private int color;
	/**
	 * Both casts truncate, so the arrow is 14 units wide and each arm runs 15 units above or below
	 * the middle.
	 */
	private final int WIDTH = (int)(14.3);
	private final int Y_OFFSET = (int)(15.2);
	
	public ArrowDrawable(int color){
		this.color = color;
	}
	
	@Override
	public void draw(Canvas canvas) {

		Paint pLine = new Paint();
		pLine.setColor(Color.TRANSPARENT);
		canvas.drawPaint(pLine);
		
		pLine.setStrokeWidth(3);
		pLine.setColor(color);
		pLine.setStyle(Paint.Style.STROKE);
		pLine.setAntiAlias(true);

		// Example: a clip bottom of 100 gives points (0,35), (14,50) and (0,65), and Math.max
		// keeps each y at 0 or above for short clips.
		int h = canvas.getClipBounds().bottom;
		
		Point p1 = new Point(WIDTH + 0, Math.max(h/2, 0)); 
		Point p0 = new Point(0, Math.max(h/2 - Y_OFFSET , 0)); 
		Point p2 = new Point(0, Math.max(h/2 + Y_OFFSET , 0)); 
		
		Path path = new Path();
		path.moveTo(p0.x, p0.y);
		path.lineTo(p1.x, p1.y);
		path.lineTo(p2.x, p2.y);
		canvas.drawPath(path, pLine);
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		
	}

	@Override
	public int getOpacity() {
		return 0;
	}

}
