/*
 * Abstract source of refinements. requestRefinements reports to a RefinementsListener either three
 * collections (categories, sort and filter refinements) or an error, and setHasResults passes in
 * whether results exist.
 */
package com.amazon.mp3.library.adapter;

import com.amazon.mp3.library.item.Refinement;

import java.util.Collection;

/**
 * Abstract class providing refinements
 */
public abstract class RefinementProvider {

    public interface RefinementsListener {
        void onRefinementsReceived(final Collection<Refinement> categories,
                final Collection<Refinement> sortRefinements,
                final Collection<Refinement> filterRefinements);

        void onRefinementError(Throwable error);
    }

    public abstract void requestRefinements(final RefinementsListener observer);

    public abstract void setHasResults(boolean hasResults);
}
