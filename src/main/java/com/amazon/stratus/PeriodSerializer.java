/*
 * Turns a Period into a JSON object with timeInterval as a string and numberOfIntervals as an
 * integer, using the names and kinds that PeriodDeserializer reads back. serialize writes null or
 * the braces and lets serializeFields fill in the two properties.
 */
package com.amazon.stratus;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class PeriodSerializer
    extends JsonSerializer<Period> {

    public static final PeriodSerializer INSTANCE = new PeriodSerializer();

    /**
     * Registering this module with an ObjectMapper makes the mapper use INSTANCE for every Period.
     */
    public static final SimpleModule MODULE = new SimpleModule(PeriodSerializer.class.getName(), new Version(1, 0, 0, null, null, null))
                    .addSerializer(Period.class, INSTANCE);

    private PeriodSerializer() {
    }

    @Override
    public final void serialize(final Period instance, final JsonGenerator jsonGenerator, final SerializerProvider serializerProvider)
            throws IOException {
        if (instance == null) {
            jsonGenerator.writeNull();
        } else {
            jsonGenerator.writeStartObject();

            serializeFields(instance, jsonGenerator, serializerProvider);

            // Finish the object.
            jsonGenerator.writeEndObject();
        }
    }

    /**
     * Must run inside an open object, since it writes only name and value pairs.
     */
    public void serializeFields(final Period instance, final JsonGenerator jsonGenerator, final SerializerProvider serializerProvider)
            throws IOException {
        
            jsonGenerator.writeFieldName("timeInterval");
            SimpleSerializers.serializeString(instance.getTimeInterval(), jsonGenerator, serializerProvider);
            jsonGenerator.writeFieldName("numberOfIntervals");
            // The Integer goes through serializeInteger, which matches deserializeInteger on the
            // read side.
            SimpleSerializers.serializeInteger(instance.getNumberOfIntervals(), jsonGenerator, serializerProvider);
            
    }

}
