/*
 * Checks that ActionRunnable hands its context and key to the owner, and that an exception thrown
 * by the owner does not escape run.
 */
package cn.jiguang.o;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ActionRunnableTest {

    @Test
    public void runsTheOwnerActionAndSwallowsWhatItThrows() {
        // Only the object's identity matters: the test checks that this same object reaches the
        // owner.
        final Context context = new ContextWrapper(null);
        final List<Object> calls = new ArrayList<>();
        a owner = new a() {
            @Override
            public void runWithContext(Context context, String key) {
                calls.add(context);
                calls.add(key);
                // Thrown after recording, so reaching the assertion proves that run swallowed it.
                throw new IllegalStateException("the owner's action failed");
            }
        };

        new ActionRunnable(owner, context, "push-key").run();

        assertEquals(List.of(context, "push-key"), calls);
    }
}
