package com.google.devtools.build.android.desugar.runtime;

/**
 * Stands in for the desugar runtime's ThrowableExtension, which the Android build tools put into
 * an app and which no repository serves. The code calls only printStackTrace.
 */
public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
