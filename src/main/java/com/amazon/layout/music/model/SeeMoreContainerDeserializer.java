/*
 * Reads one SeeMoreContainer from a Jackson token stream: a JSON null, or an object with an
 * optional leading "__type" field and then its fields in any order. deserialize checks the opening
 * token and the type name, then deserializeFields fills a new container through its setters. The
 * blocks value goes to BlockListDeserializer and the string values go to SimpleDeserializers.
 * MODULE registers the shared INSTANCE so that a mapper uses this class for SeeMoreContainer.
 */
package com.amazon.layout.music.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class SeeMoreContainerDeserializer
    extends JsonDeserializer<SeeMoreContainer>
{
    // Static -----------------------------------------------------------------

    public static final SeeMoreContainerDeserializer INSTANCE;

    /**
     * Adding this module to an ObjectMapper makes Jackson call INSTANCE for every SeeMoreContainer
     * value.
     */
    public static final SimpleModule MODULE;

    static {
        INSTANCE = new SeeMoreContainerDeserializer();

        MODULE = new SimpleModule("com.amazon.layout.music.model.SeeMoreContainerDeserializer",
                                  new Version(1, 0, 0, null, null, null));

        MODULE.addDeserializer(SeeMoreContainer.class, SeeMoreContainerDeserializer.INSTANCE);
    }

    // System -----------------------------------------------------------------

    private SeeMoreContainerDeserializer() {
    }

    // JsonDeserializer<SeeMoreContainer> Implementation ----------------------

    @Override
    public SeeMoreContainer deserialize(final JsonParser parser, final DeserializationContext context)
        throws IOException
    {
        JsonToken token;

        token = parser.getCurrentToken();
        // A JSON null yields a null container instead of an error.
        if (token == JsonToken.VALUE_NULL) return null;
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser,
                                         "Expected start of object, got " + token,
                                         parser.getTokenLocation());
        }

        token = parser.nextToken();
        // For an empty object the token here is END_OBJECT, and deserializeFields returns a
        // container whose fields are all unset.
        if (token != JsonToken.FIELD_NAME) return this.deserializeFields(parser, context);

        // Only a "__type" in the first position is read as the type name; later occurrences are
        // skipped as unknown fields.
        if (!"__type".equals(parser.getCurrentName())) return this.deserializeFields(parser, context);

        token = parser.nextToken();
        if (token == null) {
            throw new JsonParseException(parser,
                                         "Unexpected end of input",
                                         parser.getTokenLocation());
        }

        final String type = parser.getText();
        // Move past the type value so the field loop begins on a field name or on END_OBJECT.
        parser.nextToken();

        // Any type string other than this exact one throws, so no other type is read into a
        // SeeMoreContainer here.
        if (!"com.amazon.layout.music.model#SeeMoreContainer".equals(type)) {
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
        }

        return SeeMoreContainerDeserializer.INSTANCE.deserializeFields(parser, context);
    }

    public SeeMoreContainer deserializeFields(final JsonParser parser, final DeserializationContext context) throws IOException {
        JsonToken token;
        final SeeMoreContainer result = new SeeMoreContainer();
        // The loop expects to start on a field name or on END_OBJECT, and it returns with this
        // object's END_OBJECT still current. A null current token from truncated input fails the
        // field-name check.
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser,
                                             "Expected field name, got " + parser.getCurrentToken(),
                                             parser.getTokenLocation());
            }

            final String fieldName = parser.getCurrentName();
            token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser,
                                             "Unexpected end of input",
                                             parser.getTokenLocation());
            }

            if ("next".equals(fieldName)) {
                result.setNext(SimpleDeserializers.deserializeString(parser, context));
            }
            else if ("title".equals(fieldName)) {
                result.setTitle(SimpleDeserializers.deserializeString(parser, context));
            }
            else if ("blockRef".equals(fieldName)) {
                result.setBlockRef(SimpleDeserializers.deserializeString(parser, context));
            }
            else if ("blocks".equals(fieldName)) {
                // The whole blocks value is read in one call, which must leave the parser on that
                // value's last token.
                result.setBlocks(BlockListDeserializer.INSTANCE.deserialize(parser, context));
            }
            else {
                // Unrecognized fields are dropped; skipChildren passes over a nested object or
                // array, and a scalar needs no skipping.
                parser.skipChildren();
            }

            // Moves on to the next field name or to the closing brace; a field that repeats is
            // simply set again.
            parser.nextToken();
        }
        return result;
    }
}
