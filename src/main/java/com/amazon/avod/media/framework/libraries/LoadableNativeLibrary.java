package com.amazon.avod.media.framework.libraries;

import java.util.List;

/**
 * A set of native libraries the player loads, in order, at start-up
 * (see {@link PlaybackNativeLibrariesLoader}).
 */
public interface LoadableNativeLibrary {
    /** @return the library names (without "lib" and ".so"), in the order they are loaded. */
    List<String> getLibraryNames();

    /** Called once after the libraries were loaded, before the player uses them. */
    void initialize();
}
