/*
 * Builds a thumbnail for an HLS stream in two phases. The background phase downloads the playlist,
 * keeps each segment URI with the duration from the preceding #EXTINF tag, and follows the first
 * nested playlist through getM3U8ByURL, which repeats the same parsing. The resulting M3U8, or
 * null, is passed to onPostExecute. There the first segment's first frame is resized to maxWidth,
 * JPEG-encoded, Base64-encoded and sent through mContext.success.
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
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches an HLS playlist off the UI thread, takes the first frame of its first segment, and
 * reports it as a Base64 JPEG with code 0. Any failure is reported as code -1.
 */
public class M3u8Task extends AsyncTask<String, Integer, M3U8> {

    private UZModuleContext mContext;
    private String mUrl;
    /**
     * Target thumbnail width in pixels; resizeImage derives the height from the frame's aspect
     * ratio, so a larger value upscales the frame.
     */
    private int maxWidth;

    public M3u8Task(UZModuleContext context, String url, int width){
        this.mUrl = url;
        this.mContext = context;
        this.maxWidth = width;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected M3U8 doInBackground(String... params) {
        BufferedReader reader = null;
        String basepath = null;
        M3U8 m3U8 = null;
        try {
            URL u = new URL(mUrl);
            HttpURLConnection conn = (HttpURLConnection)u.openConnection();
            if(conn.getResponseCode()!=HttpURLConnection.HTTP_OK){
                return null;
            }
            String realUrl = conn.getURL().toString();
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            basepath = realUrl.substring(0, realUrl.lastIndexOf("/") + 1);
            m3U8 = new M3U8();
            m3U8.setBasepath(basepath);
            String line = null;
            // Holds the latest #EXTINF duration until the next URI line consumes it, then is reset
            // so that a segment without its own tag gets 0.
            float duration = 0f;
            while((line = reader.readLine())!=null){
                // Tags and blank lines never become segments; only #EXTINF is parsed.
                if(line.startsWith("#") || line.trim().isEmpty()){
                    if(line.startsWith("#EXTINF:")){
                        // Strips the 8-character "#EXTINF:" prefix and any title after the comma.
                        // Example: "#EXTINF:9.97,intro" becomes "9.97" and parses to 9.97f;
                        // unparseable text gives 0.
                        line = line.substring(8);
                        int mIndex = line.indexOf(",");
                        if(mIndex != -1){
                            line = line.substring(0, mIndex);
                        }
                        try{
                            duration = Float.parseFloat(line);
                        }catch (Exception e){
                            duration = 0f;
                        }
                    }
                    continue;
                }
                // A nested playlist (its path ends in m3u8, whatever the query) replaces the whole
                // result, dropping any segments already collected. Only the first one is followed.
                if(line.split("\\?")[0].endsWith("m3u8")){
                    // nested playlist: resolve it against the current base path
                    String anthorURL = new URL(new URL(basepath), line).toString();
                    // May return null, which replaces the partial result and is reported as a
                    // failure.
                    m3U8 = getM3U8ByURL(anthorURL);
                    break;
                }
                else {
                    m3U8.addTs(new M3U8.Ts(line, duration));
                    duration = 0f;
                }
            }
            reader.close();
        }catch (IOException e){
            return null;
        }
        return m3U8;
    }

    @Override
    protected void onPostExecute(M3U8 m3U8) {
        super.onPostExecute(m3U8);
        if (m3U8!=null){
            try {
                // Only the first segment is sampled, resolved against the base path of the
                // playlist that listed it. A playlist without segments, a segment that cannot be
                // opened and a frame that cannot be decoded all throw here.
                M3U8.Ts ts = m3U8.getTsList().get(0);
                String file = ts.getFile();
                String mVideoPath = new URL(new URL(m3U8.getBasepath()), file).toString();
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                media.setDataSource(mVideoPath, new Hashtable<String, String>());
                // Asks for the sync frame nearest time 0. If no frame comes back, the null bitmap
                // fails inside resizeImage and is caught as a RuntimeException.
                Bitmap bitmap = media.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                media.release();
                String base64String = base64String(bitmap);
                JSONObject object = new JSONObject();
                object.put("code",0);
                object.put("base64",base64String);
                this.mContext.success(object,true);
                return;
            } catch (IOException | JSONException | RuntimeException e) {

            }
        }
        // Reached when the playlist result was null or when any step of the success path threw.
        try {
            JSONObject json = new JSONObject();
            json.put("code", -1);
            json.put("msg", "获取失败!");
            mContext.success(json, true);
        } catch (JSONException e) {
        }
    }

    /**
     * Parses the nested playlist like doInBackground, but with a base path taken from this
     * playlist's own final URL. Its segments therefore resolve relative to the nested playlist's
     * location. Nested playlists inside it are followed recursively in the same way.
     */
    private M3U8 getM3U8ByURL(String url){
        BufferedReader reader = null;
        String basepath = null;
        M3U8 m3U8 = null;
        try {
            URL u = new URL(url);
            HttpURLConnection conn = (HttpURLConnection)u.openConnection();
            if(conn.getResponseCode()!=HttpURLConnection.HTTP_OK){
                return null;
            }
            String realUrl = conn.getURL().toString();
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            basepath = realUrl.substring(0, realUrl.lastIndexOf("/") + 1);
            m3U8 = new M3U8();
            m3U8.setBasepath(basepath);
            String line = null;
            float duration = 0f;
            while((line = reader.readLine())!=null){
                if(line.startsWith("#") || line.trim().isEmpty()){
                    if(line.startsWith("#EXTINF:")){
                        line = line.substring(8);
                        int mIndex = line.indexOf(",");
                        if(mIndex != -1){
                            line = line.substring(0, mIndex);
                        }
                        try{
                            duration = Float.parseFloat(line);
                        }catch (Exception e){
                            duration = 0f;
                        }
                    }
                    continue;
                }
                if(line.split("\\?")[0].endsWith("m3u8")){
                    String anthorURL = new URL(new URL(basepath), line).toString();
                    m3U8 = getM3U8ByURL(anthorURL);
                    break;
                }
                else {
                    m3U8.addTs(new M3U8.Ts(line, duration));
                    duration = 0f;
                }
            }
            reader.close();
        }catch (IOException e){
            return null;
        }
        return m3U8;
    }

    /**
     * Encodes the resized frame as JPEG at quality 90. The bytes are read back through a stream
     * into a same-sized copy, and null is returned if the read comes up short. Base64.DEFAULT
     * inserts line breaks into the output.
     */
    private String base64String(Bitmap icon)  throws IOException{
        Bitmap bitmap = resizeImage(icon);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        InputStream input = null;
        try {
            input = byte2Input(baos.toByteArray());
            byte[] buffer = baos.toByteArray();
            if (buffer.length != input.read(buffer, 0, buffer.length)) {
                return null;
            }
            return  Base64.encodeToString(buffer,Base64.DEFAULT);
        } finally {
            if (null != input) {
                input.close();
            }
        }
    }

    private InputStream byte2Input(byte[] buf) {
        return new ByteArrayInputStream(buf);
    }

    /**
     * Scales both axes by maxWidth/width; the integer division is applied to the height. Example:
     * 1280x720 with maxWidth 320 gives newHeight 320*720/1280 = 180 and a scale of 0.25 on each
     * axis.
     */
    private Bitmap resizeImage(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth = maxWidth;
        int newHeight = maxWidth * height / width;
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);


        // The matrix applies the scale to the whole source bitmap, and true enables filtering
        // while scaling.
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width,
                height, matrix, true);
        return resizedBitmap;
    }
}
