package com.elterel.testing;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Gives the test JVM the default handler that Android always has for a thread's uncaught
 * exception, before the app's CrashHandler wraps it: the crash is reported and the run goes on,
 * instead of the CrashHandler ending the whole JVM when it finds no handler to hand on to.
 */
public class CrashListener extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        // Installed when the run starts, before any test code, so an app CrashHandler installed
        // later finds this handler and hands crashes on.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            System.err.println("app crash in thread " + thread.getName() + ":");
            error.printStackTrace();
        });
    }
}
