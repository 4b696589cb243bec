/*
 * Reads a spell correction object from a Jackson token stream. deserialize returns null for JSON
 * null and demands START_OBJECT. When the first key is "__type", it accepts only this type's own
 * tag before reading the rest. deserializeFields then loops over the keys, handing the two known
 * ones to the auto-correction and did-you-mean deserializers and skipping others, and it leaves
 * the parser on the closing brace. MODULE lets an ObjectMapper pick up INSTANCE for
 * SpellCorrection.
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

@SuppressWarnings("deprecation")
public class SpellCorrectionDeserializer extends JsonDeserializer<SpellCorrection> {
    public static final SpellCorrectionDeserializer INSTANCE = new SpellCorrectionDeserializer();

    public static final SimpleModule MODULE = new SimpleModule(SpellCorrectionDeserializer.class.getName(),
            new Version(1, 0, 0, null, null, null)).addDeserializer(SpellCorrection.class, INSTANCE);

    private SpellCorrectionDeserializer() {
    }

    @Override
    public SpellCorrection deserialize(JsonParser parser, DeserializationContext ctxt)
            throws IOException {
        JsonToken currentToken = parser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + currentToken,
                    parser.getTokenLocation());
        }
        // No first field name means an empty object: deserializeFields sees END_OBJECT at once,
        // and both fields stay null.
        if (parser.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, ctxt);
        }
        String currentField = parser.getCurrentName();
        // A leading "__type" field names the concrete type of the object
        if ("__type".equals(currentField)) {
            // The type tag needs a value token; running out of input here is a parse error.
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser
                        .getTokenLocation());
            }
            final String typeName = parser.getText();
            // Advances off the tag's value so deserializeFields starts on the next key or on
            // END_OBJECT.
            parser.nextToken();
            if (!"com.amazon.tenzing.textsearch.v1_1#SpellCorrection".equals(typeName)) {
                throw new UnsupportedOperationException(
                        "Deserialization for the Sub-Type not supported: " + typeName);
            }
            return INSTANCE.deserializeFields(parser, ctxt);
        }
        // A first key other than "__type" is left in place and read as an ordinary field.
        return deserializeFields(parser, ctxt);
    }

    public SpellCorrection deserializeFields(JsonParser parser, DeserializationContext ctxt)
            throws IOException {
        SpellCorrection result = new SpellCorrection();
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(),
                        parser.getTokenLocation());
            }
            String fieldName = parser.getCurrentName();
            // Moves onto the field's value, which the delegate or skipChildren consumes up to its
            // last token.
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            switch (fieldName) {
            case "autoCorrect":
                result.setAutoCorrect(AutoCorrectionDeserializer.INSTANCE.deserialize(parser, ctxt));
                break;
            case "didYouMean":
                result.setDidYouMean(DidYouMeanCorrectionDeserializer.INSTANCE.deserialize(
                        parser,
                        ctxt));
                break;
            default:
                // Unknown keys are ignored, nested objects and arrays included.
                parser.skipChildren();
                break;
            }
            // Leaves the current value behind; a later duplicate key overwrites the earlier one
            // through the setter.
            parser.nextToken();
        }
        return result;
    }
}
