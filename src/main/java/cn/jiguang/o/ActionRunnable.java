/*
 * Wraps an owner, a context and a key so that the owner's runWithContext can be handed on as a
 * Runnable, with any Throwable printed rather than thrown.
 */
package cn.jiguang.o;

import android.content.Context;

public final class ActionRunnable implements Runnable {
    final a owner;
    private Context context;
    private String key;

    ActionRunnable(a owner, Context context, String key) {
        this.owner = owner;
        this.context = context;
        this.key = key;
    }

    @Override
    public final void run() {
        // Catching Throwable keeps a failure in runWithContext from escaping run and reaching the
        // thread that executes it.
        try {
        	this.owner.runWithContext(this.context, this.key);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
