/*
 * Reads a LiveSportsImageElement from Jackson's streaming parser as a singleton, also wrapped in a
 * Jackson module. deserialize accepts JSON null or an object with an optional leading type tag and
 * passes the parser to deserializeFields, which sets title and url and skips anything else.
 * LiveSportsImageElementsDeserializer calls deserialize once per array entry and relies on the
 * parser being left on the object's END_OBJECT.
 */
package com.amazon.music.platform.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * An implementation of Jackson's JsonDeserializer, capable of deserializing JSON into <tt>LiveSportsImageElement</tt> objects.
 */
public class LiveSportsImageElementDeserializer extends JsonDeserializer<LiveSportsImageElement> {

    /**
     * Kept above the static block so that MODULE registers a non-null instance.
     */
    public static final LiveSportsImageElementDeserializer INSTANCE = new LiveSportsImageElementDeserializer();

    public static final SimpleModule MODULE;
    static {
        MODULE = new SimpleModule(
                "com.amazon.music.platform.model.LiveSportsImageElementDeserializer",
                new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(LiveSportsImageElement.class, INSTANCE);
    }

    private LiveSportsImageElementDeserializer() {
    }

    @Override
    public LiveSportsImageElement deserialize(final JsonParser parser, final DeserializationContext context)
            throws IOException {
        JsonToken token = parser.getCurrentToken();
        // JSON null gives a null element, which the list deserializer stores as a null list entry.
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }

        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
        }

        token = parser.nextToken();

        // Only a tag in first position is read as a type.
        if (token == JsonToken.FIELD_NAME) {
            if ("__type".equals(parser.getCurrentName())) {
                token = parser.nextToken();
                if (token == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
                final String __type = parser.getText();
                // Consume the next token in the stream and to advance the parser to the actual object
                token = parser.nextToken();

                // The tag must name LiveSportsImageElement; any other value throws
                // UnsupportedOperationException.
                if ("com.amazon.music.platform.model#LiveSportsImageElement".equals(__type)) {
                    return INSTANCE.deserializeFields(parser, context);
                } else {
                    throw new UnsupportedOperationException(
                            "Deserialization for the Sub-Type not supported: " + __type);
                }
            } else {
                return deserializeFields(parser, context);
            }
        } else {
            return deserializeFields(parser, context);
        }
    }

    /**
     * Starts on a field name or END_OBJECT and loops until END_OBJECT; a field repeated in the
     * input keeps its last value. Example: {"url":"u","size":{"w":1}} sets url to u, leaves title
     * null and skips the nested size object.
     */
    public LiveSportsImageElement deserializeFields(final JsonParser parser, final DeserializationContext context)
            throws IOException {
        final LiveSportsImageElement spec = new LiveSportsImageElement();
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            // A null current token, as when input ends mid-object, also fails here.
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(),
                        parser.getTokenLocation());
            }
            final String fieldName = parser.getCurrentName();
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            if ("title".equals(fieldName)) {
                spec.setTitle(SimpleDeserializers.deserializeString(parser, context));
            } else if ("url".equals(fieldName)) {
                spec.setUrl(SimpleDeserializers.deserializeString(parser, context));
            } else {
                // skipChildren jumps to the end of a nested object or array and leaves scalars
                // where they are, so the nextToken below reaches the next field name or
                // END_OBJECT.
                parser.skipChildren();
            }
            parser.nextToken();
        }
        return spec;
    }
}
