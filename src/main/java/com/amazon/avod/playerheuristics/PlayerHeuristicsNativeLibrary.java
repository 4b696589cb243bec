package com.amazon.avod.playerheuristics;

import com.amazon.avod.media.framework.libraries.LoadableNativeLibraryBase;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * The native player heuristics library (libAIVHeuristics): the bitrate selection heuristics.
 */
public class PlayerHeuristicsNativeLibrary extends LoadableNativeLibraryBase {
    /**
     * Given without the "lib" prefix that the file name libAIVHeuristics carries.
     */
    static final String LIBRARY_NAME = "AIVHeuristics";

    @Override
    public List<String> getLibraryNames() {
        // Only this one library is listed.
        return ImmutableList.of(LIBRARY_NAME);
    }
}
