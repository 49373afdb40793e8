/*
 * Extends WebView so that every touch goes to the fade handler and to two detectors before the
 * normal WebView handling. The GestureDetector picks out double taps and the ScaleGestureDetector
 * picks out pinches, and both only forward them to the ZoomGestureListener set by the owning
 * activity; the zoom itself happens there. If the setters are never called, touches behave as in a
 * plain WebView, with the detectors running but nothing acting on them.
 */
package com.torlanix.product.productplus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.webkit.WebView;

/**
 * Web view of the HTML content pages. Each touch shows the zoom buttons through the handler, and
 * double taps and pinches are reported to the gesture listener.
 */
public class ProductPlusWebView extends WebView {

    /**
     * Double tap and pinch steps of a ProductPlusWebView.
     */
    public interface ZoomGestureListener {
        void onDoubleTap(MotionEvent e);

        void onScaleBegin(ScaleGestureDetector detector);

        void onScale(ScaleGestureDetector detector);

        void onScaleEnd(ScaleGestureDetector detector);
    }

    @Nullable
    private ProductPlusWebBaseActivity.ZoomFadeHandler handler;
    @Nullable
    private ZoomGestureListener gestureListener;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;

    public ProductPlusWebView(Context context) {
        super(context);
        init();
    }

    public ProductPlusWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProductPlusWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from every constructor, so the detectors exist before the first touch. They read
     * gestureListener only when a gesture fires, so the listener can be set later.
     */
    private void init() {
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (gestureListener != null) {
                    gestureListener.onDoubleTap(e);
                }
                // Returns true only when a listener received the double tap.
                return gestureListener != null;
            }
        });
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                if (gestureListener != null) {
                    gestureListener.onScaleBegin(detector);
                }
                // Returning true lets the detector carry on with the pinch; returning false would
                // drop it.
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (gestureListener != null) {
                    gestureListener.onScale(detector);
                }
                // Returning false tells the detector the event was not handled, so it keeps
                // measuring from the start of the pinch. getScaleFactor then gives the total
                // factor, which the activity's step logic relies on.
                return false;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (gestureListener != null) {
                    gestureListener.onScaleEnd(detector);
                }
            }
        });
    }

    public void setMyHandler(ProductPlusWebBaseActivity.ZoomFadeHandler handler) {
        this.handler = handler;
    }

    public void setZoomGestureListener(ZoomGestureListener listener) {
        this.gestureListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs for every event, including each move, so the fade timer keeps restarting for as
        // long as a finger is down.
        if (handler != null) {
            handler.showControls();
        }
        // Both detectors see the event before super, and their results are ignored here, so the
        // web view still receives every event.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
