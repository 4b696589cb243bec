/*
 * Turns a JSON object into a TooManyPlaylistsError, reading only the "message" field and skipping
 * every other field. deserialize checks the opening token and consumes an optional leading
 * "__type" discriminator. It then hands the parser to deserializeFields, which walks field
 * name/value pairs until the object's END_OBJECT. The single shared INSTANCE is registered in
 * MODULE, so adding MODULE to a Jackson ObjectMapper routes TooManyPlaylistsError through this
 * code.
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

public class TooManyPlaylistsErrorDeserializer extends JsonDeserializer<TooManyPlaylistsError> {
    public static final TooManyPlaylistsErrorDeserializer INSTANCE =
            new TooManyPlaylistsErrorDeserializer();
    public static final SimpleModule MODULE =
            new SimpleModule(
                    TooManyPlaylistsErrorDeserializer.class.getName(),
                    new Version(1, 0, 0, null, null, null));

    static {
        // Static initialisers run in textual order, so this block runs after INSTANCE and MODULE
        // are assigned and registers a non-null instance.
        MODULE.addDeserializer(TooManyPlaylistsError.class, INSTANCE);
    }

    private TooManyPlaylistsErrorDeserializer() {
    }

    @Override
    public TooManyPlaylistsError deserialize(JsonParser parser, DeserializationContext context)
            throws IOException {
        JsonToken startTok = parser.getCurrentToken();
        if (startTok == JsonToken.VALUE_NULL) {
            return null;
        } else if (startTok != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + startTok, parser.getTokenLocation());
        }
        JsonToken nextTok = parser.nextToken();
        if (nextTok != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, context);
        } else if ("__type".equals(parser.getCurrentName())) {
            nextTok = parser.nextToken();
            if (nextTok == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            String subTypeName = parser.getText();
            parser.nextToken();
            // Any discriminator value other than this type's own name ends in
            // UnsupportedOperationException rather than a JsonParseException.
            if ("com.amazon.musicplaylist.model#TooManyPlaylistsError".equals(subTypeName)) {
                return INSTANCE.deserializeFields(parser, context);
            }
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subTypeName);
        }
        return deserializeFields(parser, context);
    }

    public TooManyPlaylistsError deserializeFields(JsonParser parser, DeserializationContext context)
            throws IOException {
        TooManyPlaylistsError shape = new TooManyPlaylistsError();
        // Expects the parser on a field name or END_OBJECT and leaves it on this object's
        // END_OBJECT. An empty {} returns a shape with no message. If input ends mid-object,
        // nextToken yields null and the next pass fails with "Expected field name, got null".
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            JsonToken fieldNameTok = parser.getCurrentToken();
            if (fieldNameTok != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + fieldNameTok, parser.getTokenLocation());
            }
            String fieldName = parser.getCurrentName();
            JsonToken nextTok = parser.nextToken();
            if (nextTok == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            if ("message".equals(fieldName)) {
                shape.setMessage(SimpleDeserializers.deserializeString(parser, context));
            } else {
                parser.skipChildren();
            }
            parser.nextToken();
        }
        return shape;
    }
}
