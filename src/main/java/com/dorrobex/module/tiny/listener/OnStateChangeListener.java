/*
 * Callback telling the owner of a VideoPlayerView that playback finished.
 */
package com.dorrobex.module.tiny.listener;

public interface OnStateChangeListener {

    /** Called each time the video plays to its end. */
    void onComplete();
}
