package com.amazon.avod.smoothstream;

import com.amazon.avod.media.framework.libraries.LoadableNativeLibraryBase;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * The native DASH library (libAIVDash): the DASH manifest parser and the MP4 fragment parser.
 */
public class DashNativeLibrary extends LoadableNativeLibraryBase {
    static final String LIBRARY_NAME = "AIVDash";

    @Override
    public List<String> getLibraryNames() {
        // DASH needs only this one library; the list is immutable, so callers cannot add to it.
        return ImmutableList.of(LIBRARY_NAME);
    }
}
