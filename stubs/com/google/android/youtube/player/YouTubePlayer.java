package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's YouTubePlayer (not served for this build): a plain
 * player that plays nothing. It keeps the video it was asked to load and its settings so they can
 * be read back, and shows the video id on its {@link YouTubePlayerView}.
 */
public class YouTubePlayer {

    /** What a player view initialises through. */
    public interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    public interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    public enum PlayerStyle {
        DEFAULT
    }

    private final YouTubePlayerView view;
    private String videoId;
    private PlayerStyle playerStyle = PlayerStyle.DEFAULT;
    private boolean showFullscreenButton = true;
    private PlaybackEventListener playbackEventListener;
    private boolean released;

    YouTubePlayer(YouTubePlayerView view) {
        this.view = view;
    }

    public void loadVideo(String videoId) {
        checkNotReleased();
        this.videoId = videoId;
        view.showVideo(videoId);
    }

    public void setPlayerStyle(PlayerStyle style) {
        checkNotReleased();
        this.playerStyle = style;
    }

    public void setShowFullscreenButton(boolean show) {
        checkNotReleased();
        this.showFullscreenButton = show;
    }

    public void setPlaybackEventListener(PlaybackEventListener listener) {
        checkNotReleased();
        // The listener is stored but never called here, unlike the YouTube player, which reports
        // playback events to it.
        this.playbackEventListener = listener;
    }

    public void release() {
        released = true;
    }

    public String getVideoId() {
        return videoId;
    }

    public PlayerStyle getPlayerStyle() {
        return playerStyle;
    }

    public boolean isShowFullscreenButton() {
        return showFullscreenButton;
    }

    public PlaybackEventListener getPlaybackEventListener() {
        return playbackEventListener;
    }

    public boolean isReleased() {
        return released;
    }

    private void checkNotReleased() {
        if (released) {
            throw new IllegalStateException("This YouTubePlayer has been released");
        }
    }
}
