/*
 * Plays one YouTube video named in the intent. onCreate loads the API key and video name, then
 * initializes the player view with this activity as listener. On success the player is kept, loads
 * the video unless restored, hides its fullscreen button and sends playback events back here,
 * where they are only logged.
 */
package com.torlanix.fanpage;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.torlanix.AppResources.IdRes;
import com.torlanix.AppResources.LayoutRes;
import com.torlanix.AppResources.StringRes;
import com.torlanix.ad.AppUtils;

public class FanPageYouTubeActivity extends YouTubeBaseActivity implements
		YouTubePlayer.OnInitializedListener, YouTubePlayer.PlaybackEventListener {
	private static final String TAG = FanPageYouTubeActivity.class.getName();

	private String apiKey;
	private String videoName;
	private YouTubePlayer youTubePlayer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(LayoutRes.youtube_layout);
		this.loadApiKey();
		this.loadVideoName();
		YouTubePlayerView youTubePlayerView = (YouTubePlayerView) this
				.findViewById(IdRes.youtubeplayerview);
		// apiKey and videoName must both be loaded first: the key is used here and the name once
		// initialization succeeds.
		youTubePlayerView.initialize(apiKey, this);
	}

	private void loadApiKey() {
		this.apiKey = this.getString(StringRes.map_api_key);
	}

	private void loadVideoName() {
		Intent intent = this.getIntent();
		this.videoName = intent.getStringExtra("videoName");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when initialization failed or never completed, so release is skipped then.
		if (youTubePlayer != null)
			youTubePlayer.release();
	}

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // Only the failure reason's enum name is logged; no player is kept, so none is released on
        // destroy.
        AppUtils.logCaller("onInitializationFailure():" + errorReason.name());
    }

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider,
			YouTubePlayer player, boolean restored) {
		this.youTubePlayer = player;
		// A restored player keeps its earlier video state, so loading again would restart
		// playback.
		if (!restored)
			player.loadVideo(this.videoName);
		player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        player.setShowFullscreenButton(false);
        player.setPlaybackEventListener(this);
	}

    @Override
    public void onBuffering(boolean isBuffering) {
        AppUtils.logCaller("onBuffering()");
    }

    @Override
    public void onPaused() {
        AppUtils.logCaller("onPaused()");
    }

    @Override
    public void onPlaying() {
        AppUtils.logCaller("onPlaying()");
    }

    @Override
    public void onSeekTo(int newPositionMillis) {
        AppUtils.logCaller("onSeekTo()");
    }

    @Override
    public void onStopped() {
        AppUtils.logCaller("onStopped()");
    }

}
