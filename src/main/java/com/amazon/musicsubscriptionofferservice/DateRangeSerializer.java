/*
 * Writes a DateRange as a JSON object with to followed by from, each written by
 * SimpleSerializers.serializeDate. serialize emits JSON null for a null range and otherwise wraps
 * serializeFields in object braces. No __type field is written.
 */
package com.amazon.musicsubscriptionofferservice;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class DateRangeSerializer extends JsonSerializer<DateRange> {

    public static final DateRangeSerializer INSTANCE = new DateRangeSerializer();
    /**
     * Jackson module binding DateRange to INSTANCE, for registration on an ObjectMapper.
     */
    public static final SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("com.amazon.musicsubscriptionofferservice.DateRangeSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(DateRange.class, INSTANCE);
    }

    private DateRangeSerializer(){
    }

    public final void serialize(DateRange value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        if (value == null) {
            jgen.writeNull();
        }  else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes the pairs without braces, so it must be called between writeStartObject and
     * writeEndObject. Both names appear even when a date is null.
     */
    public void serializeFields(DateRange value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        jgen.writeFieldName("to");
        SimpleSerializers.serializeDate(value.getTo(), jgen, provider);
        jgen.writeFieldName("from");
        SimpleSerializers.serializeDate(value.getFrom(), jgen, provider);
    }
}
