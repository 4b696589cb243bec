package com.amazon.avod.media.playback.support;

import android.content.Context;

import com.amazon.avod.media.framework.MediaSystemSharedContext;
import com.amazon.avod.media.framework.libraries.LoadableNativeLibrary;
import com.amazon.avod.media.framework.libraries.PlaybackNativeLibrariesLoader;
import com.amazon.avod.media.framework.platform.FileSystem;
import com.amazon.avod.media.framework.profiling.MediaProfiler;
import com.amazon.avod.playback.renderer.RendererSchemeType;

import java.util.Set;

/**
 * A way of rendering (decoder plus DRM) the player can use on this device. The player asks each
 * scheme whether it is available and builds its renderers with the chosen one.
 */
public interface RendererScheme extends ResetObserver {
    /** Prepares the scheme; called once before any other use. */
    void initialize(MediaSystemSharedContext context, MediaProfiler mediaProfiler, FileSystem fileSystem,
            PlaybackNativeLibrariesLoader nativeLibrariesLoader, RendererSchemeOverrides rendererSchemeOverrides);

    /** Works out, and remembers, whether the scheme can run on this device. */
    AvailabilityStatus isAvailable(Context context);

    /** @return the availability found by the last {@link #isAvailable} call. */
    AvailabilityStatus getAvailabilityStatus();

    /** @return the native libraries the scheme needs loaded. */
    Set<LoadableNativeLibrary> getNativeLibraries();

    /**
     * The DRM framework that this scheme's renderers are built with.
     */
    DrmFramework getDrmFramework();

    /**
     * Identifies this scheme among the renderer schemes the player can choose from.
     */
    RendererSchemeType getSchemeType();

    /**
     * The detector this scheme uses to judge what the device can do.
     */
    DeviceCapabilityDetector getCapabilityDetector();

    /** @return a new renderer of this scheme. */
    VideoRenderer createRenderer();

    /** Tells the scheme the player was reset, so it can drop state it holds. */
    void notifyReset();
}
