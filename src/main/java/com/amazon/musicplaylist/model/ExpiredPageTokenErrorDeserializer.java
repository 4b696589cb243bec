/*
 * Turns a JSON object into an ExpiredPageTokenError for Jackson, keeping only the "message" field.
 * deserialize checks for null, consumes an optional leading "__type" discriminator, and then
 * leaves the parser on the first remaining field name or END_OBJECT. deserializeFields then reads
 * field by field until the closing brace. The static block adds the shared INSTANCE to MODULE, so
 * registering the module is enough for an ObjectMapper to use it.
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

/**
 * This class contains a Jackson deserializer for the ExpiredPageTokenError.
 * Do {@code ExpiredPageTokenErrorDeserializer.MODULE} or <br>
 * {@code ExpiredPageTokenErrorDeserializer.INSTANCE} to get the deserializer.
 */
public class ExpiredPageTokenErrorDeserializer
        extends JsonDeserializer<ExpiredPageTokenError> {
    /**
     * This is a stateless singleton; the private constructor means this is the only instance.
     */
    public static final ExpiredPageTokenErrorDeserializer INSTANCE =
            new ExpiredPageTokenErrorDeserializer();

    public static final SimpleModule MODULE = new SimpleModule(
            ExpiredPageTokenErrorDeserializer.class.getCanonicalName(),
            new Version(1, 0, 0, null, null, null));
    static {
        // This runs after INSTANCE is assigned because static initializers execute top to bottom.
        MODULE.addDeserializer(ExpiredPageTokenError.class,
                ExpiredPageTokenErrorDeserializer.INSTANCE);
    }

    // Prevent construction
    private ExpiredPageTokenErrorDeserializer() { }

    @Override
    public ExpiredPageTokenError deserialize(
            JsonParser parser,
            DeserializationContext ctx)
                    throws IOException {

        JsonToken token = parser.getCurrentToken();
        // JSON null maps to a null error object.
        if(token == JsonToken.VALUE_NULL){
            return null;
        } else if (token == JsonToken.START_OBJECT){
            token = parser.nextToken();
            if (token == JsonToken.FIELD_NAME) {
                // Only a first field named "__type" is treated as a discriminator; anywhere else
                // it is an ordinary unknown field and is skipped.
                if ("__type".equals(parser.getCurrentName())) {
                    token = parser.nextToken();
                    if (token == null) {
                        throw new JsonParseException(parser, "Unexpected end of input",
                                                     parser.getTokenLocation());
                    }
                    String subTypeName = parser.getText();
                    // Skipping the type value here means deserializeFields starts on the next
                    // field name or on END_OBJECT.
                    token = parser.nextToken(); // advance past the field value
                    // For {"__type":"com.amazon.musicplaylist.model#ExpiredPageTokenError"} the
                    // match succeeds and an error with no message results.
                    if ("com.amazon.musicplaylist.model#ExpiredPageTokenError"
                            .equals(subTypeName)) {
                        return INSTANCE.deserializeFields(parser, ctx);
                    }
                    // A different type name, even a valid one for another error, throws instead of
                    // producing this type.
                    throw new UnsupportedOperationException(
                        "Deserialization for the Sub-Type not supported: " + subTypeName);
                } else {
                    return deserializeFields(parser, ctx);
                }
            } else {
                return deserializeFields(parser, ctx);
            }
        } else {
            // Arrays and scalars are rejected because an error must be encoded as an object.
            throw new JsonParseException(parser,
                                         "Expected start of object, got " + token,
                                         parser.getTokenLocation());
        }
    }

    /**
     * Expects that parser is positioned at the first field name
     * @param parser Parser
     * @param ctx Context
     * @throws IOException on error
     */
    public ExpiredPageTokenError deserializeFields(JsonParser parser,
            DeserializationContext ctx) throws IOException {
        ExpiredPageTokenError o = new ExpiredPageTokenError();
        // The loop ends on END_OBJECT, which then remains the current token.
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser,
                                             "Expected field name, got " + parser.getCurrentToken(),
                                             parser.getTokenLocation());
            }
            String field = parser.getCurrentName();
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input",
                                             parser.getTokenLocation());
            }
            // The message value is read from the current value token; any other field falls to
            // skipChildren, which consumes nested structures whole.
            if ("message".equals(field)) {
                o.setMessage(SimpleDeserializers.deserializeString(parser, ctx));
            } else {
                parser.skipChildren();
            }
            // This moves from the consumed value to the next field name or END_OBJECT.
            parser.nextToken();
        }
        return o;
    }
}
