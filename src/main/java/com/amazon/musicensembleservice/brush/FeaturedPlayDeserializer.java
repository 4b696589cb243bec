/*
 * Reads one JSON object into a FeaturedPlay using the Jackson streaming parser. It is reachable
 * through a shared instance or through a module that registers that instance for FeaturedPlay.
 * deserialize checks the opening token and handles an optional leading "__type" tag, then hands
 * off to deserializeFields, which walks name and value pairs until the closing brace. Each known
 * name maps to a setter, including inherited ones such as setPrimaryTitle and setLabel. List and
 * entity values go to their own deserializers, and unknown names are skipped.
 */
package com.amazon.musicensembleservice.brush;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class FeaturedPlayDeserializer extends JsonDeserializer<FeaturedPlay> {

    /**
     * A shared instance with no per-call state. The constructor is private, so callers use this
     * instance or MODULE.
     */
    public static final FeaturedPlayDeserializer INSTANCE = new FeaturedPlayDeserializer();

    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicensembleservice.brush.FeaturedPlayDeserializer",
            new Version(1, 0, 0, null, null, null));

    private FeaturedPlayDeserializer() {}

    static {
        // Static initializers run in textual order, so INSTANCE and MODULE already exist here and
        // a non-null deserializer gets registered.
        MODULE.addDeserializer(FeaturedPlay.class, INSTANCE);
    }

    @Override
    public FeaturedPlay deserialize(final JsonParser jp, final DeserializationContext ctxt)
            throws IOException {
        // The parser must already sit on the value's first token. A JSON null yields a null
        // result, not an empty object.
        JsonToken jt = jp.getCurrentToken();
        if (jt == JsonToken.VALUE_NULL) {
            return null;
        }
        if (jt != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + jt, jp.getTokenLocation());
        }
        jt = jp.nextToken();
        // An empty object {} lands here with END_OBJECT current, and deserializeFields then
        // returns a FeaturedPlay with nothing set.
        if (jt != JsonToken.FIELD_NAME) {
            return this.deserializeFields(jp, ctxt);
        }
        // The tag is recognized only as the first field. A "__type" appearing later falls into the
        // skip branch of deserializeFields.
        if ("__type".equals(jp.getCurrentName())) {
            jt = jp.nextToken();
            if (jt == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            final String type = jp.getText();
            // Advancing past the tag value leaves the parser on the next field name or on
            // END_OBJECT, which is where deserializeFields expects to start.
            jt = jp.nextToken();
            if ("com.amazon.musicensembleservice.brush#FeaturedPlay".equals(type)) {
                return INSTANCE.deserializeFields(jp, ctxt);
            } else {
                // Any tag other than the exact FeaturedPlay name is rejected instead of being read
                // as a FeaturedPlay.
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
            }

        } else {
            return this.deserializeFields(jp, ctxt);
        }
    }

    /**
     * This method does not consume START_OBJECT, so the current token must already be a field name
     * or END_OBJECT. It returns with the parser on the closing END_OBJECT. If the input ends
     * early, the current token becomes null, which fails the field-name check and throws.
     */
    public FeaturedPlay deserializeFields(final JsonParser jp, final DeserializationContext ctxt)
            throws IOException {
        final FeaturedPlay ret = new FeaturedPlay();
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }

            final String f = jp.getCurrentName();
            // Moves onto the value so that each reader below starts on the value's first token.
            final JsonToken jt = jp.nextToken();
            if (jt == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            // A repeated field name calls its setter again, so the last occurrence wins.
            if ("queueId".equals(f)) {
                ret.setQueueId(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("trackOffsetIndex".equals(f)) {
                ret.setTrackOffsetIndex(SimpleDeserializers.deserializeInteger(jp, ctxt));
            } else if ("primaryTitle".equals(f)) {
                ret.setPrimaryTitle(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("altDescription".equals(f)) {
                ret.setAltDescription(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("stationInstanceId".equals(f)) {
                ret.setStationInstanceId(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("playingStateTitle".equals(f)) {
                ret.setPlayingStateTitle(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("label".equals(f)) {
                ret.setLabel(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("trackAsins".equals(f)) {
                ret.setTrackAsins(TrackAsinsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("rankedIndex".equals(f)) {
                ret.setRankedIndex(SimpleDeserializers.deserializeInteger(jp, ctxt));
            } else if ("images".equals(f)) {
                ret.setImages(ImagesDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("startNewQueue".equals(f)) {
                ret.setStartNewQueue(SimpleDeserializers.deserializeBoolean(jp, ctxt));
            } else if ("header".equals(f)) {
                ret.setHeader(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("tertiaryTitle".equals(f)) {
                ret.setTertiaryTitle(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("secondaryTitle".equals(f)) {
                ret.setSecondaryTitle(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("blockRef".equals(f)) {
                ret.setBlockRef(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("pageToken".equals(f)) {
                ret.setPageToken(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("callToActionTitle".equals(f)) {
                ret.setCallToActionTitle(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("trackArtistsTitle".equals(f)) {
                ret.setTrackArtistsTitle(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("entity".equals(f)) {
                ret.setEntity(EntityDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("pausedStateTitle".equals(f)) {
                ret.setPausedStateTitle(SimpleDeserializers.deserializeString(jp, ctxt));
            } else {
                // skipChildren jumps over a nested object or array and does nothing for a scalar.
                // Either way the parser ends on the value's last token.
                jp.skipChildren();
            }
            // Steps to the next field name or to END_OBJECT. This relies on every reader above
            // leaving the parser on the last token of its value.
            jp.nextToken();
        }
        return ret;
    }
}
