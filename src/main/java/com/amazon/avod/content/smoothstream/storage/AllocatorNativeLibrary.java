package com.amazon.avod.content.smoothstream.storage;

import com.amazon.avod.media.framework.libraries.LoadableNativeLibraryBase;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * The native memory allocator library (libAIVMemoryAllocator), which the native memory backed content store allocates fragments with.
 */
public class AllocatorNativeLibrary extends LoadableNativeLibraryBase {
    /**
     * The name of the native library to load; this class loads only this one library.
     */
    static final String LIBRARY_NAME = "AIVMemoryAllocator";

    @Override
    public List<String> getLibraryNames() {
        return ImmutableList.of(LIBRARY_NAME);
    }
}
