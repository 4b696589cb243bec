package com.amazon.avod.content.dash.quality.heuristic;

/**
 * How the heuristics compute the timeout of a fragment download. The native heuristics take it by ordinal, so the
 * order of the constants is part of their contract.
 */
public enum TimeoutStrategy {
    /** The timeout follows the duration of content buffered ahead of the play head. */
    BUFFERED_DURATION
}
