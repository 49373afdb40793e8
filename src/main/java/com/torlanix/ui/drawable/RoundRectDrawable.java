/*
 * Strokes a rounded rectangle the size of the canvas with a fixed color, corner radii and stroke
 * width.
 */
package com.torlanix.ui.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class RoundRectDrawable extends Drawable{
	private int color;
	private float radiusX;
	private float radiusY;
	private float strokeWidth;

	public RoundRectDrawable(int color, float radiusX, float radiusY, float strokeWidth){
		this.color = color;
		this.radiusX = radiusX;
		this.radiusY = radiusY;
		this.strokeWidth = strokeWidth;
	}
	
	@Override
	public void draw(Canvas canvas) {
		// Sized by the canvas, not by getBounds. The stroke is centered on this edge, so half of
		// it lies outside the canvas.
		RectF rect = new RectF(0,0, canvas.getWidth(), canvas.getHeight());
		
		Paint pLine = new Paint();
		pLine.setColor(color);
		pLine.setStyle(Paint.Style.STROKE);
		pLine.setAntiAlias(true);
		pLine.setStrokeWidth(strokeWidth);
		
		canvas.drawRoundRect(rect, radiusX, radiusY, pLine);
	}

	/**
	 * Alpha and color filter requests are ignored, and only the constructor values affect drawing.
	 */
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
