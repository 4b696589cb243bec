package com.amazon.avod.drm;

import com.amazon.avod.media.framework.libraries.LoadableNativeLibraryBase;
import com.amazon.avod.playback.renderer.visualon.VisualOnNativeLibrary;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * The native software PlayReady licensing library, needed by the renderer schemes that decrypt with software
 * PlayReady.
 */
public class SoftwarePlayReadyNativeLibrary extends LoadableNativeLibraryBase {
    /**
     * Uses the VisualOn renderer's PlayReady library name, so the name is kept in one place.
     */
    @Override
    public List<String> getLibraryNames() {
        return ImmutableList.of(VisualOnNativeLibrary.PLAY_READY_LIBRARY);
    }
}
