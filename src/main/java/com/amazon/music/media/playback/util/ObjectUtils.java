package com.amazon.music.media.playback.util;

import com.amazon.music.media.playback.MediaItem;

import java.util.Collection;

/**
 * Null-safe helpers for comparing objects and asking simple questions about {@link MediaItem}s.
 */
public final class ObjectUtils {

    /** Key of the media item's metrics context that marks an on-demand queue. */
    private static final String IS_ON_DEMAND_QUEUE_KEY = "isOnDemandQueue";

    private ObjectUtils() {}

    /**
     * @return true if both are null, or both are non-null and equal.
     */
    public static boolean equal(Object a, Object b) {
        // a == b covers both being null and being the same instance. Otherwise a's equals decides,
        // so the result follows a's equals.
        return a == b || (a != null && a.equals(b));
    }

    /**
     * @return true if the collection is null or holds no element.
     */
    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * @return true if the item is an advertisement.
     */
    public static boolean isAdvertisement(MediaItem mediaItem) {
        return mediaItem != null && mediaItem.getType() == MediaItem.Type.AD_CONTENT;
    }

    /**
     * @return true if the item is a pseudo-track inserted into the queue.
     */
    public static boolean isInterlude(MediaItem mediaItem) {
        return mediaItem != null && mediaItem.isInterlude();
    }

    /**
     * @return true if the item's metrics context says it was queued in an on-demand queue
     * (the value "true" exactly, as MetricsContext writes it).
     */
    public static boolean getIsOnDemandQueue(MediaItem mediaItem) {
        // A null item or a null metrics context gives false instead of throwing.
        if (mediaItem == null || mediaItem.getMetricsContext() == null) {
            return false;
        }
        // Calling equals on the constant keeps a missing key, which reads as null, from throwing.
        return Boolean.TRUE.toString().equals(mediaItem.getMetricsContext().get(IS_ON_DEMAND_QUEUE_KEY));
    }
}
