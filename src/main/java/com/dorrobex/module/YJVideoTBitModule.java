/*
 * Gives the web layer a first frame or a GIF taken from a video. Each method reads its options
 * with defaults and runs a task, choosing the m3u8 variant when the URL ends in "m3u8" and the
 * common one otherwise. The tasks receive the callback context, so they report the results.
 */
package com.dorrobex.module;

import com.dorrobex.module.vtb.CommGifTask;
import com.dorrobex.module.vtb.CommTask;
import com.dorrobex.module.vtb.M3u8GifTask;
import com.dorrobex.module.vtb.M3u8Task;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

public class YJVideoTBitModule extends UZModule {

    public YJVideoTBitModule(UZWebView webView) {
        super(webView);
    }

    public void jsmethod_getFirstImage(UZModuleContext context) {
        String videoUrl = context.optString("videoUrl");
        int maxWidth = context.optInt("maxWidth", 320);

        // The test is case-sensitive and checks only the exact ending, so ".m3u8?x=1" goes to
        // CommTask.
        if (videoUrl.endsWith("m3u8")) {
            new M3u8Task(context, videoUrl, maxWidth).execute();
        } else {
            new CommTask(context, videoUrl, maxWidth).execute();
        }
    }

    public void jsmethod_getGif(UZModuleContext context) {
        String videoUrl = context.optString("videoUrl");
        int maxWidth = context.optInt("maxWidth", 320);
        // The defaults are 10 and 200, and how these numbers are read is decided by the tasks.
        int maxSize = context.optInt("maxSize", 10);
        int maxFps = context.optInt("maxFps", 200);

        if (videoUrl.endsWith("m3u8")) {
            new M3u8GifTask(context, videoUrl, maxWidth, maxSize, maxFps).execute();
        } else {
            new CommGifTask(context, videoUrl, maxWidth, maxSize, maxFps).execute();
        }
    }
}
