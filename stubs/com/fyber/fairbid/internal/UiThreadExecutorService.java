// Plain stand-in for the mediation host that loads the adapters; not the host's own code.
package com.fyber.fairbid.internal;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.TimeUnit;

/** The executor the host hands each adapter: its tasks run in order on the main looper. */
public class UiThreadExecutorService extends AbstractExecutorService {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean shutdown;

    @Override
    public void execute(Runnable task) {
        handler.post(task);
    }

    @Override
    public void shutdown() {
        shutdown = true;
    }

    @Override
    public List<Runnable> shutdownNow() {
        shutdown = true;
        return Collections.emptyList();
    }

    @Override
    public boolean isShutdown() {
        return shutdown;
    }

    @Override
    public boolean isTerminated() {
        return shutdown;
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) {
        return shutdown;
    }
}
