/*
 * Keeps one process-wide single-thread ExecutorService. The static initializer builds the only
 * instance, and its constructor publishes itself as INSTANCE.
 */
package com.evnelor.android.media;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.internal.Intrinsics;

final class MediaPlayerExecutor {

    public static MediaPlayerExecutor INSTANCE;

    private static ExecutorService executorService;

    static {
        new MediaPlayerExecutor();
    }

    private MediaPlayerExecutor() {
        INSTANCE = this;
        // A single worker thread runs submitted tasks one at a time, in submission order.
        ExecutorService service = Executors.newSingleThreadExecutor();
        Intrinsics.checkNotNullExpressionValue(service, "Executors.newSingleThreadExecutor()");
        executorService = service;
    }

    public final ExecutorService getExecutorService() {
        return executorService;
    }
}
