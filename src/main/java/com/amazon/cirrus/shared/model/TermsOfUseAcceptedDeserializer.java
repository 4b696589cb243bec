/*
 * Jackson deserializer that reads a JSON object into a TermsOfUseAccepted. It accepts an optional
 * leading "__type" discriminator, which must name this type exactly. The public MODULE registers
 * the shared INSTANCE, and the list deserializer reuses INSTANCE for each array element. Unknown
 * fields are skipped, and a repeated key keeps its last value.
 */
package com.amazon.cirrus.shared.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class TermsOfUseAcceptedDeserializer extends JsonDeserializer<com.amazon.cirrus.shared.model.TermsOfUseAccepted> {
    /**
     * Stateless, so one shared instance serves every parse.
     */
    public static final TermsOfUseAcceptedDeserializer INSTANCE = new TermsOfUseAcceptedDeserializer();
    /**
     * Register this module on an ObjectMapper to make Jackson use this deserializer for
     * TermsOfUseAccepted.
     */
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.cirrus.shared.model.TermsOfUseAcceptedDeserializer",
                                                               new com.fasterxml.jackson.core.Version(1, 0, 0, null, null, null));
    static {
        MODULE.addDeserializer(TermsOfUseAccepted.class, TermsOfUseAcceptedDeserializer.INSTANCE);
    }

    private TermsOfUseAcceptedDeserializer() {
    }

    /**
     * Expects the parser to sit on the object's START_OBJECT or on a null token; JSON null gives
     * null. Any other token, such as an array, raises JsonParseException.
     */
    @Override
    public TermsOfUseAccepted deserialize(final JsonParser parser, final DeserializationContext ctx)
            throws IOException {
        JsonToken curToken = parser.getCurrentToken();
        if (curToken == JsonToken.VALUE_NULL) {
            return null;
        } else if (curToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + curToken, parser.getTokenLocation());
        }

        // For an empty object {} this returns END_OBJECT, and deserializeFields then returns an
        // instance with every field null.
        JsonToken nextToken = parser.nextToken();
        if (nextToken != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, ctx);
        }

        // The discriminator is recognised only as the first field. A "__type" appearing later
        // falls into the unknown-field branch and is skipped.
        if ("__type".equals(parser.getCurrentName())) {
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            String subType = parser.getText();
            // Moves past the type value onto the next field name, or END_OBJECT, which is the
            // position deserializeFields expects.
            parser.nextToken();

            if ("com.amazon.cirrus.shared.model#TermsOfUseAccepted".equals(subType)) {
                       return INSTANCE.deserializeFields(parser, ctx);
            } else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
            }
        }
        // If no type field, then just deserialize me
        return deserializeFields(parser, ctx);
    }

    /**
     * Precondition: the parser is on a FIELD_NAME or END_OBJECT inside the object. When it
     * returns, the parser rests on that object's END_OBJECT, which lets callers such as the list
     * deserializer advance to the next element.
     */
    public TermsOfUseAccepted deserializeFields(final JsonParser parser, final DeserializationContext ctx)
            throws IOException {
        TermsOfUseAccepted data = new TermsOfUseAccepted();

        JsonToken curToken = parser.getCurrentToken();
        while (curToken != JsonToken.END_OBJECT) {
            if (curToken != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
            }
            final String fieldName = parser.getCurrentName();
            // Moves onto the field's value. Running out of input here means the object was cut
            // short.
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            if ("acceptedDate".equals(fieldName)) {
                data.setAcceptedDate(SimpleDeserializers.deserializeDate(parser, ctx));
            } else if ("version".equals(fieldName)) {
                data.setVersion(SimpleDeserializers.deserializeString(parser, ctx));
            } else if ("musicTerritory".equals(fieldName)) {
                data.setMusicTerritory(SimpleDeserializers.deserializeString(parser, ctx));
            } else if ("marketplaceId".equals(fieldName)) {
                data.setMarketplaceId(SimpleDeserializers.deserializeString(parser, ctx));
            } else if ("type".equals(fieldName)) {
                data.setType(SimpleDeserializers.deserializeString(parser, ctx));
            } else {
                // For an object or array value this jumps to its matching end token. For a scalar
                // it does nothing, and the nextToken below steps past it.
                parser.skipChildren();
            }
            curToken = parser.nextToken();
        }
        return data;
    }
}
