/*
 * Web chrome client that tells an optional listener when the page enters fullscreen video,
 * detected as a FrameLayout custom view being shown.
 */
package com.torlanix.infomodule;

import android.media.MediaPlayer;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.torlanix.infomodule.view.VideoEnabledWebView;

public class VideoChromeClient extends WebChromeClient implements MediaPlayer.OnErrorListener {

    private VideoEnabledWebView videoView;
    private boolean fullscreen;
    private FullscreenListener fullscreenListener;

    public VideoChromeClient() {
    }

    public VideoChromeClient(VideoEnabledWebView videoView) {
        this.videoView = videoView;
        this.fullscreen = false;
    }

    public void setFullscreenListener(FullscreenListener listener) {
        this.fullscreenListener = listener;
    }

    public interface FullscreenListener {
        void onFullscreenChanged(boolean fullscreen);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Only a FrameLayout counts, and the listener is only ever told true, since
        // onHideCustomView reports nothing.
        if (view instanceof FrameLayout) {
            if (fullscreenListener != null) {
                fullscreenListener.onFullscreenChanged(true);
            }
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        // The orientation overload delegates, so both entry points behave alike.
        onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false marks the error as unhandled, so MediaPlayer goes on to call its
        // completion listener.
        return false;
    }

}
