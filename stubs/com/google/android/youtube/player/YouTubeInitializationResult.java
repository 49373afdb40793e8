package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's YouTubeInitializationResult: why a player could
 * not be initialised. The stand-in player always initialises, so only SUCCESS exists.
 */
public enum YouTubeInitializationResult {
    SUCCESS
}
