/*
 * Declares the one native library behind the OpenMAX IL renderer, as a single-name list for its
 * base class.
 */
package com.amazon.avod.playback.renderer.tate;

import com.amazon.avod.media.framework.libraries.LoadableNativeLibraryBase;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * The native OpenMAX-IL renderer library behind {@link OMXILRendererJni}.
 */
public class OMXILNativeLibrary extends LoadableNativeLibraryBase {
    static final String LIBRARY_NAME = "AIVOMXILRenderer";

    @Override
    public List<String> getLibraryNames() {
        // The immutable one-entry list cannot have names added or removed by callers.
        return ImmutableList.of(LIBRARY_NAME);
    }
}
