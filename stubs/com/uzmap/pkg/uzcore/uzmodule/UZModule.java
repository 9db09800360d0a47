/*
 * Stand-in for the hybrid-app engine's module base class (a host program that no registry
 * serves). The engine makes a module on its web view and calls its jsmethod_* methods.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.uzmap.pkg.uzcore.UZWebView;

public class UZModule {

    private final UZWebView webView;

    public UZModule(UZWebView webView) {
        this.webView = webView;
    }

    public Activity context() {
        return webView.getActivity();
    }

    /** Adds the view to the current window; this window is the only one, so fixedOn and fixed change nothing. */
    public void insertViewToCurWindow(View view, ViewGroup.LayoutParams params, String fixedOn, boolean fixed) {
        webView.addView(view, params);
    }

    public void removeViewFromCurWindow(View view) {
        webView.removeView(view);
    }

    /** Called by the engine when the window closes. */
    public void onClean() {
    }
}
