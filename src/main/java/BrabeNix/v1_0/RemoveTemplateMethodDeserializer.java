/*
 * Turns a JSON object into a RemoveTemplateMethod, reading "queue" through QueueDeserializer and
 * "forced" as a boolean and skipping any other key. deserialize accepts null or an opening brace,
 * consumes a leading "__type" entry if there is one, then hands the parser to deserializeFields,
 * which loops over key/value pairs until the closing brace. The static block puts INSTANCE into
 * MODULE, so register only has to add that module to a mapper.
 */
package BrabeNix.v1_0;

import ZalleDor.v1_0.QueueDeserializer;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class RemoveTemplateMethodDeserializer extends JsonDeserializer<RemoveTemplateMethod> {

    /**
     * Single shared instance, since the constructor is private. It is declared before the static
     * block, so it is already set when MODULE is filled.
     */
    public static final RemoveTemplateMethodDeserializer INSTANCE = new RemoveTemplateMethodDeserializer();

    public static final SimpleModule MODULE = new SimpleModule(
            "BrabeNix.v1_0.RemoveTemplateMethodDeserializer",
            new Version(1, 0, 0, null, null, null));


    private RemoveTemplateMethodDeserializer() {
    }

    static {
        MODULE.addDeserializer(RemoveTemplateMethod.class, INSTANCE);
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public RemoveTemplateMethod deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        // The parser must already sit on the value's first token; a JSON null yields a null result
        // rather than an empty object.
        JsonToken t = jp.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        } else if (t != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + t, jp.getTokenLocation());
        }

        // "__type" is only recognised as the very first key; anywhere later it is skipped by
        // deserializeFields like any unknown key.
        if (jp.nextToken() == JsonToken.FIELD_NAME) {
            String value = jp.getCurrentName();
            if ("__type".equals(value)) {
                if (jp.nextToken() != null) {
                    value = jp.getText();
                    // Steps past the type value so deserializeFields starts on the next key or the
                    // closing brace; for
                    // {"__type":"BrabeNix.v1_0#RemoveTemplateMethod","forced":true} it lands on
                    // "forced".
                    jp.nextToken();
                    if ("BrabeNix.v1_0#RemoveTemplateMethod".equals(value)) {
                        return INSTANCE.deserializeFields(jp, ctxt);
                    } else {
                        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + value);
                    }
                } else {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
            } else {
                return deserializeFields(jp, ctxt);
            }
        } else {
            // The token after the brace is not a key; for {} it is END_OBJECT, so the loop never
            // runs and a RemoveTemplateMethod with default fields comes back.
            return deserializeFields(jp, ctxt);
        }
    }
    /**
     * Expects the parser on a key or END_OBJECT and returns with it on the object's END_OBJECT.
     * Keys absent from the input leave the new object's defaults; a repeated key calls the setter
     * again, so the last value wins.
     */
    public RemoveTemplateMethod deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        RemoveTemplateMethod obj = new RemoveTemplateMethod();

        JsonToken t;
        while ((t = jp.getCurrentToken()) != JsonToken.END_OBJECT) {
            if (t != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            String value = jp.getCurrentName();
            if ((t = jp.nextToken()) == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            if ("queue".equals(value)) {
                obj.setQueue(QueueDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("forced".equals(value)) {
                obj.setForced(SimpleDeserializers.deserializeBoolean(jp, ctxt));
            } else {
                // Skips the whole nested object or array of an unknown key; for a scalar value the
                // parser simply stays on that token.
                jp.skipChildren();
            }
            // Moves to the next key or END_OBJECT; if input ends here the current token is null
            // and the loop's key check throws.
            jp.nextToken();
        }

        return obj;
    }
}
