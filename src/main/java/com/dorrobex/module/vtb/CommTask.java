/*
 * Grabs a single still from a video and returns it as a Base64 JPEG to the module callback.
 * doInBackground obtains the Bitmap in one of three ways. A widget asset is copied to the external
 * cache and read by getVideoThumb, a network URL is opened with an empty header map and sampled at
 * time 0, and any other path goes to getVideoThumb. onPostExecute runs on the main thread, scales
 * the still to maxWidth and encodes it as JPEG at quality 90. It reports {code: 0, base64} or
 * {code: -1, msg} through success(json, true).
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
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class CommTask extends AsyncTask<String, Integer, Bitmap> {

    private String mUrl; // 视频地址
    private UZModuleContext mContext; // Context
    /**
     * Target width in pixels; the height follows the frame's aspect ratio in resizeImage.
     */
    private int maxWidth ;

    /**
     * Sole constructor.
     */
    public CommTask(UZModuleContext context,String url,int width) {
        this.mUrl = url;
        this.mContext = context;
        this.maxWidth = width;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    // 在后台执行
    protected Bitmap doInBackground(String... params) {
        Bitmap bitmap = null;
        try {
            if (mUrl.startsWith("widget")){
                mUrl = mUrl.replace(":/","");
                File file = putAssetsToSDCard(mContext.getContext(),mUrl, UZUtility.getExternalCacheDir());
                if (file != null){
                    mUrl = file.getAbsolutePath();
                    bitmap = getVideoThumb(mUrl);
                }else{
                    bitmap = null;
                }
            }else if(mUrl.startsWith("http://") || mUrl.startsWith("https://") || mUrl.startsWith("widevine://")){
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                // Network sources use the setDataSource overload that takes request headers, here
                // an empty map.
                media.setDataSource(mUrl, new Hashtable<String, String>());
                // Time 0 with OPTION_CLOSEST_SYNC takes the sync frame nearest the start of the
                // video.
                bitmap = media.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                media.release();
            }else{
                bitmap =  getVideoThumb(mUrl);
            }
        } catch (IOException | RuntimeException e) {
            // The retriever throws for a source it cannot open; that is reported as code -1.
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        JSONObject json;
        try {
            if (bitmap != null){
                // Scaling and JPEG encoding run here on the main thread; an IOException from them
                // falls into the catch below, and no result is sent.
                String b = base64String(bitmap);
                json = new JSONObject();
                json.put("code", 0);
                json.put("base64",b);
                mContext.success(json,true);
            }else{
                json = new JSONObject();
                json.put("code", -1);
                json.put("msg", "获取失败!");
                mContext.success(json,true);
            }
        } catch (IOException e) {
        } catch (JSONException e) {
        }
    }


    private Bitmap getVideoThumb(String path) throws IOException {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(path );
        // With no arguments the retriever picks a representative frame from anywhere in the video,
        // unlike the network branch, which asks for the start.
        Bitmap bitmap = media.getFrameAtTime();
        media.release();
        return bitmap;
    }

    /**
     * Assets中文件全部复制到优先存储卡中
     * @param context     上下文
     * @param assetsPath  assetsPath路径
     * @param sdCardPath  sd卡路径
     */
    private  File putAssetsToSDCard(Context context, String assetsPath, String sdCardPath){
        File file = null;
        try {
            // An empty listing means assetsPath is a single file, copied once and reused
            // afterwards. A non-empty listing is a directory copied recursively, and the
            // directory's File is what gets returned.
            String[] mString = context.getAssets().list(assetsPath);
            if(mString.length==0){
                InputStream mIs = context.getAssets().open(assetsPath);
                byte[] mByte = new byte[1024];
                int bt = 0;
                // The name keeps the asset's leading slash, so only its base name is used and
                // assets with the same name share one cache file.
                file = new File(sdCardPath + File.separator + assetsPath.substring(assetsPath.lastIndexOf('/')));
                if(!file.exists()) {
                    file.createNewFile();
                }else{
                    mIs.close();
                    return file;
                }
                FileOutputStream fos = new FileOutputStream(file);
                while((bt = mIs.read(mByte))!=-1){
                    fos.write(mByte,0,bt);
                }
                fos.flush();
                mIs.close();
                fos.close();
                return file;
            }else{
                String s = sdCardPath+ File.separator +assetsPath;
                file = new File(s);
                if(!file.exists()){
                    file.mkdirs();
                }
                for(String StringFile:mString){
                    putAssetsToSDCard(context, assetsPath + File.separator + StringFile, s);
                }
            }
        } catch (Exception e) {
            // Any asset error yields null, which doInBackground passes on as a failed result. A
            // file left half written is deleted, so that a later call copies it again.
            if (file != null) {
                file.delete();
            }
            file = null;
        }
        return file;
    }

    private String base64String(Bitmap bitmap) throws IOException {

        // The bitmap is scaled before compression, so the JPEG is maxWidth pixels wide.
        Bitmap bitmap1 = resizeImage(bitmap);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap1.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        InputStream is = null;

        try {
            is = byte2Input(baos.toByteArray());
            byte[] bt = baos.toByteArray();
            // A short read of the encoded bytes returns null in place of a string.
            if (bt.length != is.read(bt, 0, bt.length)) {
                return null;
            }

            // Base64.DEFAULT breaks the encoded output into lines.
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
        // Integer division keeps the aspect ratio: 1920x1080 with maxWidth 480 gives 480 * 1080 /
        // 1920 = 270 and a scale of 0.25 on both axes.
        int newHeight = maxWidth * height / width;

        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return resizedBitmap;
    }
}
