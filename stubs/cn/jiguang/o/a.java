/*
 * Stand-in for the push SDK's owner type (outside code that no registry serves). The push SDK
 * hands in the concrete owner whose action an ActionRunnable runs.
 */
package cn.jiguang.o;

import android.content.Context;

public abstract class a {

    public abstract void runWithContext(Context context, String key);
}
