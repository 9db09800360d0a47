/*
 * Stand-in for the hybrid-app engine's web view (a host program that no registry serves): the
 * engine's current window, a FrameLayout that makes itself the content of the app's activity.
 */
package com.uzmap.pkg.uzcore;

import android.app.Activity;
import android.widget.FrameLayout;

import com.uzmap.pkg.uzkit.UZUtility;

public class UZWebView extends FrameLayout {

    private final Activity activity;

    public UZWebView(Activity activity) {
        super(activity);
        this.activity = activity;
        UZUtility.init(activity.getApplicationContext());
        activity.setContentView(this);
    }

    public Activity getActivity() {
        return activity;
    }
}
