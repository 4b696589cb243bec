/*
 * Chains bitrate-selection components so each can adjust the quality recommended by the bitrate
 * heuristic. The set is itself a component: initialize passes the session context to every member
 * in list order, and selectQuality gives each member the previous member's output, so later
 * components can override earlier ones and list order decides precedence.
 */
package com.amazon.avod.content.smoothstream.quality;

import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.util.DLog;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Executes each of a set of {@link StreamingBitrateSelectionComponent}s in a chain to allow them to
 * adjust the recommended bitrate calculated by the bitrate heuristic.
 */
public class StreamingBitrateSelectionComponentSet implements StreamingBitrateSelectionComponent {
    
    /**
     * With no components, selectQuality returns the heuristic's recommendation unchanged and
     * initialize does nothing.
     */
    public static final StreamingBitrateSelectionComponentSet EMPTY_SET = 
            new StreamingBitrateSelectionComponentSet(Collections.<StreamingBitrateSelectionComponent>emptyList());
    
    private final List<StreamingBitrateSelectionComponent> mComponents;

    public StreamingBitrateSelectionComponentSet(final @Nonnull List<StreamingBitrateSelectionComponent> components) {
        // The list is kept as passed, so later changes to it alter the chain.
        mComponents = components;
    }
    
    public List<StreamingBitrateSelectionComponent> getComponents() {
        return mComponents;
    }

    @Override
    public void initialize(final @Nonnull ContentSessionContext sessionContext) {
        for (StreamingBitrateSelectionComponent component : mComponents) {
            component.initialize(sessionContext);
        }
    }

    @Override
    public QualityLevel selectQuality(final @Nonnull StreamingBitrateSelectionState state,
                                      final @Nonnull QualityLevel bitrateRecommendedByHeuristic) {

        QualityLevel bitrateRecommended = bitrateRecommendedByHeuristic;
        for (StreamingBitrateSelectionComponent component : mComponents) {
            final QualityLevel newBitrate = component.selectQuality(state, bitrateRecommended);
            // Compared by identity: a component that returns the same instance it received counts
            // as no change and is not logged.
            if (newBitrate != bitrateRecommended) { // NOPMD
                logQualityChange(component, bitrateRecommended.getBitrate(), newBitrate.getBitrate());
                bitrateRecommended = newBitrate;
            }
        }

        // Result of the last component that changed the quality, or the heuristic's input if none
        // did.
        return bitrateRecommended;
    }
    
    private void logQualityChange(final StreamingBitrateSelectionComponent component, 
                                  final int originalQuality, final int newQuality) {
        DLog.devf("Component %s changed quality %d => %d", component.getClass().getSimpleName(), originalQuality, newQuality);
    }
}
