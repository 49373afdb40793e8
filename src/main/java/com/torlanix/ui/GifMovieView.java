/*
 * Plays an animated GIF decoded with android.graphics.Movie from a raw resource named in the
 * view's styled attributes. Measurement fits the movie inside the given bounds, multiplies by a
 * density factor and stores the resulting scale and size. Layout centers that size, and each draw
 * picks a frame from elapsed uptime and then posts another invalidate, so drawing repeats while
 * the visible flag is true. The visibility, window visibility and screen-state callbacks update
 * that flag and restart the redraw loop when it becomes true. With no resource, movie stays null
 * and the view measures to its suggested minimum and draws nothing.
 */
package com.torlanix.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.torlanix.AppResources;

/**
 * Displays an animated GIF image read from the raw resource given by the gif attribute.
 */
public class GifMovieView extends View {

    private Movie movie;
    /**
     * Uptime in ms of the first drawn frame; 0 means playback has not started.
     */
    private long movieStartTime;
    private int movieWidth, movieHeight, gifResId;
    /**
     * Position in ms within one loop of the movie, recomputed before every draw.
     */
    private int movieTime;
    /**
     * Gates the redraw loop: while it is false, no further invalidate is posted.
     */
    private boolean visible;
    /**
     * Combined fit and density scale from onMeasure, applied to the canvas when drawing.
     */
    private float movieScale;
    private float densityScale;
    /**
     * Top-left offsets in view pixels that center the scaled movie.
     */
    private float offsetX, offsetY;

    public GifMovieView(Context context) {
        this(context, null);
    }

    public GifMovieView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, AppResources.StyleableRes.CustomTheme_gifMoviewViewStyle);
    }

    public GifMovieView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.movieTime = 0;
        this.densityScale = 1f;
        this.visible = true;
        initAttributes(context, attributeSet, defStyle);
    }

    @SuppressLint("NewApi")
    private void initAttributes(Context context, AttributeSet attributeSet, int styleable) {
        if (Build.VERSION.SDK_INT >= 11) {
            // Forces a software layer from API 11 up, where views can otherwise be hardware
            // accelerated; Movie frames are then drawn through this layer.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        TypedArray typedArray =
                context.obtainStyledAttributes(attributeSet, AppResources.StyleableRes.GifMoviewView, styleable,
                        AppResources.StyleRes.Widget_GifMoviewView);
        // -1 marks a missing gif attribute, and the check below then skips decoding.
        this.gifResId = typedArray.getResourceId(AppResources.StyleableRes.GifMoviewView_gif, -1);
        typedArray.recycle();
        if (this.gifResId != -1) {
            this.movie = Movie.decodeStream(getResources().openRawResource(this.gifResId));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.movie != null) {
            int movieWidth = this.movie.width();
            int movieHeight = this.movie.height();
            float scaleH = 1f;
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
                if (movieWidth > maximumWidth) {
                    // A ratio above 1 means the movie is larger than the bound; scaleH holds the
                    // width ratio and scaleW the height ratio, despite their names.
                    scaleH = (float) movieWidth / (float) maximumWidth;
                }
            }
            float scaleW = 1f;
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int maximumHeight = MeasureSpec.getSize(heightMeasureSpec);
                if (movieHeight > maximumHeight) {
                    scaleW = (float) movieHeight / (float) maximumHeight;
                }
            }
            int dpi = getDensityDpi();
            // DENSITY_XHIGH (320 dpi) and below draw at 1x, up to DENSITY_XXHIGH (480 dpi) at
            // 1.5x, and denser screens at 2x.
            if (dpi <= DisplayMetrics.DENSITY_XHIGH) {
                this.densityScale = 1f;
            } else if (dpi <= DisplayMetrics.DENSITY_XXHIGH) {
                this.densityScale = 1.5f;
            } else {
                this.densityScale = 2f;
            }
            // Example: a 600x400 movie with a 300 px width bound and an unspecified height gives
            // scaleH 2 and scaleW 1; at 480 dpi densityScale is 1.5, so movieScale is 0.75 and the
            // view measures 450x300.
            this.movieScale = this.densityScale / Math.max(scaleH, scaleW);
            this.movieWidth = (int) ((float) movieWidth * this.movieScale);
            this.movieHeight = (int) ((float) movieHeight * this.movieScale);
            setMeasuredDimension(this.movieWidth, this.movieHeight);
        } else {
            setMeasuredDimension(getSuggestedMinimumWidth(),
                    getSuggestedMinimumHeight());
        }
    }

    @Override
    protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
        // Centers the movie using its measured size; the offsets go negative when the parent gives
        // the view less room than the movie.
        this.offsetX = ((getWidth() - this.movieWidth) / 2.0f);
        this.offsetY = ((getHeight() - this.movieHeight) / 2.0f);
        // Refreshes the visible flag on every layout, so a view that is laid out while hidden does
        // not keep the redraw loop running.
        this.visible = (getVisibility() == View.VISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.movie != null) {
            updateMovieTime();
            drawMovie(canvas);
            // Posting another invalidate from onDraw is what advances the animation frame by
            // frame.
            postInvalidateIfVisible();
        }
    }

    @SuppressLint("NewApi")
    private void postInvalidateIfVisible() {
        if (this.visible) {
            if (Build.VERSION.SDK_INT >= 16) {
                // From API 16 the next redraw is timed to the next animation frame instead of
                // being requested immediately.
                postInvalidateOnAnimation();
            } else {
                invalidate();
            }
        }
    }

    private void updateMovieTime() {
        long now = SystemClock.uptimeMillis();
        if (this.movieStartTime == 0) {
            this.movieStartTime = now;
        }
        int duration = this.movie.duration();
        if (duration == 0) {
            // A zero duration is replaced by 1000 ms, so the modulo below never divides by zero.
            duration = 1000;
        }
        // Loops playback: a start of 5000, a now of 7300 and a duration of 1000 give a movieTime
        // of 300.
        this.movieTime = ((int) ((now - this.movieStartTime) % duration));
    }

    private void drawMovie(Canvas canvas) {
        this.movie.setTime(this.movieTime);
        // Saving and restoring the matrix keeps the scale from affecting anything drawn on the
        // canvas afterwards.
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.scale(this.movieScale, this.movieScale);
        // The offsets are in view pixels but the canvas is scaled, so they are divided by
        // movieScale; an offsetX of 30 at scale 0.75 becomes 40 scaled units, which lands back at
        // 30 px.
        this.movie.draw(canvas, this.offsetX / this.movieScale, this.offsetY
                / this.movieScale);
        canvas.restore();
    }

    @Override
    @SuppressLint("NewApi")
    public void onScreenStateChanged(int paramInt) {
        super.onScreenStateChanged(paramInt);
        // Turning the screen off stops the redraw loop, and turning it on restarts it through the
        // call below.
        this.visible = (paramInt == SCREEN_STATE_ON);
        postInvalidateIfVisible();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onVisibilityChanged(View view, int visibility) {
        super.onVisibilityChanged(view, visibility);
        this.visible = (visibility == View.VISIBLE);
        postInvalidateIfVisible();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Unlike the view visibility callback, this one reacts to the whole window being hidden or
        // shown.
        this.visible = (visibility == View.VISIBLE);
        postInvalidateIfVisible();
    }

    public int getDensityDpi() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return metrics.densityDpi;
    }
}
