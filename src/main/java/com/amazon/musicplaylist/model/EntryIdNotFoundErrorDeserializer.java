/*
 * Turns a JSON object into an EntryIdNotFoundError for Jackson, reading only its "message" field.
 * Jackson calls deserialize with the parser on the value's first token. It handles a JSON null and
 * an optional leading "__type" discriminator, then hands off to deserializeFields, which walks the
 * remaining fields up to the closing brace. MODULE registers the shared INSTANCE so an
 * ObjectMapper using the module picks it up.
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
 * This class contains a Jackson deserializer for the EntryIdNotFoundError.
 * Do {@code EntryIdNotFoundErrorDeserializer.MODULE} or <br>
 * {@code EntryIdNotFoundErrorDeserializer.INSTANCE} to get the deserializer.
 */
public class EntryIdNotFoundErrorDeserializer
        extends JsonDeserializer<EntryIdNotFoundError> {
    /**
     * The class has no instance fields, so this one shared object serves every parse.
     */
    public static final EntryIdNotFoundErrorDeserializer INSTANCE =
            new EntryIdNotFoundErrorDeserializer();

    public static final SimpleModule MODULE = new SimpleModule(
            EntryIdNotFoundErrorDeserializer.class.getCanonicalName(),
            new Version(1, 0, 0, null, null, null));
    static {
        // Static initializers run in textual order, so INSTANCE already exists here; placing this
        // block above INSTANCE would register null.
        MODULE.addDeserializer(EntryIdNotFoundError.class,
                EntryIdNotFoundErrorDeserializer.INSTANCE);
    }

    // Prevent construction
    private EntryIdNotFoundErrorDeserializer() { }

    @Override
    public EntryIdNotFoundError deserialize(
            JsonParser parser,
            DeserializationContext ctx)
                    throws IOException {

        JsonToken token = parser.getCurrentToken();
        // A JSON null becomes a null result rather than an error object with no message.
        if(token == JsonToken.VALUE_NULL){
            return null;
        } else if (token == JsonToken.START_OBJECT){
            token = parser.nextToken();
            if (token == JsonToken.FIELD_NAME) {
                // The discriminator is recognized only as the first field; a "__type" appearing
                // later is skipped as an unknown field.
                if ("__type".equals(parser.getCurrentName())) {
                    token = parser.nextToken();
                    if (token == null) {
                        throw new JsonParseException(parser, "Unexpected end of input",
                                                     parser.getTokenLocation());
                    }
                    String subTypeName = parser.getText();
                    // This lands on the next field name or END_OBJECT, the position
                    // deserializeFields requires; for
                    // {"__type":"…#EntryIdNotFoundError","message":"x"} it lands on "message".
                    token = parser.nextToken(); // advance past the field value
                    if ("com.amazon.musicplaylist.model#EntryIdNotFoundError"
                            .equals(subTypeName)) {
                        return INSTANCE.deserializeFields(parser, ctx);
                    }
                    // Any other type name is rejected rather than read as this type.
                    throw new UnsupportedOperationException(
                        "Deserialization for the Sub-Type not supported: " + subTypeName);
                } else {
                    return deserializeFields(parser, ctx);
                }
            } else {
                // This is reached for {}: the current token is END_OBJECT, so the loop never runs
                // and an error with no message is returned.
                return deserializeFields(parser, ctx);
            }
        } else {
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
    public EntryIdNotFoundError deserializeFields(JsonParser parser,
            DeserializationContext ctx) throws IOException {
        EntryIdNotFoundError o = new EntryIdNotFoundError();
        // The loop exits with END_OBJECT still current, which leaves the parser on the object's
        // closing token.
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
            if ("message".equals(field)) {
                o.setMessage(SimpleDeserializers.deserializeString(parser, ctx));
            } else {
                // Unknown fields are ignored; skipChildren jumps a nested object or array to its
                // closing token and leaves a scalar in place, so the nextToken below moves past
                // the whole value.
                parser.skipChildren();
            }
            // If input runs out, the token becomes null, which fails the field-name check on the
            // next pass.
            parser.nextToken();
        }
        return o;
    }
}
