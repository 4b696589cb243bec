package com.amazon.avod.playbackclient.listeners;

import com.amazon.avod.playbackclient.subtitle.internal.SubtitleCollection;
import com.amazon.avod.playbackclient.subtitle.internal.SubtitleLanguage;
import com.google.common.base.Optional;

/**
 * Told when the subtitles of a language have been loaded (parsed), or failed to load.
 */
public interface SubtitleLoadListener {
    /**
     * @param subtitleLanguage the language loaded.
     * @param subtitleCollection its subtitles; null or empty when loading failed.
     * @param bufferStartOffset the earliest time the collection covers, when it covers only a part of the title.
     * @param bufferEndOffset the latest time the collection covers, when it covers only a part of the title.
     */
    void onDataLoadResponded(SubtitleLanguage subtitleLanguage, SubtitleCollection subtitleCollection,
            Optional<Long> bufferStartOffset, Optional<Long> bufferEndOffset);
}
