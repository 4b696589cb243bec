/*
 * Contract for starting trickplay caching, with real and no-op implementations.
 */
package com.amazon.avod.playback.sye.trickplay;

public interface TrickplayManager
{
    void startCaching();
}
