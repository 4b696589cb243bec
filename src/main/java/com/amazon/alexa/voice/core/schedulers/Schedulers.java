/*
 * Gives static access to four shared schedulers: io, main, immediate and serial. Each is created
 * on first request and reused by later calls. Each Plugin holds a default factory, an optional
 * hook factory that wins when set, and the cached scheduler. The hook is consulted only while
 * nothing is cached, so it must be in place before the first call to take effect.
 */
package com.amazon.alexa.voice.core.schedulers;

import android.os.Looper;

import com.amazon.alexa.voice.core.Factory;
import com.amazon.alexa.voice.core.Scheduler;
import com.amazon.alexa.voice.core.internal.util.Preconditions;

public final class Schedulers {

    /**
     * Lazily creates a value, using the hook factory instead of the default one when it is set.
     */
    static class Plugin<T> {

        private final Factory<T> factory;

        private Factory<T> hookFactory;
        private T value;

        public Plugin(final Factory<T> factory) {
            this.factory = factory;
        }

        /**
         * Synchronized so that threads racing on the first call still create just one instance.
         */
        public synchronized T get() {
            if (value == null) {
                final Factory<T> factory = hookFactory != null ? hookFactory : this.factory;

                value = factory.create();
                // A null from the factory is rejected; value stays unset, so the next call tries
                // to create it again.
                Preconditions.notNull(value, "value == null");
            }

            return value;
        }
    }

    private static final Plugin<Scheduler> IO_SCHEDULER =
            new Plugin<>(new Factory<Scheduler>() {

                @Override
                public Scheduler create() {
                    return new ThreadPoolScheduler(Integer.MAX_VALUE);
                }
            });

    private static final Plugin<Scheduler> MAIN_SCHEDULER =
            new Plugin<>(new Factory<Scheduler>() {

                @Override
                public Scheduler create() {
                    // Bound to the main looper, so scheduled work runs on the Android main thread.
                    return new HandlerScheduler(Looper.getMainLooper());
                }
            });

    private static final Plugin<Scheduler> IMMEDIATE_SCHEDULER =
            new Plugin<>(new Factory<Scheduler>() {

                @Override
                public Scheduler create() {
                    return new ImmediateScheduler();
                }
            });

    private static final Plugin<Scheduler> SERIAL_SCHEDULER =
            new Plugin<>(new Factory<Scheduler>() {

                @Override
                public Scheduler create() {
                    return new SingleThreadScheduler();
                }
            });

    private Schedulers() {
        // Throwing also blocks instantiation through reflection.
        throw new IllegalStateException("No instances!");
    }

    public static Scheduler immediate() {
        return IMMEDIATE_SCHEDULER.get();
    }

    public static Scheduler io() {
        return IO_SCHEDULER.get();
    }

    public static Scheduler main() {
        return MAIN_SCHEDULER.get();
    }

    /**
     * Returns the serial {@link  Scheduler} which will only run a single operation at a time.
     */
    public static Scheduler serial() {
        return SERIAL_SCHEDULER.get();
    }
}
