package com.amazon.coral.retry.future;

import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

/**
 * A function that produces a {@link CompletableFuture} for the given input.
 * @param <I> Input type
 * @param <O> Output type
 * @param <C> Call context type
 */
@FunctionalInterface
public interface CompletableFutureRetrySupportFunction<I, O, C> extends Function<I, CompletableFuture<O>> {
    @Override
    CompletableFuture<O> apply(I input);
}
