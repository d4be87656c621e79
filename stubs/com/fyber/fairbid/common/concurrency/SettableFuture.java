// Plain stand-in for the mediation host that loads the adapters; not the host's own code.
package com.fyber.fairbid.common.concurrency;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

/** A future that its producer completes once, with a value or an exception. */
public class SettableFuture<V> {
    /** Holds the outcome; a.c() tells whether one was set. */
    public final Holder<V> a = new Holder<>();

    public static <V> SettableFuture<V> create() {
        return new SettableFuture<>();
    }

    public boolean set(V value) {
        return a.complete(value);
    }

    public boolean setException(Throwable throwable) {
        return a.completeExceptionally(throwable);
    }

    public boolean isDone() {
        return a.c();
    }

    public V get() throws InterruptedException, ExecutionException {
        return a.get();
    }

    public static final class Holder<V> extends CompletableFuture<V> {
        public boolean c() {
            return isDone();
        }
    }
}
