/*
 * Exposes a DASH quality level through the VideoQualityLevel interface. It reads the same native
 * attributes as its parent, and its overrides add no behavior, only delegating to the parent's
 * cached dimensions and HD test.
 */
package com.amazon.avod.smoothstream.dash;

import com.amazon.avod.content.smoothstream.manifest.VideoQualityLevel;

/**
 * Class is used to represent a video quality level.
 */
public class DashVideoQualityLevel extends DashQualityLevel implements VideoQualityLevel {
    public DashVideoQualityLevel(final DashManifestJni manifestJni,
                                 final long qualityLevelHandle,
                                 final boolean isSegmentTemplateBased) {
        super(manifestJni, qualityLevelHandle, isSegmentTemplateBased);
    }

    @Override
    public int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    public int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    public boolean isHD() {
        return super.isHD();
    }
}
