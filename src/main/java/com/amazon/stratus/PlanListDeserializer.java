/*
 * Reads a JSON array of plans into an ArrayList, returning null for a JSON null and failing on any
 * other non-array token. Each element goes to PlanDeserializer, so a JSON null element becomes a
 * null entry and [] gives an empty list.
 */
package com.amazon.stratus;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlanListDeserializer extends JsonDeserializer<List<Plan>> {

    public static final JsonDeserializer<List<Plan>> INSTANCE = new PlanListDeserializer();

    private PlanListDeserializer() {
        super();
    }

    @Override
    public List<Plan> deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken currentToken = jp.getCurrentToken();

        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }

        if (currentToken != JsonToken.START_ARRAY) {
            throw new JsonParseException(jp, "Expected start of array, got " + currentToken, jp.getTokenLocation());
        }

        List<Plan> result = new ArrayList<Plan>();
        // nextToken moves from the array start, or from the previous element's last token, to the
        // next element; for example [null, {}] gives a null entry and a Plan with every field
        // null.
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            // Input that ends before the closing bracket raises a parse error instead of looping.
            if (jp.isClosed()) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            result.add(PlanDeserializer.INSTANCE.deserialize(jp, ctxt));
        }
        return result;
    }
}
