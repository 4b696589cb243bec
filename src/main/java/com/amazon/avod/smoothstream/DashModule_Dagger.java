package com.amazon.avod.smoothstream;

import com.amazon.avod.media.framework.libraries.LoadableNativeLibrary;

/**
 * Dagger module of DASH playback: adds the native DASH library to the libraries the player loads.
 */
public class DashModule_Dagger {
    /**
     * Each call returns a new instance.
     */
    LoadableNativeLibrary provideDashNativeLibrary() {
        // Typed as the base library type, so callers see only the loadable-library contract.
        return new DashNativeLibrary();
    }
}
