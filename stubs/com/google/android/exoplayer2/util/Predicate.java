// Stand-in for ExoPlayer 2.7's util.Predicate, which ExoPlayer 2.14.2 (the version served) no longer has:
// its successor is Guava's Predicate, which this extends, so a 2.7 predicate can be handed to 2.14.2 APIs.
package com.google.android.exoplayer2.util;

public interface Predicate<T> extends com.google.common.base.Predicate<T> {

    /** Whether the input passes. */
    boolean evaluate(T input);

    @Override
    default boolean apply(T input) {
        return evaluate(input);
    }
}
