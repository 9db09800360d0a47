/*
 * Callback for the player view's back control, set through StandardVideoView.
 */
package com.dorrobex.module.tiny.listener;

public interface OnBackChangeListener {

    /** Called when the back control is used. */
    void onBack();
}
