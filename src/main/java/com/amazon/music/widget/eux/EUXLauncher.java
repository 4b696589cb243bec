/*
 * Each navigation target throws UnsupportedOperationException by default, so a subclass overrides
 * only the destinations it supports, and calling any other one fails at runtime.
 */
package com.amazon.music.widget.eux;

/**
 * A facade for navigation from EarlyUserExperienceView (EUX).
 */
public abstract class EUXLauncher {

    public void launchHome() {
        throw new UnsupportedOperationException();
    }

    public void launchLibrary() {
        throw new UnsupportedOperationException();
    }

    public void launchPlaylists() {
        throw new UnsupportedOperationException();
    }

    public void launchStations() {
        throw new UnsupportedOperationException();
    }

    public void launchStore() {
        throw new UnsupportedOperationException();
    }
}
