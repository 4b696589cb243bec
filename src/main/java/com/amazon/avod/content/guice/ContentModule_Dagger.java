/*
 * Supplies the content storage objects. Some methods build a new store or allocator from the
 * arguments passed in. Others hand back the object they receive, typed as a broader interface. The
 * file-backed store is the hub: the single-file and memory-backed stores take it as a constructor
 * argument, and the same object is also offered as a MediaComponent. The memory-backed store also
 * needs a MemoryAllocator, which is built on the playback native libraries loader. The companion
 * factory classes call these methods and supply their arguments.
 */
package com.amazon.avod.content.guice;

import android.content.Context;

import com.amazon.avod.content.ContentStore;
import com.amazon.avod.content.smoothstream.storage.AllocatorNativeLibrary;
import com.amazon.avod.content.smoothstream.storage.CompositeSmoothStreamingContentStore;
import com.amazon.avod.content.smoothstream.storage.DynamicManifestContentStore;
import com.amazon.avod.content.smoothstream.storage.FileBackedContentStore;
import com.amazon.avod.content.smoothstream.storage.MemoryAllocator;
import com.amazon.avod.content.smoothstream.storage.MemoryBackedContentStore;
import com.amazon.avod.content.smoothstream.storage.NativeMemoryAllocatorJni;
import com.amazon.avod.content.smoothstream.storage.SmoothStreamingContentStore;
import com.amazon.avod.content.smoothstream.storage.singlefile.SingleFileContentStore;
import com.amazon.avod.media.framework.MediaComponent;
import com.amazon.avod.media.framework.libraries.LoadableNativeLibrary;
import com.amazon.avod.media.framework.libraries.PlaybackNativeLibrariesLoader;
import com.amazon.avod.media.framework.network.MultiNetworkHistoryManager;
import com.amazon.avod.media.framework.network.NetworkHistoryManager;
import com.amazon.avod.media.framework.platform.FileSystem;

import java.util.concurrent.ExecutorService;

import javax.annotation.Nonnull;

/**
 * Module providing the content storage components.
 */
public class ContentModule_Dagger {
    /**
     * Adds no behaviour. The multi-network manager passed in is returned as is, so callers asking
     * for NetworkHistoryManager get that same object.
     */
    NetworkHistoryManager provideNetworkHistoryManager(final MultiNetworkHistoryManager multiNetworkHistoryManager) {
        return multiNetworkHistoryManager;
    }

    /**
     * Returns the composite store it is given, typed as ContentStore. The next method returns an
     * argument of the same type, typed as SmoothStreamingContentStore.
     */
    ContentStore provideContentStore(final CompositeSmoothStreamingContentStore smoothStreamingContentStore) {
        return smoothStreamingContentStore;
    }

    SmoothStreamingContentStore provideSmoothStreamingContentStore(final CompositeSmoothStreamingContentStore
            smoothStreamingContentStore) {
        return smoothStreamingContentStore;
    }

    /**
     * Uses new on every call and keeps no reference, so each call yields a distinct store.
     */
    FileBackedContentStore provideFileBackedComponentContentStore(final Context applicationContext,
                                                                  final FileSystem fileSystem,
                                                                  final ExecutorService executorService) {
        return new FileBackedContentStore(applicationContext, fileSystem, executorService);
    }

    /**
     * Wraps the given file-backed store rather than building its own, so that store must be
     * obtained first.
     */
    SingleFileContentStore provideSingleFileComponentContentStore(
            final FileBackedContentStore fileBackedContentStore) {
        return new SingleFileContentStore(fileBackedContentStore);
    }

    @Nonnull
    DynamicManifestContentStore provideManifestComponentContentStore() {
        return new DynamicManifestContentStore();
    }

    /**
     * The memory-backed store below depends on this allocator.
     */
    MemoryAllocator provideMemoryAllocator(@Nonnull final PlaybackNativeLibrariesLoader nativeLibrariesLoader) {
        return new NativeMemoryAllocatorJni(nativeLibrariesLoader);
    }

    MemoryBackedContentStore provideMemoryBackedComponentContentStore(
            final MemoryAllocator allocator,
            final FileBackedContentStore fileBackedContentStore) {
        return new MemoryBackedContentStore(allocator, fileBackedContentStore);
    }

    /**
     * Creates no new object; the file-backed store itself is returned as the MediaComponent.
     */
    MediaComponent providesMediaComponent(@Nonnull final FileBackedContentStore fileBackedContentStore) {
        return fileBackedContentStore;
    }

    /**
     * Takes no arguments and returns a new instance on each call.
     */
    LoadableNativeLibrary providesMemoryAllocatorNativeLibrary() {
        return new AllocatorNativeLibrary();
    }
}
