/*
 * Builds a title-moderation error from a JSON object with Jackson's streaming parser. deserialize
 * checks for null or an object start and an optional leading "__type" field, then
 * deserializeFields reads the body. Only "message" is kept. MODULE wraps the shared INSTANCE for
 * registration with a mapper.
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

public class TitleModerationFailedErrorDeserializer extends JsonDeserializer<TitleModerationFailedError> {
    private TitleModerationFailedErrorDeserializer() {}

    public static final TitleModerationFailedErrorDeserializer INSTANCE = new TitleModerationFailedErrorDeserializer();

    @Override
    public TitleModerationFailedError deserialize(final JsonParser parser,
            final DeserializationContext context) throws IOException {
        final JsonToken startToken = parser.getCurrentToken();
        // A JSON null yields a null error object.
        if (startToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (startToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + startToken, parser.getTokenLocation());
        }
        final JsonToken nameToken = parser.nextToken();
        // For "{}" the parser is already on END_OBJECT, so an error with no message is returned.
        if (nameToken != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, context);
        }
        // Only a first-position "__type" is checked. Later ones are skipped as unknown keys.
        if ("__type".equals(parser.getCurrentName())) {
            final JsonToken subTypeToken = parser.nextToken();
            if (subTypeToken == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            final String subType = parser.getText();
            // Steps past the type value to the next field name or END_OBJECT.
            parser.nextToken();
            if ("com.amazon.musicplaylist.model#TitleModerationFailedError".equals(subType)) {
                return INSTANCE.deserializeFields(parser, context);
            }
            // A type name other than this exact class is rejected rather than read as this type.
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
        }
        return deserializeFields(parser, context);
    }

    public TitleModerationFailedError deserializeFields(final JsonParser parser,
            final DeserializationContext context) throws IOException {
        final TitleModerationFailedError result = new TitleModerationFailedError();
        // Leaves the parser on END_OBJECT. Truncated input reaches the check below with a null
        // token.
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(),  parser.getTokenLocation());
            }
            final String fieldName = parser.getCurrentName();
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            // Every key except "message" is skipped. If "message" repeats, the last value wins.
            if ("message".equals(fieldName)) {
                final String deserializedValue = SimpleDeserializers.deserializeString(parser, context);
                result.setMessage(deserializedValue);
            } else {
                // Skips nested objects or arrays whole. It does nothing for a scalar value.
                parser.skipChildren();
            }
            parser.nextToken();
        }
        return result;
    }

    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicplaylist.model.TitleModerationFailedErrorDeserializer",
        new Version(1, 0, 0, null, null, null));
    static {
        // Runs after INSTANCE is set, because static initialisers run in textual order.
        MODULE.addDeserializer(TitleModerationFailedError.class, INSTANCE);
    }
}
