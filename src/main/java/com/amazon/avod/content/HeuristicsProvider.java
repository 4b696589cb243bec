package com.amazon.avod.content;

import com.amazon.avod.content.dash.quality.heuristic.Heuristics;
import com.amazon.avod.media.playback.ContentType;

import java.util.Map;

/**
 * Makes the bitrate heuristics engine of a content session.
 */
public interface HeuristicsProvider {
    /**
     * @param contentType the kind of content the session plays.
     * @param effectiveValues heuristics settings of this session that take precedence over the stored ones.
     * @return a new heuristics engine for the session.
     */
    Heuristics get(ContentType contentType, Map<String, String> effectiveValues);
}
