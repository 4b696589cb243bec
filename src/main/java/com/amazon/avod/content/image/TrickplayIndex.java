package com.amazon.avod.content.image;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * An abstraction around a TrickPlay Manifest all the interaction with the Trickplay images should go
 * through this interface.
 */
public interface TrickplayIndex {
    /**
     * Returns the exact or the closest {@link TrickplayImage} for the time specified, or null.
     */
    @Nullable
    TrickplayImage findClosestImage(final long timecodeMillis);

    /**
     * Get the image filepath of the exact timecode queried.
     */
    @Nonnull
    String getImageFileForTimecode(long timecodeMillis);

    /**
     * Gives direct access to the underlying timecode-to-file mapping behind this index.
     */
    @Nonnull
    TrickplayManifest getRawManifest();
}
