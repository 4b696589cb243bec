/*
 * Reads a Message from JSON. deserialize accepts null or an object and consumes an optional
 * leading __type tag that must name Message. It then hands the parser, on the first field name, to
 * deserializeFields, which sets blockRef, text and rankedIndex and skips every other field. The
 * parser position is the shared state, and deserializeFields returns with it on the object's
 * END_OBJECT. MODULE binds Message to the shared INSTANCE for an ObjectMapper.
 */
package com.amazon.musicensembleservice.brush;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

public class MessageDeserializer extends JsonDeserializer<Message> {

    public static final MessageDeserializer INSTANCE = new MessageDeserializer();
    public static final com.fasterxml.jackson.databind.module.SimpleModule MODULE = 
            new com.fasterxml.jackson.databind.module.SimpleModule(MessageDeserializer.class.getCanonicalName(), new com.fasterxml.jackson.core.Version(1, 0, 0, null, null, null));
    static {
        // Static initialisers run in declaration order, so INSTANCE is already assigned here.
        MODULE.addDeserializer(Message.class, INSTANCE);
    }

    private MessageDeserializer() {
    }

    @Override
    public Message deserialize(final JsonParser parser, final DeserializationContext context) 
            throws IOException {
        JsonToken currentToken = parser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        } else if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + currentToken, parser.getTokenLocation());
        }

        // Advances to the first field. An empty object lands on END_OBJECT and becomes a Message
        // with all fields null.
        currentToken = parser.nextToken();
        if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
            if ("__type".equals(parser.getCurrentName())) {
                currentToken = parser.nextToken();
                if (currentToken == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
                String type = parser.getText();
                // Moves past the tag's value to the next field name before deserializeFields
                // starts. A different type name throws UnsupportedOperationException.
                currentToken = parser.nextToken();
                if ("com.amazon.musicensembleservice.brush#Message".equals(type)) {
                    return INSTANCE.deserializeFields(parser, context);
                } else {
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
                }
            }
        }

        return deserializeFields(parser, context);
    }

    public Message deserializeFields(final JsonParser parser, final DeserializationContext context) 
            throws IOException {
        Message result = new Message();
        JsonToken currentToken;
        
        // The loop ends only on END_OBJECT. Truncated input leaves null as the current token and
        // reaches the else branch.
        while ((currentToken = parser.getCurrentToken()) != JsonToken.END_OBJECT) {
            if (currentToken == JsonToken.FIELD_NAME) {
                String fieldName = parser.getCurrentName();
                currentToken = parser.nextToken();
                if (currentToken == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
                // A repeated field calls its setter again, so the last occurrence wins.
                if ("blockRef".equals(fieldName)) {
                    result.setBlockRef(SimpleDeserializers.deserializeString(parser, context));
                } else if ("text".equals(fieldName)) {
                    result.setText(SimpleDeserializers.deserializeString(parser, context));
                } else if ("rankedIndex".equals(fieldName)) {
                    result.setRankedIndex(SimpleDeserializers.deserializeInteger(parser, context));
                
                } else {
                    // Skips an unknown value whole, including nested objects or arrays, and leaves
                    // the parser on its last token.
                    parser.skipChildren();
                }
            } else {
                throw new JsonParseException(parser, "Expected field name, got " + currentToken, parser.getTokenLocation());
            }
            currentToken = parser.nextToken();
        }
        
        return result;
    }
}
