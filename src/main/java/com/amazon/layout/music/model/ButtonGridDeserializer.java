/*
 * Turns a JSON object into a ButtonGrid for Jackson, reading only the blockRef and blocks fields
 * and skipping any others. deserialize checks the opening token, handles an optional leading
 * __type field, then hands off to deserializeFields. deserializeFields walks name/value pairs
 * until the closing brace, so the parser ends on END_OBJECT. MODULE registers the shared INSTANCE,
 * so any mapper given the module uses it for ButtonGrid.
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

public class ButtonGridDeserializer
    extends JsonDeserializer<ButtonGrid>
{

    public final static ButtonGridDeserializer INSTANCE = new ButtonGridDeserializer();
    /**
     * Filled by the static block below; INSTANCE is declared first, so it already exists when it
     * is added.
     */
    public final static SimpleModule MODULE = new SimpleModule("com.amazon.layout.music.model.ButtonGridDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(ButtonGrid.class, INSTANCE);
    }

    private ButtonGridDeserializer() {
    }

    @Override
    public ButtonGrid deserialize(JsonParser jsonParser, DeserializationContext deserializationContext)
        throws IOException
    {
        JsonToken token = jsonParser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jsonParser, "Expected start of object, got "+token, jsonParser.getTokenLocation());
        }
        // For an empty object {} the next token is END_OBJECT, so deserializeFields returns a
        // ButtonGrid with nothing set.
        if (jsonParser.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(jsonParser, deserializationContext);
        }
        // __type is recognized only as the first field; anywhere later it falls into the skip
        // branch. Its value must match the qualified name exactly, or
        // UnsupportedOperationException is thrown.
        if ("__type".equals(jsonParser.getCurrentName())) {
            token = jsonParser.nextToken();
            if (token == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            String typeName = jsonParser.getText();
            jsonParser.nextToken();
            if ("com.amazon.layout.music.model#ButtonGrid".equals(typeName)) {
                return INSTANCE.deserializeFields(jsonParser, deserializationContext);
            }
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+ typeName);
        }
        return deserializeFields(jsonParser, deserializationContext);
    }

    public ButtonGrid deserializeFields(JsonParser jsonParser, DeserializationContext deserializationContext)
        throws IOException
    {
        JsonToken token;
        ButtonGrid from = new ButtonGrid();
        // Each pass starts on a FIELD_NAME, and the value reader leaves the value's last token
        // current. Input that ends early makes the current token null and ends in the field-name
        // error.
        while (jsonParser.getCurrentToken()!= JsonToken.END_OBJECT) {
            if (jsonParser.getCurrentToken() == JsonToken.FIELD_NAME) {
                String fieldName = jsonParser.getCurrentName();
                token = jsonParser.nextToken();
                if (token == null) {
                    throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
                }
                if ("blockRef".equals(fieldName)) {
                    from.setBlockRef(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
                } else if ("blocks".equals(fieldName)) {
                    from.setBlocks(BlockListDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
                } else {
                    // skipChildren jumps over a nested object or array and does nothing for a
                    // scalar, so the nextToken below lands on the next name either way.
                    jsonParser.skipChildren();
                }
                jsonParser.nextToken();
            } else {
                throw new JsonParseException(jsonParser, "Expected field name, got "+jsonParser.getCurrentToken(), jsonParser.getTokenLocation());
            }
        }
        return from;
    }

}
