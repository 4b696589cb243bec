/*
 * Builds a TrackAlbum from a JSON object for Jackson; MODULE maps the type to the single shared
 * instance. deserialize accepts null or an object and consumes an optional leading "__type" tag,
 * which must name TrackAlbum. It then passes the parser to deserializeFields, which fills asin,
 * artistName, artists and name through the setters and skips any other field.
 */
package com.amazon.musicplayqueueservice.client.common;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;
import java.util.List;

public class TrackAlbumDeserializer extends JsonDeserializer<TrackAlbum> {

    private TrackAlbumDeserializer() {
    }

    /**
     * Set before the static block runs, so MODULE registers a non-null deserializer.
     */
    public static final TrackAlbumDeserializer INSTANCE = new TrackAlbumDeserializer();

    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicplayqueueservice.client.common.TrackAlbumDeserializer", new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addDeserializer(TrackAlbum.class, INSTANCE);
    }

    @Override
    public TrackAlbum deserialize(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        final JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }

        // Arrays, strings and numbers are rejected here; only an object or null can become a
        // TrackAlbum.
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }

        JsonToken nextField = jp.nextToken();
        if (nextField != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }

        // A "__type" tag is honoured only as the first field; anywhere else it is skipped like any
        // unknown field.
        if (!"__type".equals(jp.getCurrentName())) {
            return deserializeFields(jp, ctxt);
        }

        if (jp.nextToken() == null) {
            throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
        }

        String type = jp.getText();
        jp.nextToken();
        // A tag naming any other type throws UnsupportedOperationException, not a parse error.
        if ("com.amazon.musicplayqueueservice.client.common#TrackAlbum".equals(type)) {
            return INSTANCE.deserializeFields(jp, ctxt);
        } else {
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
        }
    }

    public TrackAlbum deserializeFields(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        final TrackAlbum trackAlbum = new TrackAlbum();

        // Each pass starts on a FIELD_NAME and ends on the token after its value. Example:
        // {"asin":"A","x":[1]} sets asin to "A", skips the array, and stops on END_OBJECT.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {

            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }

            final String fieldName = jp.getCurrentName();
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            if ("asin".equals(fieldName)) {
                final String value = SimpleDeserializers.deserializeString(jp, ctxt);
                trackAlbum.setAsin(value);
            } else if ("artistName".equals(fieldName)) {
                final String value = SimpleDeserializers.deserializeString(jp, ctxt);
                trackAlbum.setArtistName(value);
            } else if ("artists".equals(fieldName)) {
                // The list deserializer is entered on the array's first token and must leave the
                // parser on its last token, so the shared nextToken below lands on the next field.
                final List value = TrackArtistListDeserializer.INSTANCE.deserialize(jp, ctxt);
                trackAlbum.setArtists(value);
            } else if ("name".equals(fieldName)) {
                final String value = SimpleDeserializers.deserializeString(jp, ctxt);
                trackAlbum.setName(value);
            } else {
                jp.skipChildren();
            }
            jp.nextToken();
        }
        return trackAlbum;
    }
}
