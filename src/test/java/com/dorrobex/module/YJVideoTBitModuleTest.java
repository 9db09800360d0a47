/*
 * Checks the frame module's first-image and GIF replies under Robolectric. Shadowed frames stand
 * for local files, URLs and the cached widget video, and a local HTTP server serves HLS playlists.
 * Each request replies from a background task, so the helpers wait for it, assert a single reply
 * and decode its base64 image with the JVM's ImageIO to check sizes and frame counts. Failures are
 * checked as code -1 with the failure message.
 */
package com.dorrobex.module;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.util.Base64;

import com.sun.net.httpserver.HttpServer;
import com.uzmap.pkg.uzkit.UZUtility;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class YJVideoTBitModuleTest {

    private final ModuleHarness engine = new ModuleHarness();
    private final YJVideoTBitModule module = new YJVideoTBitModule(engine.webView);
    private HttpServer server;

    @After
    public void stopServer() {
        // Only tests that served playlists started a server.
        if (server != null) {
            // A delay of 0 stops the server at once.
            server.stop(0);
        }
    }

    @Test
    public void getFirstImageScalesTheFrameOfAFileOrAUrlToMaxWidth() throws Exception {
        ShadowMediaMetadataRetriever.addFrame("/sdcard/clip.mp4", 1, ModuleHarness.frame(640, 360, Color.RED));
        ShadowMediaMetadataRetriever.addFrame("http://localhost/clip.mp4", 0, ModuleHarness.frame(400, 400, Color.BLUE));

        // A 640 by 360 frame scaled to maxWidth 320 keeps its ratio and becomes 320 by 180.
        BufferedImage image = firstImage("{videoUrl:'/sdcard/clip.mp4', maxWidth:320}");
        assertEquals(320, image.getWidth());
        assertEquals(180, image.getHeight());
        // The URL's square 400 by 400 frame at maxWidth 160 comes back 160 high.
        assertEquals(160, firstImage("{videoUrl:'http://localhost/clip.mp4', maxWidth:160}").getHeight());
    }

    @Test
    public void getFirstImageReadsAWidgetVideoFromTheCacheAndFailsForAMissingOrUnreadableOne() throws Exception {
        String cached = UZUtility.getExternalCacheDir() + "/demo.mp4";
        ShadowMediaMetadataRetriever.addFrame(cached, 1, ModuleHarness.frame(400, 300, Color.GREEN));
        // The widget URL reads the cached copy: 400 by 300 scaled to width 200 gives a height of
        // 150.
        assertEquals(150, firstImage("{videoUrl:'widget://res/demo.mp4', maxWidth:200}").getHeight());

        // No frame is registered for this widget video, so the call fails.
        module.jsmethod_getFirstImage(engine.call("{videoUrl:'widget://res/missing.mp4'}"));
        assertFailed();
        // The retriever throws for this source, which also yields a failure reply.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource("/sdcard/broken.mp4"), new IllegalArgumentException());
        module.jsmethod_getFirstImage(engine.call("{videoUrl:'/sdcard/broken.mp4'}"));
        assertFailed();
    }

    @Test
    public void getFirstImageOfAPlaylistTakesTheFirstSegmentOfTheNestedPlaylistAndFailsWithoutOne() throws Exception {
        String base = servePlaylists(3);
        ShadowMediaMetadataRetriever.addFrame(base + "/hls/low/seg0.ts", 0, ModuleHarness.frame(640, 480, Color.RED));
        ShadowMediaMetadataRetriever.addFrame(base + "/hls/low/seg1.ts", 0, ModuleHarness.frame(640, 320, Color.BLUE));

        // Both segments have frames, but of different heights. A height of 240 matches 640 by 480
        // at width 320, which proves the first segment of the nested playlist was used; the second
        // segment would give 160.
        BufferedImage image = firstImage("{videoUrl:'" + base + "/hls/master.m3u8', maxWidth:320}");
        assertEquals(320, image.getWidth());
        assertEquals(240, image.getHeight());

        // A playlist with no segments has no frame to take.
        serve("/hls/empty.m3u8", "#EXTM3U\n#EXT-X-ENDLIST\n");
        module.jsmethod_getFirstImage(engine.call("{videoUrl:'" + base + "/hls/empty.m3u8'}"));
        assertFailed();
    }

    @Test
    public void getGifOfAFileTakesOneFrameASecondUpToMaxSize() throws Exception {
        for (String clip : new String[] {"/sdcard/long.mp4", "/sdcard/short.mp4"}) {
            for (int second = 0; second < 5; second++) {
                ShadowMediaMetadataRetriever.addFrame(clip, second * 1000000L + 1,
                        ModuleHarness.frame(640, 360, second % 2 == 0 ? Color.RED : Color.BLUE));
            }
        }
        // long and short share frames for seconds 0 to 4 but differ in duration. blink has a
        // duration but no frames, and gap has one frame just after two seconds.
        ShadowMediaMetadataRetriever.addMetadata("/sdcard/long.mp4", MediaMetadataRetriever.METADATA_KEY_DURATION, "8500");
        ShadowMediaMetadataRetriever.addMetadata("/sdcard/short.mp4", MediaMetadataRetriever.METADATA_KEY_DURATION, "3500");
        ShadowMediaMetadataRetriever.addMetadata("/sdcard/blink.mp4", MediaMetadataRetriever.METADATA_KEY_DURATION, "800");
        ShadowMediaMetadataRetriever.addMetadata("/sdcard/gap.mp4", MediaMetadataRetriever.METADATA_KEY_DURATION, "3500");
        ShadowMediaMetadataRetriever.addFrame("/sdcard/gap.mp4", 2000001, ModuleHarness.frame(640, 360, Color.RED));

        // 8500 ms spans more than five frames, so maxSize caps the GIF at 5, each frame scaled to
        // width 160.
        ImageReader gif = gif("{videoUrl:'/sdcard/long.mp4', maxWidth:160, maxSize:5}");
        assertEquals(5, gif.getNumImages(true));
        assertEquals(160, gif.getWidth(0));
        // 3500 ms yields 3 frames, 800 ms yields none, and gap yields only the one frame it has.
        assertEquals(3, gif("{videoUrl:'/sdcard/short.mp4', maxWidth:160, maxSize:5}").getNumImages(true));
        assertEquals(0, gif("{videoUrl:'/sdcard/blink.mp4', maxWidth:160, maxSize:5}").getNumImages(true));
        assertEquals(1, gif("{videoUrl:'/sdcard/gap.mp4', maxWidth:160, maxSize:5}").getNumImages(true));

        // With no metadata registered, the call fails.
        module.jsmethod_getGif(engine.call("{videoUrl:'/sdcard/unknown.mp4'}"));
        assertFailed();
    }

    @Test
    public void getGifOfAPlaylistTakesOneFrameASegmentUpToMaxSizeAndFailsWithoutThePlaylist() throws Exception {
        // Four segments are listed, but frames exist for the first three only.
        String base = servePlaylists(4);
        for (int segment = 0; segment < 3; segment++) {
            ShadowMediaMetadataRetriever.addFrame(base + "/hls/low/seg" + segment + ".ts", 0,
                    ModuleHarness.frame(640, 360, segment % 2 == 0 ? Color.RED : Color.BLUE));
        }

        // maxSize 2 keeps two of the segment frames.
        ImageReader gif = gif("{videoUrl:'" + base + "/hls/master.m3u8', maxWidth:120, maxSize:2}");
        assertEquals(2, gif.getNumImages(true));
        assertEquals(120, gif.getWidth(0));
        // With maxSize 10, all three segments that have frames appear. The fourth segment has no
        // frame and adds none.
        assertEquals(3, gif("{videoUrl:'" + base + "/hls/master.m3u8', maxSize:10}").getNumImages(true));

        // A playlist URL the server does not know makes the call fail.
        module.jsmethod_getGif(engine.call("{videoUrl:'" + base + "/hls/missing.m3u8'}"));
        assertFailed();
    }

    /**
     * Serves a master playlist that names a nested one, with a query, of that many two-second
     * segments after a blank line; even segments are listed by absolute URL.
     */
    private String servePlaylists(int segments) throws IOException {
        // Port 0 lets the system pick a free port, which is read back below to form the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        StringBuilder nested = new StringBuilder("#EXTM3U\n\n");
        for (int segment = 0; segment < segments; segment++) {
            // Even segments get an absolute URL. Odd ones get a bare name that must resolve
            // against the nested playlist's directory, /hls/low/.
            nested.append("#EXTINF:2.0,\n").append(segment % 2 == 0 ? base + "/hls/low/" : "")
                    .append("seg").append(segment).append(".ts\n");
        }
        // The nested playlist is named by a relative path with a query string. Resolving it must
        // drop the query to reach /hls/low/.
        serve("/hls/master.m3u8", "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000\nlow/index.m3u8?v=1\n");
        // The end tag is appended after the loop, so all segment lines come before it.
        serve("/hls/low/index.m3u8", nested.append("#EXT-X-ENDLIST\n").toString());
        server.start();
        return base;
    }

    private void serve(String path, String body) {
        byte[] bytes = body.getBytes(UTF_8);
        server.createContext(path, exchange -> {
            // The length is given up front, the whole body is written, and then the exchange is
            // closed.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
    }

    private BufferedImage firstImage(String params) throws Exception {
        module.jsmethod_getFirstImage(engine.call(params));
        return ImageIO.read(new ByteArrayInputStream(decode(awaitReply())));
    }

    private ImageReader gif(String params) throws Exception {
        module.jsmethod_getGif(engine.call(params));
        // The JVM's GIF reader. getNumImages(true) scans the whole stream to count the frames.
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(ImageIO.createImageInputStream(new ByteArrayInputStream(decode(awaitReply()))));
        return reader;
    }

    private JSONObject awaitReply() throws InterruptedException {
        engine.awaitTasks();
        // Exactly one reply is expected per call. Removing it leaves the list empty for the next
        // call.
        assertEquals(1, engine.replies.size());
        return engine.replies.remove(0);
    }

    private void assertFailed() throws Exception {
        JSONObject reply = awaitReply();
        assertEquals(-1, reply.getInt("code"));
        assertEquals("获取失败!", reply.getString("msg"));
    }

    private static byte[] decode(JSONObject reply) throws JSONException {
        // A failure reply has no image, so success is asserted before decoding.
        assertEquals(0, reply.getInt("code"));
        return Base64.decode(reply.getString("base64"), Base64.DEFAULT);
    }
}
