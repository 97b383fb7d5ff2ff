package com.sydelio.zydriver;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The backend stand-in for the tests: one server on a free port for the whole run, its address
 * set before the request classes load, its data reseeded by each test.
 */
public class Backend {
    public static BackendServer server;

    static {
        try {
            server = BackendServer.start(0);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("zydriver.host", "http://127.0.0.1:" + server.getPort() + "/");
    }

    /**
     * Runs the step with the server stopped, then starts it again on the same port.
     */
    public static void offline(Runnable step) {
        int port = server.getPort();
        server.stop();
        try {
            step.run();
        } finally {
            try {
                server = BackendServer.start(port);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Runs the main looper until the condition holds, as replies arrive from the server; its clock
     * moves on 10 ms a round, for the replies that are posted with a delay.
     */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for the app");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
