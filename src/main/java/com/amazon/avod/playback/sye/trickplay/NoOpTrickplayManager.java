/*
 * Trickplay manager that accepts a caching request and ignores it.
 */
package com.amazon.avod.playback.sye.trickplay;

public class NoOpTrickplayManager implements TrickplayManager {
    @Override
    public void startCaching()
    {
    }
}
