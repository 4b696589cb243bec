package com.amazon.identity.auth.device;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes threads named after the pool they serve, numbered in the order they are made.
 */
public class NamedThreadFactory implements ThreadFactory {
    public final String name;
    private final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // Numbering starts at 1 and never repeats within one factory, e.g. "pool-1", then
        // "pool-2".
        return new Thread(runnable, name + "-" + count.incrementAndGet());
    }
}
