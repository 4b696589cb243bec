package com.amazon.avod.content.smoothstream;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.smoothstream.manifest.PeriodView;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;

import javax.annotation.Nonnull;

/**
 * A stream index made of the periods of a multi-period manifest, with a view of which periods a session has seen.
 * A refreshed manifest takes over the period view of the index it replaces.
 */
public interface PeriodAwareStreamIndex extends StreamIndex {
    /**
     * Takes over {@code periodView}, the view of the index this one replaces.
     *
     * @throws ContentException when the periods of this index do not agree with the view.
     */
    void applyPeriodView(@Nonnull PeriodView periodView) throws ContentException;

    /**
     * @return the view of the periods of this index.
     */
    PeriodView getPeriodView();
}
