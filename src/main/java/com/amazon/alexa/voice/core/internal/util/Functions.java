package com.amazon.alexa.voice.core.internal.util;

import com.amazon.alexa.voice.core.Action;
import com.amazon.alexa.voice.core.Consumer;
import com.amazon.alexa.voice.core.Scheduler;

import java.util.concurrent.Callable;

/**
 * Utilities for generating action, callable, and consumer instances.
 */
public final class Functions {

    /**
     * Shared stateless instances, so the empty variants allocate nothing.
     */
    private static final Action EMPTY_ACTION = new Action() {

        @Override
        public void call() throws Exception {
            // Intentionally blank
        }

    };

    private static final Consumer<Object> EMPTY_CONSUMER = new Consumer<Object>() {

        @Override
        public void accept(Object v) throws Exception {
            // Intentionally blank
        }

    };

    /**
     * Calls the consumer and then the action; if the consumer throws, the action is not called.
     */
    static class ActionConsumer<T> implements Consumer<T> {

        private final Consumer<T> consumer;
        private final Action action;

        public ActionConsumer(final Consumer<T> consumer, final Action action) {
            this.consumer = consumer;
            this.action = action;
        }

        @Override
        public void accept(final T value) throws Exception {
            consumer.accept(value);
            action.call();
        }

    }

    static class JustValue<T> implements Callable<T> {

        private final T value;

        public JustValue(final T value) {
            this.value = value;
        }

        @Override
        public T call() throws Exception {
            return value;
        }

    }

    static class ScheduledAction implements Action {

        private final Action action;
        private final Scheduler scheduler;

        public ScheduledAction(final Action action, final Scheduler scheduler) {
            this.action = action;
            this.scheduler = scheduler;
        }

        /**
         * Returns as soon as the task is scheduled; exceptions from the action are rethrown
         * wrapped in a RuntimeException on the scheduler's thread, not to this caller.
         */
        @Override
        public void call() throws Exception {
            scheduler.schedule(new Runnable() {

                @Override
                public void run() {
                    try {
                        action.call();
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }

            });
        }

    }

    static class ScheduledConsumer<T> implements Consumer<T> {

        private final Consumer<T> consumer;
        private final Scheduler scheduler;

        public ScheduledConsumer(final Consumer<T> consumer, final Scheduler scheduler) {
            this.consumer = consumer;
            this.scheduler = scheduler;
        }

        /**
         * The value is captured and delivered later on the scheduler; any checked exception is
         * wrapped in a RuntimeException when it runs.
         */
        @Override
        public void accept(final T value) throws Exception {
            scheduler.schedule(new Runnable() {

                @Override
                public void run() {
                    try {
                        consumer.accept(value);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }

            });
        }

    }

    private Functions() {
        throw new IllegalStateException("No instances!");
    }

    /**
     * Creates and returns a action consumer, based on the specified consumer and action.
     *
     * @param consumer The consumer.
     * @param action A action to be invoked after the consumer.
     * @param <T> The type of values accepted by the consumer.
     * @return A action consumer, based on the specified consumer and action.
     */
    public static <T> Consumer<T> actionConsumer(final Consumer<T> consumer, final Action action) {
        return new ActionConsumer<>(consumer, action);
    }

    /**
     * Returns a action that does nothing when called.
     *
     * @return A action that does nothing when called.
     */
    public static Action emptyAction() {
        return EMPTY_ACTION;
    }

    /**
     * Returns a consumer that does nothing when invoked.
     *
     * @param <T> The type of values accepted by the consumer.
     * @return A consumer that does nothing when invoked.
     */
    public static <T> Consumer<T> emptyConsumer() {
        // The cast is unchecked but harmless because the consumer ignores its argument.
        @SuppressWarnings("unchecked")
        final Consumer<T> consumer = (Consumer<T>) EMPTY_CONSUMER;
        return consumer;
    }

    /**
     * Creates and returns a callable object that returns the specified value when called.
     *
     * @param value The value.
     * @param <T> The type of value to return.
     * @return A callable object that returns the specified value when called.
     */
    public static <T> Callable<T> justCallable(final T value) {
        return new JustValue<>(value);
    }

    /**
     * Creates and returns a scheduled action, based on the specified action and scheduler.
     *
     * @param action The action.
     * @param scheduler The scheduler.
     * @return A scheduled action, based on the specified action and scheduler.
     */
    public static Action scheduledAction(final Action action, final Scheduler scheduler) {
        return new ScheduledAction(action, scheduler);
    }

    /**
     * Creates and returns a scheduled consumer, based on the specified consumer and scheduler.
     *
     * @param consumer The consumer.
     * @param scheduler The scheduler.
     * @param <T> The type of values accepted by the consumer.
     * @return A scheduled consumer, based on the specified consumer and scheduler.
     */
    public static <T> Consumer<T> scheduledConsumer(final Consumer<T> consumer, final Scheduler scheduler) {
        return new ScheduledConsumer<>(consumer, scheduler);
    }

}
