/*
 * Rotates a view about the horizontal axis through a pivot while moving it along the camera's
 * depth axis, for the flip clock cards.
 */
package com.torlanix.ui.flipclock;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
    private final float startAngle;
    private final float endAngle;
    private final float pivotX;
    private final float pivotY;
    private final float depth;
    private final boolean reverse;
    private Camera camera;

    public FlipAnimation(float startAngle, float endAngle, float centerX, float centerY, float depth,
            boolean reverse) {
        this.startAngle = startAngle;
        this.endAngle = endAngle;
        this.pivotX = centerX;
        this.pivotY = centerY;
        this.depth = depth;
        this.reverse = reverse;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The Camera only exists after initialize, which the animation framework calls before
        // applyTransformation.
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final float startAngle = this.startAngle;
        // Linear in interpolated time. Example: 0 to 90 at time 0.5 gives 45 degrees.
        float degree = startAngle + (endAngle - startAngle) * interpolatedTime;
        final float centerX = this.pivotX;
        final float centerY = this.pivotY;
        final Camera camera = this.camera;
        final Matrix matrix = t.getMatrix();
        camera.save();
        if (reverse) {
            // Reverse moves from 0 to depth over the run, and the other case moves from depth back
            // to 0.
            camera.translate(0, 0, depth * interpolatedTime);
        } else {
            camera.translate(0, 0, depth * (1 - interpolatedTime));
        }
        camera.rotateX(degree);
        camera.getMatrix(matrix);
        // Save and restore keep the camera from accumulating rotation across frames.
        camera.restore();
        // Moving the pivot to the origin first and back afterwards makes the rotation turn about
        // (pivotX, pivotY).
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
