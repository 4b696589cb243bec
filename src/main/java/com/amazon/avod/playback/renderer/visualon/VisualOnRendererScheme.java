/*
 * Plugs the VisualOn renderer into the renderer-scheme contract and pairs it with the software
 * PlayReady DRM framework. The expected order is initialize, then isAvailable. Initialize stores
 * the shared context, file system and libraries loader and builds the capability detector and DRM
 * framework. isAvailable checks the APK assets for the license file and caches the status that
 * getAvailabilityStatus later returns. createRenderer builds a fresh renderer from the state
 * captured in initialize, using the renderer type fixed at construction.
 */
package com.amazon.avod.playback.renderer.visualon;

import android.content.Context;
import android.content.res.AssetManager;

import com.amazon.avod.drm.SoftwarePlayReadyDrmFramework;
import com.amazon.avod.drm.SoftwarePlayReadyNativeLibrary;
import com.amazon.avod.media.framework.MediaSystemSharedContext;
import com.amazon.avod.media.framework.config.profiles.ThirdPartyProfileName;
import com.amazon.avod.media.framework.libraries.LoadableNativeLibrary;
import com.amazon.avod.media.framework.libraries.PlaybackNativeLibrariesLoader;
import com.amazon.avod.media.framework.platform.FileSystem;
import com.amazon.avod.media.framework.profiling.MediaProfiler;
import com.amazon.avod.media.playback.support.AvailabilityCode;
import com.amazon.avod.media.playback.support.AvailabilityStatus;
import com.amazon.avod.media.playback.support.DeviceCapabilityDetector;
import com.amazon.avod.media.playback.support.DrmFramework;
import com.amazon.avod.media.playback.support.RendererScheme;
import com.amazon.avod.media.playback.support.RendererSchemeOverrides;
import com.amazon.avod.media.playback.support.VideoRenderer;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;

import java.io.IOException;
import java.util.Set;

import javax.annotation.Nonnull;

/**
 * Renderer scheme backed by the VisualOn renderer and the software PlayReady DRM framework.
 */
public class VisualOnRendererScheme implements RendererScheme {

    private static final RendererSchemeType mRendererSchemeType = RendererSchemeType.VISUAL_ON;
    /**
     * Name of the license asset that must sit at the root of the APK assets for the scheme to
     * report itself available; isAvailable looks it up by exact name.
     */
    @VisibleForTesting
    static final String LICENSE_ASSET_FILENAME = "voVidDec.dat";

    private final VisualOnRendererType mRendererType;
    /**
     * This field and the ones after it stay null until initialize runs; mAvailabilityStatus stays
     * null until isAvailable runs.
     */
    private MediaSystemSharedContext mContext;
    private PlaybackNativeLibrariesLoader mLibrariesLoader;
    private VisualOnDeviceCapabilityDetector mCapabilityDetector;
    private SoftwarePlayReadyDrmFramework mDrmFramework;
    private FileSystem mFileSystem;
    private AvailabilityStatus mAvailabilityStatus;

    /**
     * Construct a new VisualOnRendererScheme using the software VisualOn renderer type.
     */
    public VisualOnRendererScheme() {
        this(VisualOnRendererType.SOFTWARE);
    }

    /**
     * Construct a new VisualOnRendererScheme but specify which type of VisualOn renderer to use.
     *
     * @param rendererType The type of VisualOn renderer to use.
     */
    public VisualOnRendererScheme(@Nonnull final VisualOnRendererType rendererType) {
        mRendererType = Preconditions.checkNotNull(rendererType, "rendererType");
    }

    /**
     * Rejects a null context, file system or libraries loader with a message naming the argument,
     * then creates the DRM framework and initializes it right away; the profiler and overrides
     * arguments are not used here.
     */
    @Override
    public void initialize(@Nonnull final MediaSystemSharedContext context,
                           @Nonnull final MediaProfiler mediaProfiler,
                           @Nonnull final FileSystem fileSystem,
                           @Nonnull final PlaybackNativeLibrariesLoader nativeLibrariesLoader,
                           @Nonnull final RendererSchemeOverrides overrides) {
        mContext = Preconditions.checkNotNull(context, "context");
        mFileSystem = Preconditions.checkNotNull(fileSystem, "fileSystem");
        mLibrariesLoader = Preconditions.checkNotNull(nativeLibrariesLoader, "librariesLoader");

        // The capability detector and the DRM framework share the same libraries loader passed in
        // here.
        mCapabilityDetector = new VisualOnDeviceCapabilityDetector(mLibrariesLoader);

        mDrmFramework = new SoftwarePlayReadyDrmFramework(context.getAppContext(), mFileSystem, mLibrariesLoader);
        mDrmFramework.initialize();
    }

    @Override
    @Nonnull
    public AvailabilityStatus isAvailable(@Nonnull final Context appContext) {
        final AssetManager assetManager = appContext.getAssets();

        // See if the license file is available within the APK Asset directory.
        boolean passwordFileExists = true;
        // Lists the root asset directory; an IOException from the listing counts as the file being
        // absent, so the missing-asset code is reported instead of an exception.
        try {
            final Set<String> assetFiles = ImmutableSet.copyOf(assetManager.list(""));
            passwordFileExists = assetFiles.contains(LICENSE_ASSET_FILENAME);
        } catch (final IOException e) {
            passwordFileExists = false;
        }

        // The status is cached so getAvailabilityStatus can return it without repeating the asset
        // scan.
        if (passwordFileExists) {
            mAvailabilityStatus = new AvailabilityStatus(AvailabilityCode.AVAILABLE, ThirdPartyProfileName.SD, false);
        } else {
            mAvailabilityStatus = new AvailabilityStatus(AvailabilityCode.VISUAL_ON_LICENSE_ASSET_MISSING);
        }

        return mAvailabilityStatus;
    }

    @Override
    @Nonnull
    public AvailabilityStatus getAvailabilityStatus() {
        // Throws IllegalStateException if isAvailable has never run, since that is the only place
        // the status is set.
        Preconditions.checkState(mAvailabilityStatus != null, "Must call isAvailable() before calling getAvailabilityStatus()");
        return mAvailabilityStatus;
    }

    @Override
    @Nonnull
    public Set<LoadableNativeLibrary> getNativeLibraries() {
        // Builds a new two-element set on each call: the VisualOn library, built from the current
        // mContext, and the software PlayReady library.
        return ImmutableSet.<LoadableNativeLibrary>of(
                new VisualOnNativeLibrary(mContext),
                new SoftwarePlayReadyNativeLibrary()
        );
    }

    @Override
    @Nonnull
    public DrmFramework getDrmFramework() {
        return mDrmFramework;
    }

    @Override
    @Nonnull
    public RendererSchemeType getSchemeType() {
        return mRendererSchemeType;
    }

    @Override
    @Nonnull
    public VideoRenderer createRenderer() {
        // Each call returns a new renderer that shares the context, file system and libraries
        // loader captured by initialize and uses the renderer type chosen at construction.
        return new VisualOnRenderer(mContext, mRendererType, mFileSystem, mLibrariesLoader);
    }

    @Nonnull
    @Override
    public DeviceCapabilityDetector getCapabilityDetector() {
        return mCapabilityDetector;
    }

    /**
     * Nothing in this scheme needs resetting.
     */
    @Override
    public void notifyReset() {
        // No op
    }
}
