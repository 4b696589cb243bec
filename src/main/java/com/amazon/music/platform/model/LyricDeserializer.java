/*
 * Jackson deserializer registered for the abstract Lyric type, which chooses a concrete reader
 * from a leading __type member. Only the CatalogLyric type name leads to an object, built by
 * CatalogLyricDeserializer.deserializeFields. The Lyric type name, an object without __type and an
 * empty object all reach deserializeFields here, which throws UnsupportedOperationException
 * because Lyric is abstract. Unknown type names also throw, and JSON null yields null.
 */
package com.amazon.music.platform.model;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

public class LyricDeserializer extends JsonDeserializer<Lyric> {

    public static final com.amazon.music.platform.model.LyricDeserializer INSTANCE = new com.amazon.music.platform.model.LyricDeserializer();
    public static final com.fasterxml.jackson.databind.module.SimpleModule MODULE = new com.fasterxml.jackson.databind.module.SimpleModule("com.amazon.music.platform.model.LyricDeserializer", new com.fasterxml.jackson.core.Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(com.amazon.music.platform.model.Lyric.class, INSTANCE);
    }

    private LyricDeserializer() {
    }

    @Override
    public com.amazon.music.platform.model.Lyric deserialize(JsonParser parser, DeserializationContext context)
            throws IOException {
        com.fasterxml.jackson.core.JsonToken token = parser.getCurrentToken();
        if (token == com.fasterxml.jackson.core.JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != com.fasterxml.jackson.core.JsonToken.START_OBJECT) {
            throw new com.fasterxml.jackson.core.JsonParseException(parser, ("Expected start of object, got " + token), parser.getTokenLocation());
        }
        // Only a first member named __type selects a subtype; any other first member goes straight
        // to this class's field reader.
        token = parser.nextToken();
        if (token == com.fasterxml.jackson.core.JsonToken.FIELD_NAME) {
            String name = parser.getCurrentName();
            if ("__type".equals(name)) {
                // Handle a sub-type
                token = parser.nextToken();
                if (token == null) {
                    throw new com.fasterxml.jackson.core.JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
                String typeName = parser.getText();
                // advance the parser to the next field
                token = parser.nextToken();
                // The parser is already past the type value and sits on the next member name or
                // END_OBJECT, which is the start state deserializeFields expects.
                if (("com.amazon.music.platform.model#CatalogLyric".equals(typeName))) {
                    return CatalogLyricDeserializer.INSTANCE.deserializeFields(parser, context);
                } else {
                    if (("com.amazon.music.platform.model#Lyric".equals(typeName))) {
                        return LyricDeserializer.INSTANCE.deserializeFields(parser, context);
                    } else {
                        throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: " + typeName));
                    }
                }
            } else {
                return deserializeFields(parser, context);
            }
        } else {
            // Empty object, try to instantiate with default values
            return deserializeFields(parser, context);
        }
    }

    /**
     * Lyric cannot be instantiated, so there is nothing to fill; a concrete object comes only from
     * the __type dispatch above.
     */
    public com.amazon.music.platform.model.Lyric deserializeFields(JsonParser parser, DeserializationContext context) throws IOException {
        throw new UnsupportedOperationException("Deserialization for abstract type not supported");
    }

}
