/*
 * Builds a PositionSelector from JSON by walking a streaming Jackson parser token by token.
 * deserialize checks the opening token and an optional leading __type field, then hands off to
 * deserializeFields. deserializeFields maps each field to a setter and passes nested values to
 * PositionListDeserializer, PositionDeserializer or SimpleDeserializers. The single INSTANCE is
 * registered in MODULE, which an ObjectMapper can register to pick this reader up.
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

public class PositionSelectorDeserializer
    extends JsonDeserializer<PositionSelector> {
    public static final PositionSelectorDeserializer INSTANCE = new PositionSelectorDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.layout.music.model.PositionSelectorDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Static initializers run in text order, so INSTANCE and MODULE both exist when this
        // registration runs.
        MODULE.addDeserializer(PositionSelector.class, INSTANCE);
    }

    private PositionSelectorDeserializer() {
    }

    @Override
    public PositionSelector deserialize(JsonParser p, DeserializationContext ctxt)
        throws IOException {
        // Precondition: the parser is already on the value's first token. A JSON null yields a
        // null selector instead of an empty one.
        final JsonToken currentToken = p.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }

        // First click in to the object
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, "Expected start of object, got " + currentToken, p.getTokenLocation());
        }

        // After that, the first thing in the object should be __type, but if it's not
        // we can just assume it's PositionSelector.

        JsonToken token = p.nextToken();
        // For an empty object {}, the token here is END_OBJECT, so the final else runs and returns
        // a selector with every field null.
        if (token == JsonToken.FIELD_NAME) {
            final String fieldName = p.getCurrentName();
            if ("__type".equals(fieldName)) {
                token = p.nextToken();
                if (token == null) {
                    throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                }

                // Reads the __type value's text, then advances before checking it so that
                // deserializeFields starts on the next field name or on END_OBJECT.
                final String type = p.getText();

                // We don't want this to be a string field, so move on to the next...
                token = p.nextToken();

                if ("com.amazon.layout.music.model#PositionSelector".equals(type)) {
                    return INSTANCE.deserializeFields(p, ctxt);
                }

                // Any other __type value stops the read here instead of being parsed as a
                // PositionSelector.
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
            } else {
                // No subtyping, assume PositionSelector
                return deserializeFields(p, ctxt);
            }
        } else {
            // For safety, check for end of object
            return deserializeFields(p, ctxt);
        }
    }

    public PositionSelector deserializeFields(JsonParser p, DeserializationContext ctxt)
        throws IOException {
        PositionSelector obj = new PositionSelector();

        JsonToken token = p.getCurrentToken();
        // Loop precondition: the token is FIELD_NAME or END_OBJECT. On return the parser sits on
        // this object's END_OBJECT, for the caller to advance past.
        while (token != JsonToken.END_OBJECT) {
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got " + token, p.getTokenLocation());
            }

            final String fieldName = p.getCurrentName();
            token = p.nextToken();
            if (token == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }

            // Each reader starts on the value's first token and must end on its last token, so the
            // nextToken at the bottom lands on the next field name. A repeated field calls its
            // setter again and the later value wins; absent fields stay null.
            if ("positionOptions".equals(fieldName)) {
                obj.setPositionOptions(PositionListDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("icon".equals(fieldName)) {
                obj.setIcon(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("positionTitle".equals(fieldName)) {
                obj.setPositionTitle(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("currentPosition".equals(fieldName)) {
                obj.setCurrentPosition(PositionDeserializer.INSTANCE.deserialize(p, ctxt));
            } else {
                // skipChildren jumps past an unknown nested object or array and does nothing for a
                // scalar, so the loop stays aligned on field names.
                p.skipChildren();
            }

            token = p.nextToken();
        }

        return obj;
    }
}
