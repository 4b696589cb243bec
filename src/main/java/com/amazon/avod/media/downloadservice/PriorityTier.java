package com.amazon.avod.media.downloadservice;

/**
 * Coarse priority of a download request; requests of an earlier tier are served before any of a
 * later one (see {@link DownloadRequestPriority}).
 */
public enum PriorityTier {
    /** Media the current playback needs now. */
    PRIMARY,
    /** Side data (subtitles, manifests) the current playback cannot go on without. */
    AUXILIARY_REQUIRED,
    /** Media wanted soon, such as live cache and prefetch requests. */
    SECONDARY,
    /** Side data the playback can do without, such as trick-play images. */
    AUXILIARY,
    /** Work nobody waits for. */
    BACKGROUND
}
