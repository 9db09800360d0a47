/*
 * Lets one view play a URL on the shared player from PlayerManager, and shows the cover and play
 * control whenever the view is not playing. bind sets the URL and the full-screen flag. A click on
 * the play control, or a call to startPlayVideo, takes the player and prepares it asynchronously.
 * The surface callbacks attach the picture whether the surface appears before or after playback
 * starts. On completion the cover comes back and the listener is told, but the player is not
 * released.
 */
package com.dorrobex.module.tiny;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.View;

import com.dorrobex.module.tiny.listener.OnStateChangeListener;
import com.dorrobex.module.tiny.ui.StandardVideoView;

/**
 * A player view that plays its video on the one MediaPlayer that PlayerManager holds.
 */
public class VideoPlayerView extends StandardVideoView {

    String url;
    boolean fullScreen;
    private SurfaceHolder surfaceHolder;
    private OnStateChangeListener onStateChangeListener;

    public VideoPlayerView(Context context) {
        super(context);
        playView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startPlayVideo();
            }
        });
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                PlayerManager manager = PlayerManager.getInstance();
                // The new surface is attached here only when this view already owns the player, as
                // when playback started before the surface existed.
                if (manager.playingView == VideoPlayerView.this) {
                    manager.mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Cleared so that a later start does not hand the player a destroyed surface.
                surfaceHolder = null;
            }
        });
    }

    /** Sets what to play and the title; the back control shows only in full screen. */
    public void bind(String url, String title, boolean fullScreen) {
        this.url = url;
        this.fullScreen = fullScreen;
        titleView.setText(title);
        backView.setVisibility(fullScreen ? VISIBLE : GONE);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.onStateChangeListener = listener;
    }

    public void startPlayVideo() {
        // Taking the player releases any other view's player first, so starting here stops
        // whatever was playing.
        MediaPlayer mediaPlayer = PlayerManager.getInstance().take(this);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                showCover(false);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The player stays held by PlayerManager after completion. A further click on the
                // play control therefore starts a new player through take.
                showCover(true);
                if (onStateChangeListener != null) {
                    onStateChangeListener.onComplete();
                }
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            PlayerManager.getInstance().release();
        }
    }

    public void stopPlayVideo() {
        // Only the owning view releases. A view that lost the player to another view does not stop
        // that other view.
        if (PlayerManager.getInstance().playingView == this) {
            PlayerManager.getInstance().release();
        }
    }
}
