/*
 * Keeps a single MediaPlayer and the VideoPlayerView that owns it, shared through one static
 * instance. A view calls take to get a fresh player; take first releases the previous player and
 * puts its view back to the cover, so at most one video plays at a time. release is the only path
 * that frees the player, and onBackPressed lets a host route Back to a playing full-screen view.
 */
package com.dorrobex.module.tiny;

import android.media.MediaPlayer;

import com.dorrobex.sdk.tinyplayer.R;

/**
 * Holds the one MediaPlayer and the view playing on it; a view that starts stops the one before.
 */
public class PlayerManager {

    private static final PlayerManager INSTANCE = new PlayerManager();

    /**
     * VideoPlayerView reads both fields directly. take sets them together, and both are null while
     * nothing plays.
     */
    MediaPlayer mediaPlayer;
    VideoPlayerView playingView;

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    /** Releases the player before and gives a new one to the view that starts. */
    MediaPlayer take(VideoPlayerView view) {
        release();
        playingView = view;
        mediaPlayer = new MediaPlayer();
        return mediaPlayer;
    }

    /** Releases the MediaPlayer and returns its view to the cover. */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (playingView != null) {
            playingView.showCover(true);
            playingView = null;
        }
    }

    /**
     * Hands Back to the back control of a full-screen view that is playing.
     *
     * @return true when Back was handled
     */
    public boolean onBackPressed() {
        if (playingView != null && playingView.fullScreen) {
            playingView.findViewById(R.id.vp_video_fullScreen_back).performClick();
            return true;
        }
        return false;
    }
}
