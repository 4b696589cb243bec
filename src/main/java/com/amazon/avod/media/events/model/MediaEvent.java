/*
 * Defines the typed playback events carried in envelopes, each reporting one MediaEventType
 * category. Jackson omits its null properties and ignores the type getter; the envelope publishes
 * the type under the JSON key _type.
 */
package com.amazon.avod.media.events.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * A typed, structured Playback event, carried in {@link MediaEventEnvelop}s.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public interface MediaEvent {

    /**
     * The constant names become the JSON _type values, so renaming one changes the serialized
     * output.
     */
    public static enum MediaEventType {
        Device,
        Network,
        Display,
        Audio,
        Weblab,
        PlayerHeuristic,
        Interface,
        Interaction,
        Remote,
        Error,
        Playback,
        Content,
        Download,
        Acquisition,
        TimedText,
        AdIdentifier,
        Diagnostic,
        Track,
        Failover,
        Bitstream;
    }

    /**
     * The Aloysius event type.
     */
    @JsonIgnore
    MediaEventType getMediaEventType();
}
