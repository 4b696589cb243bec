package com.amazon.avod.playerheuristics;

import com.amazon.avod.media.framework.libraries.LoadableNativeLibrary;

/**
 * Dagger module of the player heuristics: adds the native heuristics library to the libraries the player loads.
 */
public class PlayerHeuristicsModule_Dagger {
    /**
     * Each call returns a new instance.
     */
    LoadableNativeLibrary providePlayerHeuristicsNativeLibrary() {
        // The provider keeps no reference to the library it returns.
        return new PlayerHeuristicsNativeLibrary();
    }
}
