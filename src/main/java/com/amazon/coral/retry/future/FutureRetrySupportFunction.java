package com.amazon.coral.retry.future;

import java.util.concurrent.Future;
import java.util.function.Function;

/**
 * A function that produces a {@link Future} for the given input.
 * @param <I> Input type
 * @param <O> Output type
 * @param <C> Call context type
 */
@FunctionalInterface
public interface FutureRetrySupportFunction<I, O, C> extends Function<I, Future<O>> {
    /**
     * Like the completable variant, C does not appear in this signature.
     */
    @Override
    Future<O> apply(I input);
}
