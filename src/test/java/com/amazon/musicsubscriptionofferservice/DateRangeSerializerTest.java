/*
 * Round-trips a DateRange through one ObjectMapper that has the module from DateRangeSerializer
 * and the module from DateRangeDeserializer. It checks that a date is written as epoch seconds
 * with a fractional part and read back equal. It also checks that a date left unset is written as
 * JSON null and read back as null.
 */
package com.amazon.musicsubscriptionofferservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

import java.util.Date;

public class DateRangeSerializerTest {
    private final ObjectMapper mapper = new ObjectMapper()
            .registerModule(DateRangeSerializer.MODULE)
            .registerModule(DateRangeDeserializer.MODULE);

    @Test
    public void datesAreWrittenAsEpochSecondsAndReadBack() throws Exception {
        DateRange range = new DateRange();
        range.setFrom(new Date(1_500L));
        range.setTo(new Date(86_400_000L));

        String json = mapper.writeValueAsString(range);
        // 1,500 ms is 1.5 s, so "from" must appear as the seconds value 1.5, with the millisecond
        // part kept as a fraction.
        assertTrue(json, json.contains("\"from\":1.5"));
        assertEquals(range, mapper.readValue(json, DateRange.class));
    }

    @Test
    public void missingDateIsWrittenAsNullAndReadBackAsNull() throws Exception {
        DateRange range = new DateRange();
        range.setTo(new Date(2_000L));

        String json = mapper.writeValueAsString(range);
        // setFrom is never called here, so "from" is null and must be written out as an explicit
        // null rather than left out.
        assertTrue(json, json.contains("\"from\":null"));
        assertNull(mapper.readValue(json, DateRange.class).getFrom());
    }
}
