package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Stand-in for the YouTube Android Player API's YouTubeBaseActivity (not served for this build):
 * a plain Activity that hosts {@link YouTubePlayerView}s.
 */
public class YouTubeBaseActivity extends Activity {
}
