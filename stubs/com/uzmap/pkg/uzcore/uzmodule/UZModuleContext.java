/*
 * Stand-in for the hybrid-app engine's call context (a host program that no registry serves):
 * the params of one script call, and the callback that the script gave for the reply.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

public class UZModuleContext extends JSONObject {

    private static final String WIDGET_SCHEME = "widget://";

    private final UZWebView webView;
    private final Consumer<JSONObject> callback;

    public UZModuleContext(String params, UZWebView webView, Consumer<JSONObject> callback) throws JSONException {
        super(params);
        this.webView = webView;
        this.callback = callback;
    }

    public Context getContext() {
        return webView.getActivity();
    }

    /** Maps widget://a/b to the app's widget folder in assets; other paths are already real. */
    public String makeRealPath(String path) {
        if (path.startsWith(WIDGET_SCHEME)) {
            return UZUtility.ASSET_PREFIX + "widget/" + path.substring(WIDGET_SCHEME.length());
        }
        return path;
    }

    /**
     * The delete flag is ignored in this stub and the callback stays usable, unlike the engine,
     * which drops the script's callback when delete is true.
     */
    public void success(JSONObject json, boolean delete) {
        callback.accept(json);
    }
}
