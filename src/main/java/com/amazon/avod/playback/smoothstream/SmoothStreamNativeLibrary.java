package com.amazon.avod.playback.smoothstream;

import com.amazon.avod.media.framework.libraries.LoadableNativeLibraryBase;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * The native smooth streaming library (libAIVSmoothStream): the smooth streaming manifest parser.
 */
public class SmoothStreamNativeLibrary extends LoadableNativeLibraryBase {
    static final String LIBRARY_NAME = "AIVSmoothStream";

    @Override
    public List<String> getLibraryNames() {
        // The only library listed. The returned list is immutable, so callers cannot add to it.
        return ImmutableList.of(LIBRARY_NAME);
    }
}
