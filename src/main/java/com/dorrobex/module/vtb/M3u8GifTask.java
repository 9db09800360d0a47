/*
 * Builds an animated GIF from an HLS playlist. doInBackground downloads the playlist over HTTP and
 * parses it into an M3U8 holding the base path plus one entry per segment URI with its #EXTINF
 * duration. If it meets a nested playlist, it switches to the first one through getM3U8ByURL.
 * onPostExecute takes the first frame of up to maxSize segments, and createGif scales them to
 * maxWidth, encodes them with maxFps as the frame delay and Base64-encodes the result for
 * success(json, true). Segment fetching and frame decoding run in onPostExecute, which AsyncTask
 * calls on the main thread.
 */
package com.dorrobex.module.vtb;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.util.Base64;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class M3u8GifTask extends AsyncTask<String, Integer, M3U8> {
    private String mUrl; // 视频地址
    private UZModuleContext mContext; // Context
    /**
     * maxWidth is the frame width in pixels, maxSize caps how many segments are sampled, and
     * maxFps is the value passed to setDelay.
     */
    private int maxWidth , maxSize,maxFps;
    public M3u8GifTask(UZModuleContext context,String url,int width,int size,int fps) {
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

    @Override
    protected M3U8 doInBackground(String... params) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
            // Anything other than HTTP 200, or an IOException, ends in null and so in code -1.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // Read after the response, getURL reflects any redirect HttpURLConnection
                // followed, so relative segment paths resolve against the final location.
                String realUrl = conn.getURL().toString();
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                float seconds = 0;
                // basepath keeps everything up to and including the last slash: a URL ending in
                // /v/index.m3u8 yields the prefix ending in /v/.
                String line = null, basepath = realUrl.substring(0, realUrl.lastIndexOf("/") + 1);
                M3U8 m3u8 = new M3U8();
                m3u8.setBasepath(basepath);

                while ((line = reader.readLine()) != null) {
                    // Only #EXTINF tags are used, and all other '#' lines and blank lines are
                    // skipped.
                    // "#EXTINF:9.5,title" is cut to "9.5", and an unparsable duration becomes 0.
                    if (line.startsWith("#") || line.trim().isEmpty()) {
                        if (line.startsWith("#EXTINF:")) {
                            line = line.substring(8);
                            int mIndex = line.indexOf(",");
                            if (mIndex != -1) {
                                line = line.substring(0, mIndex);
                            }
                        } else {
                            continue;
                        }
                        try {
                            seconds = Float.parseFloat(line);
                        } catch (Exception e) {
                            seconds = 0;
                        }
                    } else {
                        // A line whose path ends in "m3u8", whatever the query, is a nested
                        // playlist. The first one found replaces this result entirely, and segments
                        // gathered so far are dropped.
                        if (line.split("\\?")[0].endsWith("m3u8")) {
                            reader.close();
                            // Recursion through getM3U8ByURL follows the nested playlist, which
                            // may itself nest further; its relative path resolves against
                            // basepath.
                            return getM3U8ByURL(new URL(new URL(basepath), line).toString());
                        }
                        // Each URI line takes the last #EXTINF duration, and the value then
                        // resets, so a segment without its own tag gets 0.
                        m3u8.addTs(new M3U8.Ts(line, seconds));
                        seconds = 0;
                    }
                }
                reader.close();
                return m3u8;
            }
        } catch (IOException e) {
        }
        return null;
    }
    @Override
    protected void onPostExecute(M3U8 m3u8) {

        super.onPostExecute(m3u8);

        if (m3u8 != null) {
            try {
                List<M3U8.Ts> tsList = m3u8.getTsList();
                List<Bitmap> bs = new ArrayList<>();
                int lenght;
                // Only the first maxSize segments are sampled: 30 segments with maxSize 10 give at
                // most 10 frames, one per segment, each near that segment's start.
                if (tsList.size() > maxSize) {
                     lenght = maxSize;
                } else {
                    lenght = tsList.size();
                }
                for (int i = 0; i < lenght; i++) {
                    M3U8.Ts t = tsList.get(i);
                    String name = t.getFile();
                    // Segment names are resolved against basepath; absolute URLs stay as they are.
                    String url = new URL(new URL(m3u8.getBasepath()), name).toString();
                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    // Each segment gets its own retriever with an empty header map, released right
                    // after its single frame.
                    media.setDataSource( url, new Hashtable<String, String>());
                    Bitmap bitmap = media.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    media.release();
                    // A segment whose frame cannot be decoded is left out of the GIF.
                    if (bitmap != null) {
                        bs.add(bitmap);
                    }
                }
                // Frames are scaled inside createGif, not here.
                String base64 = createGif(bs);
                JSONObject json = new JSONObject();
                json.put("code", 0);
                json.put("base64",base64);
                mContext.success(json,true);
                // Returning here keeps the failure message below from also being sent.
                return;
            } catch (IOException e) {
            } catch (JSONException e) {
            } catch (RuntimeException e) {
                // The retriever throws for a segment it cannot open.
            }
        }
        // A playlist that cannot be fetched, or a segment that cannot be opened, is reported as
        // code -1.
        try {
            JSONObject json = new JSONObject();
            json.put("code", -1);
            json.put("msg", "获取失败!");
            mContext.success(json, true);
        } catch (JSONException e) {
        }
    }



    private String createGif(List<Bitmap> paths) throws IOException{

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        encoder.start(outputStream);
        // setRepeat(0) makes the GIF loop indefinitely.
        encoder.setRepeat(0);
        encoder.setDelay(maxFps);
        if(paths.size() > 0){
            for(int i = 0; i < paths.size(); i++){
                Bitmap bitmap = paths.get(i);
                // Each frame is scaled to maxWidth before it is added, in segment order.
                Bitmap resizeBm = resizeImage(bitmap);
                encoder.addFrame(resizeBm,true);
            }
        }
        encoder.finish();
        InputStream is = null;

        try {
            is = byte2Input(outputStream.toByteArray());
            byte[] bt = outputStream.toByteArray();
            // A short read-back of the encoded bytes returns null in place of a string.
            if (bt.length != is.read(bt, 0, bt.length)) {
                return null;
            }

            // Base64.DEFAULT breaks the encoded output into lines.
            return Base64.encodeToString(bt, Base64.DEFAULT);
        } finally {
            is.close();
        }
    }

    private Bitmap resizeImage(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth = maxWidth;
        // Integer division keeps the aspect ratio: 640x360 with maxWidth 160 gives 160 * 360 / 640
        // = 90, a 0.25 scale on both axes.
        int newHeight = maxWidth * height / width;

        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return resizedBitmap;
    }

    /**
     * Parses a playlist exactly as doInBackground does and returns null on a non-200 response or
     * an IOException.
     */
    private M3U8 getM3U8ByURL(String m3u8URL) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(m3u8URL).openConnection();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                String realUrl = conn.getURL().toString();
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                float seconds = 0;
                String line = null, basepath = realUrl.substring(0, realUrl.lastIndexOf("/") + 1);
                M3U8 m3u8 = new M3U8();
                m3u8.setBasepath(basepath);

                while ((line = reader.readLine()) != null) {
                    if (line.startsWith("#") || line.trim().isEmpty()) {
                        if (line.startsWith("#EXTINF:")) {
                            line = line.substring(8);
                            int mIndex = line.indexOf(",");
                            if (mIndex != -1) {
                                line = line.substring(0, mIndex);
                            }
                        } else {
                            continue;
                        }
                        try {
                            seconds = Float.parseFloat(line);
                        } catch (Exception e) {
                            seconds = 0;
                        }
                    } else {
                        // Each further nested playlist recurses again, resolved against this
                        // playlist's own base path.
                        if (line.split("\\?")[0].endsWith("m3u8")) {
                            reader.close();
                            return getM3U8ByURL(new URL(new URL(basepath), line).toString());
                        }
                        m3u8.addTs(new M3U8.Ts(line, seconds));
                        seconds = 0;
                    }
                }
                reader.close();
                return m3u8;
            }
        } catch (IOException e) {
        }
        return null;
    }

    /**
     * JPEG-encodes at quality 90 without scaling and returns the bytes as Base64, or null after a
     * short read-back.
     */
    private String base64String(Bitmap bitmap) throws IOException{
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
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
}
