/*
 * Turns a JSON object into a PlaylistNotFoundError, reading only the message key and skipping
 * every other key together with its nested content. deserialize checks the start token and an
 * optional leading __type tag, and then deserializeFields walks the pairs. MODULE registers
 * INSTANCE for PlaylistNotFoundError with any Jackson ObjectMapper that registers the module.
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

public class PlaylistNotFoundErrorDeserializer extends JsonDeserializer<PlaylistNotFoundError> {
    public static final PlaylistNotFoundErrorDeserializer INSTANCE = new PlaylistNotFoundErrorDeserializer();
    public static final SimpleModule MODULE = new SimpleModule(PlaylistNotFoundErrorDeserializer.class.getCanonicalName(), new Version(1, 0, 0, null, null, null));

    static {
        // Static fields run in declaration order, so both are set before this block runs and the
        // registered deserializer is non-null.
        MODULE.addDeserializer(PlaylistNotFoundError.class, INSTANCE);
    }

    private PlaylistNotFoundErrorDeserializer() {}

    @Override
    public PlaylistNotFoundError deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        final com.fasterxml.jackson.core.JsonToken token = parser.getCurrentToken();

        if (token == JsonToken.VALUE_NULL) {
            return null;
        }

        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
        }

        // An empty object {} reaches deserializeFields on END_OBJECT and yields an error whose
        // message is null.
        if (parser.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, context);
        }

        final String fieldname = parser.getCurrentName();

        // The tag is recognised only as the first key; e.g.
        // {"__type":"com.amazon.musicplaylist.model#PlaylistNotFoundError","message":"m"} is
        // accepted, while any other tag value raises UnsupportedOperationException.
        if ("__type".equals(fieldname)) {
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            final String subtype = parser.getText();
            parser.nextToken();

            if ("com.amazon.musicplaylist.model#PlaylistNotFoundError".equals(subtype)) {
                return INSTANCE.deserializeFields(parser, context);
            } else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subtype);
            }
        } else {
            return deserializeFields(parser, context);
        }
    }

    /**
     * Expects the parser on a key or on the closing brace and leaves it on that closing brace. For
     * each key it advances once onto the value and once past it.
     */
    public PlaylistNotFoundError deserializeFields(JsonParser parser, DeserializationContext context) throws IOException {
        final PlaylistNotFoundError value = new PlaylistNotFoundError();

        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(
                        parser,
                        "Expected field name, got " + parser.getCurrentToken(),
                        parser.getTokenLocation());
            }

            final String name = parser.getCurrentName();

            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            if ("message".equals(name)) {
                value.setMessage(SimpleDeserializers.deserializeString(parser, context));
            } else {
                // Skips an unknown value, including a nested object or array, and ends on its last
                // token so the advance below lands on the next key.
                parser.skipChildren();
            }

            parser.nextToken();
        }

        return value;
    }
}
