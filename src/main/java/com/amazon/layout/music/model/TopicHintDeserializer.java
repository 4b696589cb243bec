/*
 * Reads a JSON object into a TopicHint by walking the Jackson token stream by hand. It also
 * provides a shared instance and a module that registers that instance for TopicHint. deserialize
 * accepts null, rejects any non-object, and checks an optional leading __type tag before handing
 * off to deserializeFields. deserializeFields copies topic, skips every other key, and returns
 * with the parser on the object's closing brace.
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

/**
 * Used for deserialization of JSON into TopicHint class.
 * 
 * 
 */
public class TopicHintDeserializer extends JsonDeserializer<TopicHint> {

    /**
     * Stateless shared instance; the module registers it and the __type branch calls it, so one
     * object serves every parse.
     */
    public static final TopicHintDeserializer INSTANCE = new TopicHintDeserializer();

    /**
     * Add this module to an ObjectMapper so TopicHint values are read through this deserializer;
     * the static block below fills it once at class load.
     */
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.layout.music.model.TopicHintDeserializer", new Version(
            1, 0, 0, null, null, null));
    static {
        // Registering the topic hint deserializer.
        MODULE.addDeserializer(TopicHint.class, INSTANCE);
    }

    private TopicHintDeserializer() {
    }

    @Override
    public TopicHint deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        // Jackson calls a deserializer with the parser already on the value's first token, so that
        // token is inspected, not advanced past.
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }
        // Step past the opening brace; for an empty object the next token is END_OBJECT and
        // deserializeFields returns an empty TopicHint at once.
        token = jp.nextToken();
        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }
        String fieldName = jp.getCurrentName();
        // Only a __type in the first position is a type tag; one that appears later is treated as
        // an unknown field and skipped.
        if ("__type".equals(fieldName)) {
            token = jp.nextToken();
            if (token == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String subType = jp.getText();
            // Move past the type id so deserializeFields starts on the next field name or on the
            // closing brace.
            jp.nextToken();
            if ("com.amazon.layout.music.model#TopicHint".equals(subType)) {
                return INSTANCE.deserializeFields(jp, ctxt);
            } else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "
                        + subType);
            }
        } else {
            return deserializeFields(jp, ctxt);
        }
    }

    /**
     * Expects the parser on a FIELD_NAME or END_OBJECT inside the object; each pass reads one
     * name/value pair, and the closing brace is left current for the caller.
     */
    public TopicHint deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {

        TopicHint retVal = new TopicHint();
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(),
                        jp.getTokenLocation());
            }
            String fieldName = jp.getCurrentName();

            JsonToken token = jp.nextToken();
            if (token == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            if ("topic".equals(fieldName)) {
                retVal.setTopic(SimpleDeserializers.deserializeString(jp, ctxt));

            } else {
                // skipChildren jumps over a whole nested object or array and does nothing on a
                // scalar, so the nextToken below lands on the next field either way.
                jp.skipChildren();
            }

            jp.nextToken();
        }
        return retVal;
    }

}
