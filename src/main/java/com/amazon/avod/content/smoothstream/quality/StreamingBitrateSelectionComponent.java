package com.amazon.avod.content.smoothstream.quality;

import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;

/**
 * One rule of the streaming bitrate selection chain: it gets the quality chosen so far and
 * returns the quality it allows (the same or another).
 */
public interface StreamingBitrateSelectionComponent {
    /** Binds the rule to a content session, before the first selection. */
    void initialize(ContentSessionContext contentSessionContext);

    /** @return the quality this rule settles on, given the one chosen before it. */
    QualityLevel selectQuality(StreamingBitrateSelectionState state, QualityLevel baseSelection);
}
