package com.melrenex.das18;

import android.os.Looper;

import com.melrenex.das18.backend.Backend;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/** Base of the app's tests: the backend replacement runs, and the main looper can be run until a condition holds. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final Backend backend = Backend.start();

    /** Runs the main looper (where the app's network callbacks land) until the condition holds, at most 10 s. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
