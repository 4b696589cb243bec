/*
 * Turns a SortOrder into JSON for Jackson. serialize writes either null or an object holding the
 * string fields sort and order, in that order, and serializeFields writes only those field pairs
 * so that an enclosing writer can place them inside its own object.
 */
package com.amazon.cirrus.libraryservice.v3;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class SortOrderSerializer extends JsonSerializer<SortOrder> {
    
    /**
     * Thread-safe singleton instance.
     */
    public static final SortOrderSerializer INSTANCE = new SortOrderSerializer();
    
    /**
     * Module that registers this serializer for {@link SortOrder}.
     */
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.cirrus.libraryservice.v3.SortOrderSerializer", new Version(1, 0, 0,
            null, null, null)).addSerializer(SortOrder.class, INSTANCE);
    
    private SortOrderSerializer() {}
    
    /**
     * Writes the order as a JSON object, or null.
     */
    @Override
    public final void serialize(SortOrder data, JsonGenerator gen,
            SerializerProvider provider) throws IOException {
        // Only serialize checks for null; calling serializeFields directly with a null order fails
        // on data.getSort().
        if (data == null) {
            gen.writeNull();
        } else {
            gen.writeStartObject();
          serializeFields(data, gen, provider);
            gen.writeEndObject();
        }
    }

    /**
     * Writes only the fields, without the START_OBJECT and END_OBJECT tokens.
     */
    public void serializeFields(SortOrder data, JsonGenerator gen, SerializerProvider provider) throws IOException {
        // Both keys are written for every order, even when a getter returns null.
        gen.writeFieldName("sort");
        SimpleSerializers.serializeString(data.getSort(), gen, provider);
        gen.writeFieldName("order");
        SimpleSerializers.serializeString(data.getOrder(), gen, provider);
    }



}
