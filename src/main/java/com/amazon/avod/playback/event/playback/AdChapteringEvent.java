package com.amazon.avod.playback.event.playback;

import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * Server-inserted ads were chaptered into the timeline; the note (JSON) describes the chapters.
 */
public class AdChapteringEvent {
    private final String mChapteringNote;

    public AdChapteringEvent(@Nonnull final String chapteringNote) {
        // Null is rejected here, so getChapteringNote never returns null. The JSON itself is not
        // checked.
        mChapteringNote = Preconditions.checkNotNull(chapteringNote, "chapteringNote");
    }

    @Nonnull
    public String getChapteringNote() {
        return mChapteringNote;
    }
}
