/*
 * Reads a JSON object into a FeaturesResponse with a Jackson streaming parser. deserialize
 * validates the opening token and an optional leading "__type" tag. deserializeFields then loops
 * over the field names, passing "spiritual" and "spellCorrection" values to their own
 * deserializers and skipping any other field. The parser must start on the object's first token
 * and ends on its END_OBJECT.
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

/**
 * Deserializer for FeaturesResponse
 */
public class FeaturesResponseDeserializer extends JsonDeserializer<FeaturesResponse> {
    public static final FeaturesResponseDeserializer INSTANCE = new FeaturesResponseDeserializer();

    public static final SimpleModule MODULE = new SimpleModule(
        "com.amazon.tenzing.textsearch.v1_1.FeaturesResponseDeserializer",
        new Version(
            1,
            0,
            0,
            null,
            null,
            null));

    static {
        // INSTANCE comes earlier in declaration order, so a non-null deserializer is registered.
        MODULE.addDeserializer(FeaturesResponse.class, INSTANCE);
    }

    private FeaturesResponseDeserializer() {}

    @Override
    public FeaturesResponse deserialize(final JsonParser parser,
                                          final DeserializationContext ctxt) throws IOException {
        // A JSON null yields null; any token other than an object start is rejected.
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
        }

        token = parser.nextToken();
        // For {} this token is END_OBJECT, and deserializeFields returns an empty
        // FeaturesResponse.
        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, ctxt);
        } else {
            // Only a leading "__type" is read as a type tag; later ones are skipped as unknown
            // fields.
            if ("__type".equals(parser.getCurrentName())) {
                token = parser.nextToken();
                if (token == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }

                final String type = parser.getText();
                // Moves past the tag's value onto the next field name or END_OBJECT, which is
                // where deserializeFields expects to start.
                token = parser.nextToken();
                if ("com.amazon.tenzing.textsearch.v1_1#FeaturesResponse".equals(type)) {
                    return INSTANCE.deserializeFields(parser, ctxt);
                } else {
                    // A tag that does not exactly match the literal aborts the whole read.
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
                }
            } else {
                return deserializeFields(parser, ctxt);
            }
        }
    }

    public FeaturesResponse deserializeFields(final JsonParser parser,
                                          final DeserializationContext ctxt) throws IOException {
        final FeaturesResponse result = new FeaturesResponse();
        // At the top of each pass the parser is on a field name or END_OBJECT. A null token from
        // truncated input fails the check below.
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
            }
            final String fieldName = parser.getCurrentName();
            JsonToken token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            if ("spiritual".equals(fieldName)) {
                result.setSpiritual(com.amazon.tenzing.textsearch.v1_1.SpiritualResponseDeserializer.INSTANCE.deserialize(parser, ctxt));
            } else if ("spellCorrection".equals(fieldName)) {
                result.setSpellCorrection(com.amazon.tenzing.textsearch.v1_1.SpellCorrectionResponseDeserializer.INSTANCE.deserialize(parser, ctxt));
            } else {
                // Skips an unknown object or array up to its matching end token; a scalar needs no
                // skipping.
                parser.skipChildren();
            }

            // Moves off the value's last token so the next pass sees the following field or
            // END_OBJECT. A repeated field overwrites the earlier value.
            parser.nextToken();
        }

        return result;
    }
}
