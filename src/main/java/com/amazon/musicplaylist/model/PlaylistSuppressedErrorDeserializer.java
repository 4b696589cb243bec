/*
 * Reads a JSON object into a PlaylistSuppressedError, and accepts a "__type" first field only when
 * it names this exact type. deserialize checks for a JSON null or an opening brace and for a
 * discriminator. deserializeFields then collects "message" and skips every other field up to the
 * closing brace. INSTANCE is the single shared reader; it is registered in MODULE for
 * PlaylistSuppressedError and is also called directly by the base error's dispatch.
 */
package com.amazon.musicplaylist.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class PlaylistSuppressedErrorDeserializer extends JsonDeserializer<PlaylistSuppressedError> {

    public static final PlaylistSuppressedErrorDeserializer INSTANCE = new PlaylistSuppressedErrorDeserializer();

    /**
     * Module for registering this reader with a Jackson ObjectMapper. INSTANCE is initialized
     * first because static initializers run in source order.
     */
    public static final SimpleModule MODULE =
            new SimpleModule(PlaylistSuppressedErrorDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(PlaylistSuppressedError.class, INSTANCE);
    }

    private PlaylistSuppressedErrorDeserializer() { }

    @Override
    public PlaylistSuppressedError deserialize(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        final JsonToken firstToken = jp.getCurrentToken();
        if (firstToken == JsonToken.VALUE_NULL) {
            return null;
        } else if (firstToken == JsonToken.START_OBJECT) {
            // An empty object {} leaves the parser on END_OBJECT, and deserializeFields then
            // returns an instance with no message set.
            final JsonToken fieldNameOrEndOfObject = jp.nextToken();
            if (fieldNameOrEndOfObject != JsonToken.FIELD_NAME) {
                return deserializeFields(jp, ctxt); // empty object
            }
            final String fieldName = jp.getCurrentName();
            // Only a leading "__type" is examined; one placed later is skipped as an unknown
            // field.
            if ("__type".equals(fieldName)) {
                final JsonToken valueToken = jp.nextToken();
                if (valueToken == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                final String subTypeName = jp.getText();
                // Leaves the parser on the next field name or on END_OBJECT, the starting position
                // that deserializeFields needs.
                jp.nextToken(); // move to the next token

                // This is the one accepted type name. Any other, including the name of a different
                // error subtype, ends in UnsupportedOperationException instead of producing
                // another class.
                if ("com.amazon.musicplaylist.model#PlaylistSuppressedError".equals(subTypeName)) {
                    return PlaylistSuppressedErrorDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                }

                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subTypeName);
            } else {
                return deserializeFields(jp, ctxt);
            }
        } else {
            throw new JsonParseException(jp, "Expected start of object, got " + firstToken, jp.getTokenLocation());
        }
    }

    /**
     * Same contract as the base reader: it starts on a FIELD_NAME or END_OBJECT inside the object
     * and returns with the parser on END_OBJECT. A truncated stream fails the field-name check
     * with a null token.
     */
    public PlaylistSuppressedError deserializeFields(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        final PlaylistSuppressedError deserializedValue = new PlaylistSuppressedError();

        JsonToken nextToken = jp.getCurrentToken();
        while (nextToken != JsonToken.END_OBJECT) { // stop at the end of the object
            if (nextToken != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + nextToken, jp.getTokenLocation());
            }
            final String fieldName = jp.getCurrentName();
            final JsonToken fieldNameToken = jp.nextToken();
            if (fieldNameToken == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            if ("message".equals(fieldName)) {
                deserializedValue.setMessage(SimpleDeserializers.deserializeString(jp, ctxt));
            } else {
                // Unknown fields, including nested objects and arrays, are skipped whole, so the
                // next token read is a field name or END_OBJECT.
                jp.skipChildren();
            }
            nextToken = jp.nextToken();
        }

        return deserializedValue;
    }

}
