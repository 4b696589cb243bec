/*
 * Reads a JSON array of polymorphic Entity objects into a List, one element at a time through
 * EntityDeserializer.INSTANCE, which picks each element's concrete subtype from its leading __type
 * field. A JSON null gives null and [] gives an empty list, with the parser left on END_ARRAY.
 */
package com.amazon.musicensembleservice.brush;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EntitiesDeserializer extends JsonDeserializer<List<Entity>> {

    /**
     * Singleton instance
     */
    public static final JsonDeserializer<List<Entity>> INSTANCE = new EntitiesDeserializer();

    private EntitiesDeserializer() {
    }

    @Override
    public List<Entity> deserialize(JsonParser p_jsonParser, DeserializationContext p_context)
            throws IOException {
        JsonToken token = p_jsonParser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_ARRAY) {
            throw new JsonParseException(p_jsonParser, "Expected start of array, got "+token, p_jsonParser.getTokenLocation());
        }
        List<Entity> list = new ArrayList<Entity>();
        JsonToken endArrayToken = JsonToken.END_ARRAY;
        // The loop stops only on this array's END_ARRAY. Arrays nested inside an element are
        // consumed by the element reader, not by this loop.
        while (p_jsonParser.nextToken() != endArrayToken) {
            if (p_jsonParser.isClosed()) {
                throw new JsonParseException(p_jsonParser, "Unexpected end of input",
                        p_jsonParser.getTokenLocation());
            }

            // EntityDeserializer reads a JSON null element as null, so the list can hold null
            // entries. For example, [null] gives a one-element list whose entry is null.
            list.add(EntityDeserializer.INSTANCE.deserialize(p_jsonParser, p_context));
        }
        return list;
    }
}
