/*
 * Turns a JSON object into a SubHeader by walking Jackson parser tokens by hand. deserialize
 * checks the opening token and an optional leading "__type" tag, then hands off to
 * deserializeFields. deserializeFields fills image, title and blockRef and skips other fields. The
 * one shared INSTANCE is also registered in MODULE, so a mapper that registers MODULE routes
 * SubHeader values here. On return the parser rests on the object's END_OBJECT.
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
 * Deserialization for JSON (de)serializable SubHeader objects
 */

public class SubHeaderDeserializer extends JsonDeserializer<SubHeader> {
    public static final SubHeaderDeserializer INSTANCE = new SubHeaderDeserializer();
    /**
     * INSTANCE has to be declared above this field and the static block, because static
     * initializers run in text order; otherwise a null deserializer would be registered.
     */
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.layout.music.model.SubHeaderDeserializer", new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addDeserializer(SubHeader.class, INSTANCE);
    }

    private SubHeaderDeserializer() {
    }

    public SubHeader deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken t = jp.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        } else if (t == JsonToken.START_OBJECT) {
            if (jp.nextToken() != JsonToken.FIELD_NAME) {
                return (deserializeFields(jp, ctxt));
            } else if ("__type".equals(jp.getCurrentName())) {
                String subclass = null;
                if (jp.nextToken() == null) throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                subclass = jp.getText();
                jp.nextToken();
                // Only the exact SubHeader tag is accepted; any other tag throws instead of
                // falling back to reading plain fields.
                if ("com.amazon.layout.music.model#SubHeader".equals(subclass)) return INSTANCE.deserializeFields(jp, ctxt);
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subclass);
            } else {
                return (deserializeFields(jp, ctxt));
            }
        } else {
            throw new JsonParseException(jp, "Expected start of object, got " + t, jp.getTokenLocation());
        }
    }

    /**
     * Expects the parser on a FIELD_NAME or END_OBJECT. For {"title":"A","x":[1,2]}, title becomes
     * "A" and skipChildren jumps over the array. The trailing nextToken then lands on END_OBJECT,
     * which ends the loop.
     */
    public SubHeader deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        SubHeader obj = new SubHeader();
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() == JsonToken.FIELD_NAME) {
                String fieldName = jp.getCurrentName();
                JsonToken t = jp.nextToken();
                if (t == null) throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                if ("image".equals(fieldName)) {
                    obj.setImage(SimpleDeserializers.deserializeString(jp, ctxt));
                } else 
                if ("title".equals(fieldName)) {
                    obj.setTitle(SimpleDeserializers.deserializeString(jp, ctxt));
                } else 
                if ("blockRef".equals(fieldName)) {
                    obj.setBlockRef(SimpleDeserializers.deserializeString(jp, ctxt));
                } else {
                    jp.skipChildren();
                }
            } else {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            jp.nextToken();
        }
        return obj;
    }
}
