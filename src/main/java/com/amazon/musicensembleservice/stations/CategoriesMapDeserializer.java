/*
 * Reads a JSON object whose keys are arbitrary strings and whose values are Category objects into
 * a HashMap, handing each value to CategoryDeserializer and keeping each key as written.
 */
package com.amazon.musicensembleservice.stations;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CategoriesMapDeserializer extends JsonDeserializer<Map<String, Category>> {

    public static final JsonDeserializer<Map<String, Category>> INSTANCE = new CategoriesMapDeserializer();

    private CategoriesMapDeserializer() {
    }

    @Override
    public Map<String, Category> deserialize(final JsonParser p, final DeserializationContext ctxt) throws IOException {
        final JsonToken startToken = p.getCurrentToken();
        if (startToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (startToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, "Expected start of map, got " + startToken, p.getTokenLocation());
        }
        final Map<String, Category> result = new HashMap<>();
        // Each Category value leaves the parser on its own closing brace or null token, so this
        // nextToken lands on the next key or on the map's END_OBJECT. End of input yields a null
        // token, which fails the field-name check. A repeated key keeps only its last value, and a
        // JSON null value is stored as a null entry.
        while (p.nextToken() != JsonToken.END_OBJECT) {
            if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got " + startToken, p.getTokenLocation());
            }
            final String currentFieldName = p.getCurrentName();
            if (p.nextToken() == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            final Category value = CategoryDeserializer.INSTANCE.deserialize(p, ctxt);
            result.put(currentFieldName, value);
        }
        return result;
    }
}
