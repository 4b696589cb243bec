/*
 * Reads a polymorphic search result from JSON by checking for a leading "__type" field and handing
 * the rest of the object to the matching subtype's deserializeFields. MODULE registers the shared
 * INSTANCE for the abstract type so a Jackson ObjectMapper can use it. Each subtype's
 * deserializeFields is entered with the parser on the first field after the tag, or on END_OBJECT.
 * Objects with no tag fall through to this class's own deserializeFields, which always throws
 * because the type is abstract.
 */
package com.amazon.tenzing.textsearch.v1_1;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class InstantSearchResultDeserializer
        extends JsonDeserializer<InstantSearchResult> {

    public final static InstantSearchResultDeserializer INSTANCE;
    public final static SimpleModule MODULE;

    static {
        INSTANCE = new InstantSearchResultDeserializer();
        MODULE = new SimpleModule(
                "com.amazon.tenzing.textsearch.v1_1.InstantSearchResultDeserializer",
                new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(InstantSearchResult.class, INSTANCE);
    }

    private InstantSearchResultDeserializer() {
    }

    @Override
    public InstantSearchResult deserialize(JsonParser parser, DeserializationContext context)
            throws IOException {
        JsonToken currentToken;
        currentToken = parser.getCurrentToken();
        // A JSON null yields a null result instead of an object.
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        } else if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(
                    parser,
                    "Expected start of object, got " + currentToken,
                    parser.getTokenLocation());
        } else if (parser.nextToken() != JsonToken.FIELD_NAME) {
            // This branch is reached for an empty object, where the token after the brace is
            // END_OBJECT. It throws, because the base deserializeFields cannot build an abstract
            // instance.
            return deserializeFields(parser, context);
        } else if ("__type".equals(parser.getCurrentName())) {
            // The tag is recognised only as the first field. Its value token becomes the subtype
            // name, and the parser is then advanced so field parsing starts on the next key. For
            // example, {"__type":"...#InstantTextResult","term":"x"} is dispatched with the parser
            // on "term".
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            String subtype;
            subtype = (parser.getText());
            parser.nextToken();
            if ("com.amazon.tenzing.textsearch.v1_1#InstantEntityResult".equals(subtype)) {
                return InstantEntityResultDeserializer.INSTANCE.deserializeFields(parser, context);
            } else if ("com.amazon.tenzing.textsearch.v1_1#InstantTextResult".equals(subtype)) {
                return InstantTextResultDeserializer.INSTANCE.deserializeFields(parser, context);
            } else if ("com.amazon.tenzing.textsearch.v1_1#InstantSearchResult".equals(subtype)) {
                return INSTANCE.deserializeFields(parser, context);
            } else {
                // An unknown tag fails with an unchecked exception rather than a
                // JsonParseException.
                throw new UnsupportedOperationException(
                        "Deserialization for the Sub-Type not supported: " + subtype);
            }
        } else {
            // A first field other than "__type" means there is no tag, so this also reaches the
            // throwing base method.
            return deserializeFields(parser, context);
        }
    }

    public InstantSearchResult deserializeFields(JsonParser parser, DeserializationContext context)
            throws IOException {
        throw new UnsupportedOperationException("Deserialization for abstract type not supported");
    }

}
