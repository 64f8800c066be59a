/*
 * Stand-in for the desugar runtime's ThrowableExtension (com.google.devtools.build.android.desugar.runtime),
 * written from this app's calls (HomeFragment, TopScrollService): only printStackTrace(Throwable).
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    /** Prints the throwable's stack trace (with causes and suppressed exceptions) to standard error. */
    public static void printStackTrace(Throwable throwable) {
        // A null throwable prints "null"; the desugar runtime throws NullPointerException.
        if (throwable == null) {
            System.err.println("null");
            return;
        }
        throwable.printStackTrace();
    }
}
