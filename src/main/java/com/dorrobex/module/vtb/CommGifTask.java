/*
 * Turns the opening seconds of a video into an animated GIF and hands it, Base64-encoded, to the
 * module callback. doInBackground resolves the source, copying a widget asset into the directory
 * from UZUtility.getExternalCacheDir() first. getVideoThumb then samples frames one second apart
 * and scales each to maxWidth, and createGif encodes them with maxFps as the frame delay.
 * onPostExecute runs on the main thread and reports {code: 0, base64} or {code: -1, msg} through
 * success(json, true). It treats a null string from the background step as failure.
 */
package com.dorrobex.module.vtb;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.util.Base64;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommGifTask extends AsyncTask<String, Integer, String> {

    private String mUrl; // 视频地址
    private UZModuleContext mContext; // Context
    /**
     * maxWidth is the output frame width in pixels, maxSize caps the number of sampled frames, and
     * maxFps is the value passed to the encoder's setDelay.
     */
    private int maxWidth , maxSize,maxFps;

    /**
     * Sole constructor.
     */
    public CommGifTask(UZModuleContext context,String url,int width,int size,int fps) {
        this.mUrl = url;
        this.mContext = context;
        this.maxWidth = width;
        this.maxSize = size;
        this.maxFps = fps;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    // 在后台执行
    protected String doInBackground(String... params) {
        String base64 = null;
        try {
            if (mUrl.startsWith("widget")){
                mUrl = mUrl.replace(":/","");
                // The retriever is given a plain file path, so the asset is first copied out to a
                // real file; a null result means the copy failed.
                File file = putAssetsToSDCard(mContext.getContext(),mUrl, UZUtility.getExternalCacheDir());
                if (file != null){
                    mUrl = file.getAbsolutePath();
                    List<Bitmap> bs = getVideoThumb(mUrl);
                    base64 = createGif(bs);
                }else{
                    base64 = null;
                }
            }else if(mUrl.startsWith("http://") || mUrl.startsWith("https://") || mUrl.startsWith("widevine://")){
                List<Bitmap> bs = getVideoThumb(mUrl);
                base64 = createGif(bs);
            }else{
                List<Bitmap> bs = getVideoThumb(mUrl);
                base64 = createGif(bs);
            }
        } catch (IOException | RuntimeException e) {
            // The retriever throws for a source it cannot open, and a missing duration fails to
            // parse; both are reported as code -1.
        }
        return base64;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        JSONObject json;
        try {
            if (s != null){
                json = new JSONObject();
                json.put("code", 0);
                json.put("base64",s);
                mContext.success(json,true);
            }else{
                json = new JSONObject();
                json.put("code", -1);
                json.put("msg", "获取失败!");
                mContext.success(json,true);
            }
        } catch (JSONException e) {
        }
    }


    private String createGif(List<Bitmap> paths) throws IOException{

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        encoder.start(outputStream);
        // setRepeat(0) makes the GIF loop indefinitely, and frames are added in list order.
        encoder.setRepeat(0);
        encoder.setDelay(maxFps);
        if(paths.size() > 0){
            for(int i = 0; i < paths.size(); i++){
                Bitmap bitmap = paths.get(i);
                encoder.addFrame(bitmap,true);
            }
        }
        encoder.finish();
        InputStream is = null;

        try {
            is = byte2Input(outputStream.toByteArray());
            byte[] bt = outputStream.toByteArray();
            // The encoded bytes are read back into bt; a short read returns null, which
            // onPostExecute reports as code -1.
            if (bt.length != is.read(bt, 0, bt.length)) {
                return null;
            }

            // Base64.DEFAULT breaks the encoded output into lines.
            return Base64.encodeToString(bt, Base64.DEFAULT);
        } finally {
            is.close();
        }
    }

    private List<Bitmap> getVideoThumb(String path) throws IOException {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        if(path.startsWith("http://") || path.startsWith("https://") || path.startsWith("widevine://")) {

            media.setDataSource(path, new Hashtable<String, String>());
        }else{
            media.setDataSource(path);
        }
        String durationText = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // METADATA_KEY_DURATION is in milliseconds, so duration / 1000 below is whole seconds.
        int duration = Integer.parseInt(durationText);
        int size ;
        // One frame per second, capped at maxSize. With maxSize 10, a 60000 ms clip gives 6000 >
        // 1000 and size 10, while a 5000 ms clip gives 500 and size 5. A maxSize of 0 divides by
        // zero, which doInBackground catches as a failure.
        if (duration / maxSize > 1000) {
            size = maxSize;
        } else {
            size = duration / 1000;
        }
        List<Bitmap> bs = new ArrayList<>();
        // Samples start at second 0 and step one second, so a long clip contributes only its first
        // maxSize seconds, not frames spread over its length.
        for (int i = 0; i < size; i++) {
            // getFrameAtTime takes microseconds, so this requests second i plus 1 µs.
            // OPTION_CLOSEST_SYNC returns the nearest sync frame, so neighbouring samples can be
            // identical.
            // A frame that cannot be decoded is left out of the GIF.
            Bitmap b = media.getFrameAtTime(i * 1000 * 1000 + 1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (b != null) {
                Bitmap nb = resizeImage(b);
                bs.add(nb);
            }
        }
        // release frees the retriever's native resources once all frames are taken.
        media.release();
        return bs;
    }

    /**
     * Assets中文件全部复制到优先存储卡中
     *
     * @param context     上下文
     * @param assetsPath  assetsPath路径
     * @param sdCardPath  sd卡路径
     */
    private File putAssetsToSDCard(Context context, String assetsPath, String sdCardPath) {
        // AssetManager.list returns an empty array for a file, so the first branch copies one
        // file. A non-empty array means a directory, which is recreated and copied entry by entry
        // through recursion. A copy already present in the cache is returned without being
        // rewritten.
        File file = null;
        try {
            String[] mString = context.getAssets().list(assetsPath);
            if (mString.length == 0) {
                InputStream mIs = context.getAssets().open(assetsPath);
                byte[] mByte = new byte[1024];
                int bt = 0;
                // substring keeps the leading slash, so "widget/res/a.mp4" becomes sdCardPath +
                // "/" + "/a.mp4"; assets sharing a file name map to one cache file.
                file = new File(sdCardPath + File.separator + assetsPath.substring(assetsPath.lastIndexOf('/')));
                if (!file.exists()) {
                    file.createNewFile();
                } else {
                    mIs.close();
                    return file;
                }
                FileOutputStream fos = new FileOutputStream(file);
                while ((bt = mIs.read(mByte)) != -1) {
                    fos.write(mByte, 0, bt);
                }
                fos.flush();
                mIs.close();
                fos.close();
                return file;
            } else {
                // For a directory the returned File is the directory itself, not any of the files
                // copied into it.
                String s = sdCardPath + File.separator + assetsPath;
                file = new File(s);
                if (!file.exists()) {
                    file.mkdirs();
                }
                for (String StringFile : mString) {
                    putAssetsToSDCard(context, assetsPath + File.separator + StringFile, s);
                }
            }
        } catch (Exception e) {
            // Any failure returns null, which the caller reports as a failed extraction. A file
            // left half written is deleted, so that a later call copies it again.
            if (file != null) {
                file.delete();
            }
            file = null;
        }
        return file;
    }

    private String base64String(Bitmap bitmap) throws IOException {

        // The still is scaled to maxWidth and stored as JPEG at quality 90 before Base64 encoding.
        Bitmap bitmap1 = resizeImage(bitmap);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap1.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        InputStream is = null;

        try {
            is = byte2Input(baos.toByteArray());
            byte[] bt = baos.toByteArray();
            if (bt.length != is.read(bt, 0, bt.length)) {
                return null;
            }

            return Base64.encodeToString(bt, Base64.DEFAULT);
        } finally {
            is.close();
        }
    }
    private InputStream byte2Input(byte[] buf) {
        return new ByteArrayInputStream(buf);
    }

    private Bitmap resizeImage(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth = maxWidth;
        // Height keeps the aspect ratio with integer division: a 1280x720 frame with maxWidth 320
        // gives 320 * 720 / 1280 = 180, so both scale factors are 0.25.
        int newHeight = maxWidth * height / width;

        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // createBitmap applies the scaling matrix with filtering enabled over the whole source
        // area.
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return resizedBitmap;
    }
}
