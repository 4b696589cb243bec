/*
 * Builds analytics events for the ghost listening dialog. Each builder is tagged with a
 * single-entry content list naming the dialog, and callers get the unpublished builder back to
 * finish or publish.
 */
package com.amazon.mp3.ghostlistening;

import com.amazon.music.events.UserInteractionAppEvent;
import com.amazon.music.events.types.InteractionType;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Metrics utility that returns a metrics builder object for a given user interaction.
 */

public class GhostListeningMetricsProvider {

    private static final String GHOST_LISTENING_NAME_FORMAT = "ghostListening";

    /**
     * Returns a one-element list holding a one-entry map of contentName to ghostListening; the
     * Collections singletons are immutable, so callers cannot add entries.
     */
    public static final List<Map<String, String>> buildContentInfoForGhostListeningDialog() {
        return Collections.singletonList(Collections.singletonMap("contentName", GHOST_LISTENING_NAME_FORMAT));
    }

    public static UserInteractionAppEvent.Builder getContinueListeningMetric(boolean contentChange) {
        UserInteractionAppEvent.Builder builder =
                UserInteractionAppEvent
                        .builder("continueListeningGhostListening")
                        .withContentInfo(buildContentInfoForGhostListeningDialog());
        // The TAP interaction type is attached only when the content changed; otherwise the event
        // carries no interaction type.
        if (contentChange) {
            builder.withInteractionType(InteractionType.TAP);
        }
        return builder;
    }

    public static UserInteractionAppEvent.Builder getDismissMetric() {
        return UserInteractionAppEvent
                 .builder("dismissGhostListening")
                 .withInteractionType(InteractionType.TAP)
                 .withContentInfo(buildContentInfoForGhostListeningDialog());
    }
}
