/*
 * Stand-in for the hybrid-app engine's utilities (a host program that no registry serves).
 */
package com.uzmap.pkg.uzkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class UZUtility {

    /** The form of a real path that points into the app's assets. */
    public static final String ASSET_PREFIX = "file:///android_asset/";

    private static Context appContext;

    /** Called by the engine's web view when it is made. */
    public static void init(Context context) {
        appContext = context;
    }

    /** Decodes a picture from an asset path or a file path; null when it cannot be read. */
    public static Bitmap getLocalImage(String path) {
        if (!path.startsWith(ASSET_PREFIX)) {
            return BitmapFactory.decodeFile(path);
        }
        try (InputStream in = appContext.getAssets().open(path.substring(ASSET_PREFIX.length()))) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static String getExternalCacheDir() {
        return appContext.getExternalCacheDir().getAbsolutePath();
    }
}
