package com.amazon.video.sdk.avod.playbackclient.subtitle.views.util;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.amazon.avod.playbackclient.subtitle.SubtitlePresetSource;
import com.amazon.avod.playbackclient.subtitle.views.util.EdgeRenderer;
import com.amazon.avod.playbackclient.subtitle.views.util.SubtitleRenderPreset;
import com.amazon.avod.playbackclient.subtitle.views.util.SubtitleRenderPresets;
import com.amazon.video.sdk.avod.playbackclient.subtitle.SubtitleDefaults;
import com.google.common.collect.ImmutableList;

/**
 * Utility class used for retrieving possible default subtitle presets used by the device.
 */
public class SubtitleRenderPresetsDeviceRetriever {

    /**
     * Shared instance; the class holds no state, so sharing it is fine.
     */
    public static final SubtitleRenderPresetsDeviceRetriever DEFAULT_RETRIEVER = new SubtitleRenderPresetsDeviceRetriever();

    /**
     * Use default typeface.
     */
    private static final Typeface DEFAULT_TYPEFACE = Typeface.DEFAULT;

    /**
     * Use default (null) icon.
     */
    protected static final Drawable ICON = null;

    /**
     * @return a {@link SubtitleRenderPresets} object that holds only the single preset provided
     */
    protected static SubtitleRenderPresets fromSinglePreset(final SubtitleRenderPreset preset) {
        final ImmutableList<SubtitleRenderPreset> presets = ImmutableList.of(preset);
        return new SubtitleRenderPresets(SubtitlePresetSource.DEVICE, presets);
    }

    /**
     * @return a {@link SubtitleRenderPresets} object that represents the single default preset used
     * by the device.
     */
    public SubtitleRenderPresets getDefaultPresets() {

        // Fixed fallback: system default typeface, no case change, no edge, scale 1.0 and the
        // default text, background and window colours.
        final SubtitleRenderPreset defaultPreset = new SubtitleRenderPreset("Default Device", ICON, DEFAULT_TYPEFACE, TransformationMethods.NO_OP,
                EdgeRenderer.EdgeType.NONE, 1.0f, SubtitleDefaults.TEXT_ARGB_COLOR, SubtitleDefaults.BACKGROUND_ARGB_COLOR,
                SubtitleDefaults.WINDOW_ARGB_COLOR);

        return fromSinglePreset(defaultPreset);
    }
}
