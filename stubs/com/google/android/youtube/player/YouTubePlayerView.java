package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the YouTube Android Player API's YouTubePlayerView (not served for this build): a
 * dark placeholder that shows the id of the video its player was asked to load. The first
 * {@link #initialize} creates the player and reports success at once; later calls find the player
 * already there and report nothing.
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private final TextView label;
    private YouTubePlayer player;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        label.setText("Video player");
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // The developer key is ignored here, while the YouTube Android Player API checks it and
        // reports a failure for an invalid key.
        if (player != null) {
            return;
        }
        player = new YouTubePlayer(this);
        listener.onInitializationSuccess(this, player, false);
    }

    /** The player made by initialize, or null before that. */
    public YouTubePlayer getPlayer() {
        return player;
    }

    void showVideo(String videoId) {
        label.setText("Video: " + videoId);
    }
}
