/*
 * Drives the player module through script calls under Robolectric and checks the views it adds,
 * the shadowed MediaPlayer states and the replies. Every MediaPlayer created is recorded in order,
 * so players.get(0) is the first one taken. Time advances only when the main looper is idled,
 * which is how preparation and playback to the end are simulated. Full-screen cases rebuild the
 * activity from the intent the module started.
 */
package com.dorrobex.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorrobex.module.tiny.FullPlayActivity;
import com.dorrobex.module.tiny.VideoPlayerView;
import com.dorrobex.sdk.tinyplayer.R;
import com.uzmap.pkg.uzkit.UZUtility;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class YJTinyPlayerModuleTest {

    /**
     * Kept with its quotes so it drops straight into the JSON params.
     */
    private static final String WIDGET_VIDEO = "'widget://res/demo.mp4'";

    private final ModuleHarness engine = new ModuleHarness();
    private final YJTinyPlayerModule module = new YJTinyPlayerModule(engine.webView);
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    /**
     * The place where a widget video is expected to be copied, in the external cache.
     */
    private String cachedVideo;

    @Before
    public void registerMedia() {
        // Records each new player's shadow in creation order.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        cachedVideo = UZUtility.getExternalCacheDir() + "/demo.mp4";
        // A 1000 ms clip. Idling 100 ms and then 1000 ms crosses its end exactly once.
        addVideo(cachedVideo, 1000);
    }

    @Test
    public void showInViewWithAutoPlayPlaysTheCopiedWidgetVideoAndRepliesOnEachCompletion() throws Exception {
        module.jsmethod_showInView(engine.call("{rect:{x:10,y:20}, title:'Demo', coverUrl:'widget://res/cover.png',"
                + " videoUrl:" + WIDGET_VIDEO + ", autoPlay:true}"));

        VideoPlayerView view = (VideoPlayerView) engine.webView.getChildAt(0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        // Only x and y were given, so width and height fall back to match_parent.
        assertEquals(10, params.leftMargin);
        assertEquals(20, params.topMargin);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.height);
        // The widget video was copied to the cache before playing.
        assertTrue(new File(cachedVideo).exists());
        assertNotNull(view.getThumbImageView().getDrawable());
        assertEquals("Demo", ((TextView) view.findViewById(R.id.vp_video_title)).getText().toString());
        // The view is not full screen, so the back control is hidden.
        assertEquals(View.GONE, view.findViewById(R.id.vp_video_fullScreen_back).getVisibility());

        // Preparation and start run during this idle, and the play control hides.
        play(100);
        assertEquals(View.GONE, view.findViewById(R.id.vp_video_play).getVisibility());
        // Idling a further 1000 ms passes the 1000 ms duration. That gives one completion reply
        // with code 0 and brings the play control back.
        play(1000);
        assertEquals(1, engine.replies.size());
        assertEquals(0, engine.replies.get(0).getInt("code"));
        assertEquals("播放完毕!", engine.replies.get(0).getString("msg"));
        assertEquals(View.VISIBLE, view.findViewById(R.id.vp_video_play).getVisibility());

        // The click starts a fresh player, and 1100 ms covers its full length. A second completion
        // reply arrives through the same callback.
        view.findViewById(R.id.vp_video_play).performClick();
        play(1100);
        assertEquals(2, engine.replies.size());
    }

    @Test
    public void startAndStopDriveOnlyTheShownView() throws Exception {
        // With no view shown, start creates no player.
        module.jsmethod_start(engine.call("{}"));
        assertTrue(players.isEmpty());

        addVideo("/sdcard/clip.mp4", 5000);
        // Without autoPlay the view shows, but no player is created even after idling.
        module.jsmethod_showInView(engine.call("{rect:{x:0,y:0,w:200,h:100}, videoUrl:'/sdcard/clip.mp4'}"));
        View view = engine.webView.getChildAt(0);
        assertEquals(200, view.getLayoutParams().width);
        assertEquals(100, view.getLayoutParams().height);
        play(100);
        assertTrue(players.isEmpty());

        // start plays the shown view.
        module.jsmethod_start(engine.call("{}"));
        play(100);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        // stop releases the player, which the shadow reports as END. It brings the play control
        // back and sends no completion reply.
        module.jsmethod_stop(engine.call("{}"));
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(View.VISIBLE, view.findViewById(R.id.vp_video_play).getVisibility());
        assertTrue(engine.replies.isEmpty());
    }

    @Test
    public void removeAndOnCleanTakeTheViewOutAndReleaseThePlayer() throws Exception {
        // An empty rect still shows the view.
        module.jsmethod_showInView(engine.call("{rect:{}, videoUrl:" + WIDGET_VIDEO + ", autoPlay:true}"));
        play(100);
        module.jsmethod_remove(engine.call("{}"));
        assertEquals(0, engine.webView.getChildCount());
        // Removing the view also released its player.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());

        // Even with no rect at all a view is shown. Its player is the second one created, hence
        // index 1.
        module.jsmethod_showInView(engine.call("{videoUrl:" + WIDGET_VIDEO + ", autoPlay:true}"));
        play(100);
        // onClean removes the view and releases its player, just as remove does.
        module.onClean();
        assertEquals(0, engine.webView.getChildCount());
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
    }

    @Test
    public void showFullScreenOpensThePlayerScreenThatTheBackKeyClosesAndReleases() throws Exception {
        Intent intent = showFullScreen(true);
        assertEquals(FullPlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Full", intent.getStringExtra("title"));
        // The cover's widget URL is turned into an asset path, and the video URL into the path of
        // its cached copy.
        assertEquals(UZUtility.ASSET_PREFIX + "widget/res/cover.png", intent.getStringExtra("coverUrl"));
        assertEquals(cachedVideo, intent.getStringExtra("videoUrl"));
        assertTrue(intent.getBooleanExtra("autoPlay", false));

        // The module only starts the activity. Building it from the intent runs its lifecycle
        // through resume.
        FullPlayActivity screen = Robolectric.buildActivity(FullPlayActivity.class, intent).setup().get();
        play(100);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.vp_video_fullScreen_back).getVisibility());
        // Back while playing finishes the screen and releases the player.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());

        // Without autoPlay no second player is created and the play control shows. Back still
        // finishes the screen.
        FullPlayActivity waiting = Robolectric.buildActivity(FullPlayActivity.class, showFullScreen(false)).setup().get();
        play(100);
        assertEquals(1, players.size());
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.vp_video_play).getVisibility());
        waiting.onBackPressed();
        assertTrue(waiting.isFinishing());
    }

    @Test
    public void theBackControlAndALongSlideToTheRightCloseThePlayerScreen() throws Exception {
        FullPlayActivity screen = Robolectric.buildActivity(FullPlayActivity.class, showFullScreen(true)).setup().get();
        play(100);
        screen.findViewById(R.id.vp_video_fullScreen_back).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());

        screen = Robolectric.buildActivity(FullPlayActivity.class, showFullScreen(true)).setup().get();
        play(100);
        // The play control's parent is taken as the view that receives slides.
        View player = (View) screen.findViewById(R.id.vp_video_play).getParent();
        int width = player.getWidth();
        assertTrue(width > 0);
        // A quarter of the width is under the one-third threshold, so the screen stays open; half
        // the width passes it. With a width of 300, 75 is below 100 and 150 is above it.
        slide(player, width / 4);
        assertFalse(screen.isFinishing());
        slide(player, width / 2);
        assertTrue(screen.isFinishing());
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
    }

    private Intent showFullScreen(boolean autoPlay) throws JSONException {
        module.jsmethod_showFullScreen(engine.call("{title:'Full', coverUrl:'widget://res/cover.png', videoUrl:"
                + WIDGET_VIDEO + ", autoPlay:" + autoPlay + "}"));
        // Reads the intent the module started from the engine's activity, consuming it.
        return shadowOf(engine.activity).getNextStartedActivity();
    }

    private static void addVideo(String path, int durationMs) {
        // MediaInfo takes the duration and a preparation delay of zero.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    private static void play(long millis) {
        // Advances the main looper's clock, running the shadow player's scheduled prepare, start
        // and completion events.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void slide(View view, float distance) {
        long now = SystemClock.uptimeMillis();
        // Both events share a y of 100 and start at x 10, so the raw X difference equals distance.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10 + distance, 100, 0));
    }
}
