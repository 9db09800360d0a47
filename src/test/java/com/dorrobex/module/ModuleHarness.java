/*
 * Gives tests an activity-hosted web view for modules to attach to. It builds script-call contexts
 * whose replies collect in one shared list, and lets a test wait for background tasks before
 * reading those replies.
 */
package com.dorrobex.module;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Looper;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;

/** The engine's part under Robolectric: an activity with a web view, and the script's calls and replies. */
class ModuleHarness {

    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final UZWebView webView = new UZWebView(activity);
    final List<JSONObject> replies = new ArrayList<>();

    /** The context of one script call with these params; its replies are kept in order. */
    UZModuleContext call(String params) throws JSONException {
        // Every call adds to the same replies list, so tests clear or remove entries between
        // calls.
        return new UZModuleContext(params, webView, replies::add);
    }

    /** Waits for the AsyncTasks started so far, then runs their onPostExecute. */
    void awaitTasks() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs one task at a time in submission order. This latch therefore opens
        // only after every task queued before it has finished its background work.
        AsyncTask.SERIAL_EXECUTOR.execute(latch::countDown);
        latch.await(30, TimeUnit.SECONDS);
        // AsyncTask results are posted to the main looper, which Robolectric runs only when idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Bitmap frame(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }
}
