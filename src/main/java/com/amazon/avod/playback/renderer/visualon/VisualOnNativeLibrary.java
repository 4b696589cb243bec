/*
 * Names the native libraries that make up the VisualOn renderer for the shared native library
 * loading base class. It can be built from the media system's shared context, from which it takes
 * the application context, or from a context directly.
 */
package com.amazon.avod.playback.renderer.visualon;

import android.content.Context;

import com.amazon.avod.media.framework.MediaSystemSharedContext;
import com.amazon.avod.media.framework.libraries.LoadableNativeLibraryBase;
import com.google.common.collect.Lists;

import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

/**
 * Represents the native VisualOn renderer library.
 */
public class VisualOnNativeLibrary extends LoadableNativeLibraryBase {
    public static final String NATIVE_RENDERER_LIBRARY = "AIVVisualOnRenderer";
    private static final String NATIVE_VO_ENGINE_LIBRARY = "voOSCEngine";
    public static final String PLAY_READY_LIBRARY = "AIVPlayReadyLicensing";

    private final Context mContext;

    @Inject
    public VisualOnNativeLibrary(@Nonnull final MediaSystemSharedContext sharedContext) {
        this(sharedContext.getAppContext());
    }

    public VisualOnNativeLibrary(@Nonnull final Context context) {
        mContext = context;
    }

    /**
     * Returns a new mutable list on each call, ordered as PlayReady licensing, then the VisualOn
     * engine, then the renderer.
     */
    @Override
    public List<String> getLibraryNames() {
        return Lists.newArrayList(PLAY_READY_LIBRARY, NATIVE_VO_ENGINE_LIBRARY, NATIVE_RENDERER_LIBRARY);
    }
}
