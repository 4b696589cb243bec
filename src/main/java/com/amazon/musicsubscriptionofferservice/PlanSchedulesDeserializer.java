/*
 * Reads a JSON array of objects into a list of PlanSchedule, handing each element to
 * PlanScheduleDeserializer.INSTANCE; a JSON null gives a null list.
 */
package com.amazon.musicsubscriptionofferservice;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Deserializes a JSON array into a list of {@code PlanSchedule}.
 */
public class PlanSchedulesDeserializer extends JsonDeserializer<List<PlanSchedule>> {

    /**
     * Instance to reuse.
     */
    public static final JsonDeserializer<List<PlanSchedule>> INSTANCE = new PlanSchedulesDeserializer();

    private PlanSchedulesDeserializer() {
    }

    @Override
    public List<PlanSchedule> deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        JsonToken t = p.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        }
        if (t != JsonToken.START_ARRAY) {
            throw new JsonParseException(p, "Expected start of array, got " + t, p.getTokenLocation());
        }
        List<PlanSchedule> value = new ArrayList<>();
        while (true) {
            t = p.nextToken();
            // For [] the first advance hits END_ARRAY at once, giving an empty list rather than
            // null.
            if (t == JsonToken.END_ARRAY) {
                break;
            }
            // A closed parser means the input ended inside the array, which is reported instead of
            // looping on null tokens.
            if (p.isClosed()) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            // The element reader leaves the parser on that element's last token, so the next
            // advance lands on the following element or END_ARRAY; JSON null elements become null
            // entries.
            value.add(PlanScheduleDeserializer.INSTANCE.deserialize(p, ctxt));
        }
        return value;
    }
}
