package com.amazon.avod.media.playback.avsync;

import com.google.common.base.Preconditions;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the renderers' debug information of a playback, per kind, in the order it is reported.
 */
public class RendererDebugTracker {
    /**
     * LinkedHashMap keeps kinds in the order first reported, for toString. Guarded by this.
     */
    private final Map<String, StringBuilder> mDebugInfo = new LinkedHashMap<>();

    /**
     * Appends {@code info} to what is held for the kind {@code type}.
     */
    public synchronized void updateDebugInfo(final String type, final String info) {
        // A null type is refused. A null info is appended as the text "null".
        Preconditions.checkNotNull(type, "type");
        StringBuilder builder = mDebugInfo.get(type);
        if (builder == null) {
            builder = new StringBuilder();
            mDebugInfo.put(type, builder);
        }
        builder.append(info);
    }

    @Override
    public synchronized String toString() {
        return mDebugInfo.toString();
    }
}
