package com.fensarel.safeguard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import server.AppServer;

/** Shared by the tests: the server replacement, and waiting for answers from other threads. */
public final class TestSupport {

    private static AppServer server;

    public static synchronized AppServer server() throws Exception {
        if (server == null) {
            server = AppServer.start(AppServer.PORT);
        }
        return server;
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets other threads (OkHttp, EventBus posters) answer until the condition holds, 10 s at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
