/*
 * Lets the web layer play a video. showInView builds an embedded player from a JSON rect and
 * options, inserts it into the current window and reports completion through the callback context,
 * while showFullScreen passes the same kind of input to a full-screen activity. start, stop and
 * remove act on the player from the latest showInView call, so they do nothing until it has run.
 * Paths beginning with "widget" are local: covers are resolved to a real path, and videos are
 * copied out of the assets into the external cache dir so the player gets a file path.
 */
package com.dorrobex.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorrobex.module.tiny.FullPlayActivity;
import com.dorrobex.module.tiny.PlayerManager;
import com.dorrobex.module.tiny.VideoPlayerView;
import com.dorrobex.module.tiny.listener.OnStateChangeListener;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class YJTinyPlayerModule extends UZModule {

    /**
     * Null until showInView first runs. start, stop, remove and onClean check it for null and
     * otherwise use it.
     */
    private VideoPlayerView demoVideoView;

    public YJTinyPlayerModule(UZWebView webView) {
        super(webView);
    }

    public void jsmethod_showInView(final UZModuleContext context) {

        // A missing rect becomes empty, so every value below falls back to its default: x and y
        // are 0, and w and h fill the parent.
        JSONObject rect = context.optJSONObject("rect");
        if (rect == null) {
            rect = new JSONObject();
        }

        boolean fixed = context.optBoolean("fixed", true);
        String fixedOn = context.optString("fixedOn");
        String title = context.optString("title", "标题");
        String coverUrl = context.optString("coverUrl");
        String videoUrl = context.optString("videoUrl");
        boolean autoPlay = context.optBoolean("autoPlay", false);

        int x = rect.optInt("x", 0);
        int y = rect.optInt("y", 0);
        String ws = rect.optString("w", "auto");
        String hs = rect.optString("h", "auto");
        // Only the exact string "auto", which is also the default, gives MATCH_PARENT. Any other
        // value is read as an int, so w:300 gives a width of 300.
        int w = TextUtils.equals(ws, "auto") ? ViewGroup.LayoutParams.MATCH_PARENT : rect.optInt("w");
        int h = TextUtils.equals(hs, "auto") ? ViewGroup.LayoutParams.MATCH_PARENT : rect.optInt("h");

        demoVideoView = new VideoPlayerView(context());
        // A "widget" prefix marks a local image, which is loaded as a bitmap from its real path.
        // Anything else is passed to the thumb view as a URL.
        if (coverUrl.startsWith("widget")) {
            String realPath = context.makeRealPath(coverUrl);
            Bitmap bitmap = UZUtility.getLocalImage(realPath);
            demoVideoView.getThumbImageView().setImageBitmap(bitmap);
        } else {
            demoVideoView.getThumbImageView().setImageUrl(coverUrl);
        }

        if (videoUrl.startsWith("widget")) {
            videoUrl = videoUrl.replace(":/", "");
            File file = putAssetsToSDCard(context(), videoUrl, UZUtility.getExternalCacheDir());
            if (file != null) {
                videoUrl = file.getAbsolutePath();
            }
        }

        demoVideoView.bind(videoUrl, title, false);

        // Only completion is reported: when it happens, the callback gets code 0 and a message.
        demoVideoView.setOnStateChangeListener(new OnStateChangeListener() {
            @Override
            public void onComplete() {
                try {
                    JSONObject json = new JSONObject();
                    json.put("code", 0);
                    json.put("msg", "播放完毕!");
                    context.success(json, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });

        // Position comes from margins in a FrameLayout, so x and y are offsets from the top-left
        // corner.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, h);
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;

        insertViewToCurWindow(demoVideoView, layoutParams, fixedOn, fixed);

        // Playback starts only after the view has been inserted.
        if (autoPlay) {
            demoVideoView.startPlayVideo();
        }

    }

    /**
     * Unlike showInView, the cover stays a path string rather than a bitmap, and demoVideoView is
     * left untouched.
     */
    public void jsmethod_showFullScreen(final UZModuleContext context) {

        String title = context.optString("title", "标题");
        String coverUrl = context.optString("coverUrl");
        String videoUrl = context.optString("videoUrl");
        if (coverUrl.startsWith("widget")) {
            coverUrl = context.makeRealPath(coverUrl);
        }

        if (videoUrl.startsWith("widget")) {
            videoUrl = videoUrl.replace(":/", "");
            File file = putAssetsToSDCard(context(), videoUrl, UZUtility.getExternalCacheDir());
            if (file != null) {
                videoUrl = file.getAbsolutePath();
            }
        }
        boolean autoPlay = context.optBoolean("autoPlay", false);

        FullPlayActivity.actionStart(context(), title, coverUrl, videoUrl, autoPlay);
    }

    public void jsmethod_start(UZModuleContext context) {
        if (demoVideoView != null) {
            demoVideoView.startPlayVideo();
        }
    }

    public void jsmethod_stop(UZModuleContext context) {
        if (demoVideoView != null) {
            demoVideoView.stopPlayVideo();
        }
    }

    /**
     * Releases the shared PlayerManager and then detaches the view. The field keeps its reference
     * afterwards.
     */
    public void jsmethod_remove(UZModuleContext context) {
        if (demoVideoView != null) {
            PlayerManager.getInstance().release();
            removeViewFromCurWindow(demoVideoView);
        }
    }

    /**
     * Does the same as remove when the module is cleaned up.
     */
    @Override
    public void onClean() {
        if (demoVideoView != null) {
            PlayerManager.getInstance().release();
            removeViewFromCurWindow(demoVideoView);
        }
    }

    /**
     * 把Assets里面的视频文件转存到SD卡
     *
     * @param assetsPath assets目录的子目录，即文件路径
     * @param sdCardPath sd卡目录
     */
    private File putAssetsToSDCard(Context context, String assetsPath, String sdCardPath) {
        File file = null;
        try {
            // For a file the list is empty, which sends it to the copy branch. A directory lists
            // its entries.
            String[] mString = context.getAssets().list(assetsPath);// 获取assets目录下的所有文件及目录名
            if (mString.length == 0) {// 如果是文件
                InputStream mIs = context.getAssets().open(assetsPath);
                byte[] mByte = new byte[1024];
                int bt = 0;
                // 判断文件是否存在，不存在就创建一个
                file = new File(sdCardPath + File.separator + assetsPath.substring(assetsPath.lastIndexOf('/')));
                // An existing file is reused as it is, without comparing its content.
                if (!file.exists()) {
                    file.createNewFile();
                    FileOutputStream fos = new FileOutputStream(file);
                    while ((bt = mIs.read(mByte)) != -1) { // 写入到SD卡
                        fos.write(mByte, 0, bt);
                    }
                    fos.flush();
                    fos.close();
                }
                mIs.close();
            } else {// 如果是目录
                // Directories are mirrored under sdCardPath and each entry is handled recursively.
                // The directory File is returned, not any copied file.
                String subDir = sdCardPath + File.separator + assetsPath;// 生成子目录
                file = new File(subDir);
                if (!file.exists()) {
                    file.mkdirs();
                }
                for (String sub : mString) { // 循环处理子目录和子文件
                    putAssetsToSDCard(context, assetsPath + File.separator + sub, subDir);
                }
            }
        } catch (Exception ex) {
            // Any failure returns null, and callers then keep their own path. A file left half
            // written is deleted, so that a later call copies it again.
            if (file != null) {
                file.delete();
            }
            file = null;
        }
        return file;
    }

}
