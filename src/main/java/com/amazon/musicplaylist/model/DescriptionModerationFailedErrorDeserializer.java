/*
 * Builds a description-moderation error from a JSON object, reading only "message". deserialize
 * validates the opening token and an optional first "__type" tag naming this exact class, then
 * deserializeFields consumes fields through the closing brace. The single INSTANCE is what MODULE
 * registers for an ObjectMapper.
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

public class DescriptionModerationFailedErrorDeserializer extends JsonDeserializer<DescriptionModerationFailedError> {

    public static final DescriptionModerationFailedErrorDeserializer INSTANCE = new DescriptionModerationFailedErrorDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicplaylist.model.DescriptionModerationFailedErrorDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Runs after INSTANCE and MODULE are both set, since static code runs in declaration
        // order.
        MODULE.addDeserializer(DescriptionModerationFailedError.class, INSTANCE);
    }

    private DescriptionModerationFailedErrorDeserializer() {

    }

    @Override
    public DescriptionModerationFailedError deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        final JsonToken currentToken = parser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        } else if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + currentToken, parser.getTokenLocation());
        }
        // On {} the next token is END_OBJECT, so deserializeFields returns an error with no
        // message.
        if (parser.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(parser,context);
        }
        else {
            // Only a leading "__type" is examined; a later one falls to the skip branch.
            if ("__type".equals(parser.getCurrentName())) {
                if(parser.nextToken()==null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
                final String type = parser.getText();
                parser.nextToken();
                if("com.amazon.musicplaylist.model#DescriptionModerationFailedError".equals(type)){
                return INSTANCE.deserializeFields(parser, context);
                }
                    // Any other type name is rejected rather than read as this class.
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+ type);
            }
            else {
                return deserializeFields(parser, context);
            }
        }
    }

    /**
     * Example: tokens FIELD_NAME "message", VALUE_STRING "bad", END_OBJECT set message to "bad"
     * and end with the parser on END_OBJECT, as Jackson expects on return.
     */
    public DescriptionModerationFailedError deserializeFields(JsonParser parser, DeserializationContext context) throws IOException {
        final DescriptionModerationFailedError result = new DescriptionModerationFailedError();
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
            }
            final String fieldName = parser.getCurrentName();
            // End of input after a field name means its value is missing.
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            switch (fieldName) {
                case "message":
                    result.setMessage(SimpleDeserializers.deserializeString(parser, context));
                    break;
                default:
                    // Skips a nested object or array whole so its inner field names are not
                    // treated as this object's.
                    parser.skipChildren();
                    break;
            }
            // Advances to the next field name or the closing brace; at end of input the token is
            // null and the check above throws.
            parser.nextToken();
        }
        return result;
    }

}
