/*
 * Shows a cover image cropped to fill the player, loaded from a URL on a background thread.
 */
package com.dorrobex.module.tiny.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The cover shown over the picture until playback starts.
 */
public class ThumbImageView extends ImageView {

    public ThumbImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    /**
     * Loads the picture off the main thread and sets it on the main thread; an unreadable URL
     * leaves the cover empty.
     */
    public void setImageUrl(final String url) {
        // Each call starts a new thread and nothing cancels an earlier load. With two calls, the
        // load that finishes last sets the picture.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A URL whose connection is not an HttpURLConnection fails the cast and lands
                    // in the catch, like any network error.
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    final Bitmap bitmap;
                    try (InputStream in = conn.getInputStream()) {
                        // decodeStream returns null for data that is not an image, and setting
                        // null clears the cover.
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                    // post runs the setter on the view's UI thread, because views may only be
                    // changed there.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
