package com.amazon.avod.qos.reporter;

/**
 * The heuristics platform whose settings a playback reports it played with.
 */
public enum HeuristicPlatform {
    /** The Miyagi heuristics (settings handed out by the playback optimization service). */
    Miyagi
}
