/*
 * Reads a JSON object as one of the Track subtypes, chosen by a "__type" field that must come
 * first. A tag naming CatalogTrack or LibraryTrack hands the parser, already past the tag, to that
 * subtype's deserializeFields. Every other path ends in this class's deserializeFields, which
 * always throws. MODULE registers INSTANCE for Track, so values typed as Track go through this
 * dispatch.
 */
package com.amazon.music.platform.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class TrackDeserializer extends JsonDeserializer<Track> {

    public static final TrackDeserializer INSTANCE = new TrackDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.music.platform.model.TrackDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(Track.class, INSTANCE);
    }

    private TrackDeserializer() {
    }

    @Override
    public Track deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken current0;
        current0 = jp.getCurrentToken();
        if (current0 == JsonToken.VALUE_NULL) {
            return null;
        } else if (current0 == JsonToken.START_OBJECT) {
            // An object without a leading tag, including {}, goes to this class's
            // deserializeFields and fails with UnsupportedOperationException.
            JsonToken current1 = jp.nextToken();
            if (current1 == JsonToken.FIELD_NAME) {
                if ("__type".equals(jp.getCurrentName()) == true) {
                    current1 = jp.nextToken();
                    if (current1 != null) {
                        String typeName = jp.getText();
                        // Moves past the tag value, so the chosen subtype reader starts on the
                        // next field name or on END_OBJECT.
                        current1 = jp.nextToken();
                        if ("com.amazon.music.platform.model#CatalogTrack".equals(typeName) == true) {
                            return CatalogTrackDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                        } else if ("com.amazon.music.platform.model#LibraryTrack".equals(typeName) == true) {
                            return LibraryTrackDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                        } else if ("com.amazon.music.platform.model#Track".equals(typeName) == true) {
                            // A tag naming the base type itself also ends in the throwing
                            // deserializeFields below.
                            return INSTANCE.deserializeFields(jp, ctxt);
                        } else {
                            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
                        }
                    } else {
                        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                    }
                } else {
                    return this.deserializeFields(jp, ctxt);
                }
            } else {
                return this.deserializeFields(jp, ctxt);
            }
        } else {
            throw new JsonParseException(jp, "Expected start of object, got " + current0, jp.getTokenLocation());
        }
    }

    /**
     * Reads no fields for the base type, so only input tagged with one of the two subtypes
     * produces a value.
     */
    public Track deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        throw new UnsupportedOperationException("Deserialization for abstract type not supported");
    }

}
