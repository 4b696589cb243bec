/*
 * Reads a SubTitle from JSON tokens for Jackson. deserialize validates the start and handles an
 * optional leading "__type" tag, then deserializeFields loops over the fields, storing text and
 * colorDecorator. INSTANCE is the only instance, since the constructor is private, and MODULE
 * registers it for SubTitle. Both methods finish with the parser on the object's END_OBJECT, which
 * SubTitleListDeserializer relies on before advancing to the next array element.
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
 * Deserialization for JSON (de)serializable SubTitle objects
 */

public class SubTitleDeserializer extends JsonDeserializer<SubTitle> {
    public static final SubTitleDeserializer INSTANCE = new SubTitleDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.layout.music.model.SubTitleDeserializer", new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addDeserializer(SubTitle.class, INSTANCE);
    }

    private SubTitleDeserializer() {
    }

    /**
     * JSON null yields null; a token other than START_OBJECT, such as a string, throws
     * JsonParseException.
     */
    public SubTitle deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken t = jp.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        } else if (t == JsonToken.START_OBJECT) {
            // For {} the next token is END_OBJECT, so deserializeFields returns a SubTitle with
            // both fields null.
            if (jp.nextToken() != JsonToken.FIELD_NAME) {
                return (deserializeFields(jp, ctxt));
            } else if ("__type".equals(jp.getCurrentName())) {
                String subclass = null;
                if (jp.nextToken() == null) throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                subclass = jp.getText();
                // Steps past the tag's value so field reading starts on the following name or on
                // END_OBJECT.
                jp.nextToken();
                if ("com.amazon.layout.music.model#SubTitle".equals(subclass)) return INSTANCE.deserializeFields(jp, ctxt);
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subclass);
            } else {
                return (deserializeFields(jp, ctxt));
            }
        } else {
            throw new JsonParseException(jp, "Expected start of object, got " + t, jp.getTokenLocation());
        }
    }

    public SubTitle deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        SubTitle obj = new SubTitle();
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() == JsonToken.FIELD_NAME) {
                String fieldName = jp.getCurrentName();
                JsonToken t = jp.nextToken();
                // nextToken returns null only at end of input, so a truncated document like
                // {"text" fails here with a parse error.
                if (t == null) throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                if ("text".equals(fieldName)) {
                    obj.setText(SimpleDeserializers.deserializeString(jp, ctxt));
                } else 
                if ("colorDecorator".equals(fieldName)) {
                    obj.setColorDecorator(SimpleDeserializers.deserializeString(jp, ctxt));
                } else {
                    // Unknown fields are skipped whole: skipChildren passes over nested objects or
                    // arrays and leaves scalars in place for the nextToken below.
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
