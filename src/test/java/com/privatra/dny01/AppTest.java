package com.privatra.dny01;

import android.os.Looper;

import org.junit.After;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.util.function.BooleanSupplier;

import bookserver.BookServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the book server stand-in runs on a free loopback port and the app reads its
 * address from the dny01.server setting, which is set before any app class reads it.
 */
@RunWith(AppTest.Runner.class)
public abstract class AppTest {
    /**
     * Leaves the server's classes to the test's own class loader, so that the server started here
     * is the one BookServer's static test methods (lastCode, credit, balance) reach from a test.
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            // Without this exclusion the server and the test would see different copies of
            // BookServer, so lastCode, credit and balance would read a server the app never talks
            // to.
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("bookserver").build();
        }
    }

    static {
        // The server starts only once per JVM. Port 0 picks a free port. The property must be set
        // before any app class reads it.
        if (System.getProperty("dny01.server") == null) {
            System.setProperty("dny01.server", BookServer.start(0).baseUrl());
        }
    }

    /** Lets answers still on their way land in this test, where the screens that asked for them live. */
    @After
    public void letAnswersLand() throws InterruptedException {
        // Ten rounds of 30 ms give about 300 ms for late answers to land in this test rather than
        // in the next one.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Answers come back on real threads and are handed to the main looper: run it until done holds. */
    protected static void waitFor(BooleanSupplier done) {
        // Waits give up after 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The looper is idled before the check so that answers already posted count on the
            // first pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
