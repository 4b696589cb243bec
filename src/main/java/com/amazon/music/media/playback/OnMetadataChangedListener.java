/*
 * Callbacks for changes to the current item's metadata or to the collection info.
 */
package com.amazon.music.media.playback;

public interface OnMetadataChangedListener {
    void onMetadataChanged(final MediaItem currentItem);

    void onMediaCollectionInfoChanged(final MediaCollectionInfo mediaCollectionInfo);
}
