/*
 * Stand-in for the YouTube player API, which is not served here: why initialising a YouTube view
 * failed.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS,
    INVALID_DEVELOPER_KEY
}
