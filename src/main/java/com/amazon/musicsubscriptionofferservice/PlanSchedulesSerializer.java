/*
 * Writes a list of PlanSchedule as a JSON array, one object per element through
 * PlanScheduleSerializer.INSTANCE; a null list becomes JSON null.
 */
package com.amazon.musicsubscriptionofferservice;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

/**
 * Serializes a list of {@code PlanSchedule} as a JSON array.
 */
public class PlanSchedulesSerializer extends JsonSerializer<List<PlanSchedule>> {

    /**
     * Instance to reuse.
     */
    public static final JsonSerializer<List<PlanSchedule>> INSTANCE = new PlanSchedulesSerializer();

    private PlanSchedulesSerializer() {
    }

    @Override
    public void serialize(List<PlanSchedule> value, JsonGenerator g, SerializerProvider p) throws IOException {
        if (value == null) {
            g.writeNull();
        } else {
            g.writeStartArray();
            for (PlanSchedule i : value) {
                // A null element is written as JSON null by the element serializer, so the array
                // keeps the list's length and order.
                PlanScheduleSerializer.INSTANCE.serialize(i, g, p);
            }
            g.writeEndArray();
        }
    }
}
