/*
 * Reads a JSON object into a Suggestion through Jackson, keeping the "term" string and skipping
 * every other key. deserialize rejects any token that is neither an object nor null, and checks an
 * optional leading "__type" tag. deserializeFields then walks the remaining keys up to END_OBJECT.
 * The shared INSTANCE is bound to Suggestion in MODULE.
 */
package com.amazon.tenzing.textsearch.v1_1;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class SuggestionDeserializer extends JsonDeserializer<Suggestion> {

    /**
     * Must be declared before the static block, which registers it during class initialization.
     */
    public static final SuggestionDeserializer INSTANCE = new SuggestionDeserializer();

    private SuggestionDeserializer() {}

    public static final SimpleModule MODULE = new SimpleModule(SuggestionDeserializer.class.getName(),
            new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addDeserializer(Suggestion.class, SuggestionDeserializer.INSTANCE);
    }

    @Override
    public Suggestion deserialize(final JsonParser jp, final DeserializationContext ctx)
        throws IOException
    {
        final JsonToken token = jp.getCurrentToken();
        // JSON null maps to a null Suggestion, not to a Suggestion with a null term.
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp,
                    "Expected start of object, got " + token, jp.getTokenLocation());
        }
        // For {}, this returns a Suggestion whose term is null. On a truncated document nextToken
        // returns null, which deserializeFields reports as an unexpected token.
        if (jp.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctx);
        } else if ("__type".equals(jp.getCurrentName())) {
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            final String typeName = jp.getText();
            // Steps past the tag value, so for {"__type": T, "term": "x"} deserializeFields
            // receives the parser sitting on "term".
            jp.nextToken();
            if ("com.amazon.tenzing.textsearch.v1_1#Suggestion".equals(typeName)) {
                return SuggestionDeserializer.INSTANCE.deserializeFields(jp, ctx);
            } else {
                throw new UnsupportedOperationException(
                    "Deserialization for the Sub-Type not supported: " +  typeName);
            }
        } else {
            return deserializeFields(jp, ctx);
        }
    }

    /**
     * Deserializes the type's attributes, leaving the JsonParser point to the
     * <code>END_OBJECT</code>.
     */
    public Suggestion deserializeFields(final JsonParser jp, final DeserializationContext
            ctx) throws IOException {

        final Suggestion suggestion = new Suggestion();

        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {

            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp,
                        "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            final String fieldName = jp.getCurrentName();
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            // Only "term" is read. An object or array under any other key is skipped whole by
            // skipChildren, so {"term": "x", "meta": {"a": 1}} gives the term "x".
            if ("term".equals(fieldName)) {
                suggestion.setTerm(SimpleDeserializers.deserializeString(jp, ctx));
            } else {
                /* Unrecognized field - skip */
                jp.skipChildren();
            }

            jp.nextToken();
        }
        return suggestion;
    }
}
