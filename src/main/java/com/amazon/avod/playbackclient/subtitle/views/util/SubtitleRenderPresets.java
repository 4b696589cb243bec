/*
 * Pairs the source that supplied a set of subtitle presets with the immutable list of those
 * presets; the constructor requires both to be non-null.
 */
package com.amazon.avod.playbackclient.subtitle.views.util;

import com.amazon.avod.playbackclient.subtitle.SubtitlePresetSource;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

/**
 * Immutable and thread-safe.
 */
public class SubtitleRenderPresets {

    private final SubtitlePresetSource mPresetSource;
    private final ImmutableList<SubtitleRenderPreset> mList;

    public SubtitleRenderPresets(final SubtitlePresetSource presetSource,
            final ImmutableList<SubtitleRenderPreset> renderPresets) {
        mPresetSource = Preconditions.checkNotNull(presetSource);
        mList = Preconditions.checkNotNull(renderPresets);
    }

    public SubtitlePresetSource getPresetSource() {
        return mPresetSource;
    }

    @Override
    public String toString() {
        // Shows the list as a count rather than its contents, for example numPresets=3.
        return MoreObjects.toStringHelper(this.getClass().getSimpleName())
                .add("source", mPresetSource)
                .add("numPresets", mList.size())
                .toString();
    }
}
