/*
 * Shows one video full screen. actionStart packs a title, a cover image location, a video URL and
 * an autoplay flag into Intent extras, and onCreate reads them back under the same keys. onCreate
 * then builds a window-filling VideoPlayerView, sets its thumbnail and binds the URL. The player's
 * onBack and onSildingFinish callbacks both release the shared PlayerManager and then finish the
 * activity. The hardware back key first lets PlayerManager consume the press.
 */
package com.dorrobex.module.tiny;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dorrobex.module.tiny.listener.OnBackChangeListener;
import com.dorrobex.module.tiny.listener.OnStateChangeListener;
import com.dorrobex.module.tiny.ui.StandardVideoView;
import com.dorrobex.sdk.tinyplayer.R;
import com.uzmap.pkg.uzkit.UZUtility;

public class FullPlayActivity extends Activity {

    VideoPlayerView demoVideoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.vp_fullplay_activity);
        demoVideoView = new VideoPlayerView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;
        // The player is added on top of the inflated layout with MATCH_PARENT in both directions
        // and zero margins, so it covers the whole window.
        addContentView(demoVideoView, layoutParams);

        //页面接收参数
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String coverUrl = intent.getStringExtra("coverUrl");
        String videoUrl = intent.getStringExtra("videoUrl");
        boolean autoPlay = intent.getBooleanExtra("autoPlay", false);
        //设置封面图
        if(!coverUrl.startsWith("http")){
            // coverUrl must be present, since startsWith is called on it; any value not starting
            // with "http" is read as a local image path.
            Bitmap bitmap = UZUtility.getLocalImage(coverUrl);
            demoVideoView.getThumbImageView().setImageBitmap(bitmap);
        }else{
            // Both http and https URLs take this branch, since each starts with "http".
            demoVideoView.getThumbImageView().setImageUrl(coverUrl);
        }
        //设置播放url
        demoVideoView.bind(videoUrl, title, true);
        // The completion callback is empty, so the activity stays open when playback ends.
        demoVideoView.setOnStateChangeListener(new OnStateChangeListener() {
            @Override
            public void onComplete() {

            }
        });

        demoVideoView.setOnBackChangeListener(new OnBackChangeListener() {
            @Override
            public void onBack() {
                // Releasing the player before finish stops playback along with the screen.
                PlayerManager.getInstance().release();
                FullPlayActivity.this.finish();
            }
        });

        demoVideoView.setOnSildingFinishListener(new StandardVideoView.OnSildingFinishListener() {
            @Override
            public void onSildingFinish() {
                PlayerManager.getInstance().release();
                FullPlayActivity.this.finish();
            }
        });


        demoVideoView.setTouchView(demoVideoView);


        if (autoPlay)
            demoVideoView.startPlayVideo();

    }


    @Override
    public void onBackPressed() {
        // When PlayerManager reports the press as handled, the activity stays open.
        if (PlayerManager.getInstance().onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }


    /**
     * The extra keys here must match those read in onCreate; a missing autoPlay extra reads as
     * false there.
     */
    public static void actionStart(Context context, String title, String coverUrl, String videoUrl, boolean autoPlay) {
        Intent intent = new Intent(context, FullPlayActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("coverUrl", coverUrl);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("autoPlay", autoPlay);
        context.startActivity(intent);
    }
}
