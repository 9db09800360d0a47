/*
 * Runs both modules end to end under Robolectric and prints each script reply instead of
 * asserting. The shadows register the cached copy of the widget video twice: as a three-second
 * clip with one frame per second for the frame module, and as a two-second playable clip for the
 * player. Each step calls a module method, waits for its background work or advances the main
 * looper, then prints and clears the replies before the next step.
 */
package com.dorrobex.module;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.dorrobex.module.tiny.FullPlayActivity;
import com.uzmap.pkg.uzkit.UZUtility;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The start: does the engine's part for the app's script, calling each module method as the script
 * would and printing each reply. Robolectric's media shadows are the device: they know the
 * app's widget video, where showInView and the frame tasks copy it.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineExample {

    private final ModuleHarness engine = new ModuleHarness();

    @Test
    public void run() throws Exception {
        // The widget video is looked up at its copy in the external cache, so the shadows are
        // registered under that path.
        String video = UZUtility.getExternalCacheDir() + "/demo.mp4";
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        for (int second = 0; second < 3; second++) {
            // Frames are registered per whole second, with blue for the middle one, so the GIF
            // frames differ.
            ShadowMediaMetadataRetriever.addFrame(video, second * 1000000L + 1,
                    ModuleHarness.frame(640, 360, second == 1 ? Color.BLUE : Color.RED));
        }
        // A 2000 ms clip. The 2500 ms idle below carries playback past its end, so the completion
        // reply is printed.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(2000, 0));

        YJVideoTBitModule frames = new YJVideoTBitModule(engine.webView);
        frames.jsmethod_getFirstImage(engine.call("{videoUrl:'widget://res/demo.mp4', maxWidth:320}"));
        // Each frame call replies from a background task, so the replies only exist after
        // awaitTasks.
        engine.awaitTasks();
        print("getFirstImage");
        frames.jsmethod_getGif(engine.call("{videoUrl:'widget://res/demo.mp4', maxWidth:160, maxSize:3, maxFps:500}"));
        engine.awaitTasks();
        print("getGif");

        YJTinyPlayerModule player = new YJTinyPlayerModule(engine.webView);
        player.jsmethod_showInView(engine.call("{rect:{x:0, y:0, w:'auto', h:240}, title:'Demo',"
                + " coverUrl:'widget://res/cover.png', videoUrl:'widget://res/demo.mp4', autoPlay:true}"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        print("showInView");
        // start and then stop, without idling between them: the player is created and released at
        // once, and the view stays in the window.
        player.jsmethod_start(engine.call("{}"));
        player.jsmethod_stop(engine.call("{}"));
        System.out.println("start, stop: views in the window: " + engine.webView.getChildCount());
        // remove takes the player view out of the web view, so the printed count drops.
        player.jsmethod_remove(engine.call("{}"));
        System.out.println("remove: views in the window: " + engine.webView.getChildCount());

        player.jsmethod_showFullScreen(engine.call("{title:'Full screen', coverUrl:'widget://res/cover.png',"
                + " videoUrl:'widget://res/demo.mp4', autoPlay:true}"));
        // showFullScreen only starts an activity from the engine's activity. The example builds
        // the screen itself from the recorded intent.
        Intent intent = shadowOf(engine.activity).getNextStartedActivity();
        FullPlayActivity screen = Robolectric.buildActivity(FullPlayActivity.class, intent).setup().get();
        System.out.println("showFullScreen: opened " + screen.getLocalClassName() + " with " + intent.getExtras());
        // Back finishes the full-screen screen, which the printed isFinishing shows.
        screen.onBackPressed();
        System.out.println("Back: the full-screen player closed: " + screen.isFinishing());
    }

    private void print(String call) {
        for (JSONObject reply : engine.replies) {
            // optString with a null fallback separates replies carrying image data from the rest.
            String base64 = reply.optString("base64", null);
            if (base64 != null) {
                // The long base64 payload is dropped from the printed JSON and shown only as its
                // length and first 24 characters.
                reply.remove("base64");
                System.out.println(call + ": " + reply + " base64 of " + base64.length() + " characters: "
                        + base64.substring(0, 24) + "...");
            } else {
                System.out.println(call + ": " + reply);
            }
        }
        // Cleared so that the next step prints only its own replies.
        engine.replies.clear();
    }
}
