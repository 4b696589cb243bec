/*
 * Creates a new SmoothStreamNativeLibrary, typed as LoadableNativeLibrary, on each provider call.
 */
package com.amazon.avod.playback.smoothstream;

import com.amazon.avod.media.framework.libraries.LoadableNativeLibrary;

public class SmoothStreamModule_Dagger {

    LoadableNativeLibrary provideSmoothStreamNativeLibrary() {
        return new SmoothStreamNativeLibrary();
    }
}
