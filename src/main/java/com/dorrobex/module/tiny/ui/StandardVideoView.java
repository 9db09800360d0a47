/*
 * Builds the player's layout from a resource and exposes its parts to subclasses: the surface for
 * the picture, a cover image stacked over it, the title, the play control and the back control.
 * Clicks on the back control go to an OnBackChangeListener. setTouchView turns a long rightward
 * slide on any view into an OnSildingFinishListener call. Either listener may be null, and then
 * its event is dropped.
 */
package com.dorrobex.module.tiny.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorrobex.module.tiny.listener.OnBackChangeListener;
import com.dorrobex.sdk.tinyplayer.R;

/**
 * The player's view: the picture with its cover, the title, the play control and the back
 * control.
 */
public class StandardVideoView extends FrameLayout {

    public interface OnSildingFinishListener {
        void onSildingFinish();
    }

    protected final SurfaceView surfaceView;
    protected final TextView titleView;
    protected final View playView;
    protected final View backView;
    private final ThumbImageView thumbImageView;
    private OnBackChangeListener onBackChangeListener;
    private OnSildingFinishListener onSildingFinishListener;

    public StandardVideoView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.vp_layout_videoplayer, this);
        FrameLayout container = findViewById(R.id.vp_video_surface_container);
        // The layout must put the SurfaceView first in this container, or the cast fails.
        surfaceView = (SurfaceView) container.getChildAt(0);
        thumbImageView = new ThumbImageView(context);
        // The cover is added after the surface, so the FrameLayout draws it on top of the picture.
        container.addView(thumbImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        titleView = findViewById(R.id.vp_video_title);
        playView = findViewById(R.id.vp_video_play);
        backView = findViewById(R.id.vp_video_fullScreen_back);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBackChangeListener != null) {
                    onBackChangeListener.onBack();
                }
            }
        });
    }

    public ThumbImageView getThumbImageView() {
        return thumbImageView;
    }

    public void setOnBackChangeListener(OnBackChangeListener listener) {
        this.onBackChangeListener = listener;
    }

    public void setOnSildingFinishListener(OnSildingFinishListener listener) {
        this.onSildingFinishListener = listener;
    }

    /**
     * A slide to the right over the given view, longer than a third of its width, calls
     * onSildingFinish.
     */
    public void setTouchView(View touchView) {
        touchView.setOnTouchListener(new OnTouchListener() {
            private float downX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Raw X is measured in screen coordinates, so the distance does not depend on the
                // view's own position.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getRawX();
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        && event.getRawX() - downX > v.getWidth() / 3f && onSildingFinishListener != null) {
                    // Only a rightward slide longer than a third of the view's width fires. With a
                    // width of 300 the finger must travel more than 100 pixels. A leftward slide
                    // gives a negative distance and never fires.
                    onSildingFinishListener.onSildingFinish();
                }
                // Returning true consumes every event, so the touch view's own click and touch
                // handling never runs while this listener is set.
                return true;
            }
        });
    }

    /** The cover and the play control show while nothing plays. */
    public void showCover(boolean show) {
        // The cover and the play control always share one visibility.
        int visibility = show ? VISIBLE : GONE;
        thumbImageView.setVisibility(visibility);
        playView.setVisibility(visibility);
    }
}
