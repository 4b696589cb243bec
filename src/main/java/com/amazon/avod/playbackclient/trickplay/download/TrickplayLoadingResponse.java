package com.amazon.avod.playbackclient.trickplay.download;

import com.amazon.avod.content.image.TrickplayIndex;
import com.amazon.avod.media.download.plugin.PluginLoadStatus;
import com.google.common.base.Optional;

import javax.annotation.Nonnull;

/**
 * Outcome of loading trickplay data: the load status, an optional index, and the BIF size in
 * bytes.
 */
public interface TrickplayLoadingResponse {

    /**
     * Always non-null; callers read the status, availability and source from it without checking
     * for null.
     */
    @Nonnull
    public abstract PluginLoadStatus getLoadingStatus();

    /**
     * Returns the {@link TrickplayIndex}, if one is present.
     */
    @Nonnull
    public abstract Optional<TrickplayIndex> getTrickplayIndex();

    /**
     * Returns the total number of bytes within this trickplay BIF, or -1 if it is not known.
     */
    public abstract long getBifFileSize();
}
