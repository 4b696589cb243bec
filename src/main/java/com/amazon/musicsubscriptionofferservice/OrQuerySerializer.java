/*
 * Writes an OrQuery as a JSON object holding one "queries" field, with the list written by
 * QueriesSerializer. A null OrQuery becomes JSON null. INSTANCE and MODULE expose the serializer
 * for reuse and mapper registration.
 */
package com.amazon.musicsubscriptionofferservice;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class OrQuerySerializer extends JsonSerializer<OrQuery> {
    public static final OrQuerySerializer INSTANCE = new OrQuerySerializer();

    public static final SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("com.amazon.musicsubscriptionofferservice.OrQuerySerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(OrQuery.class, INSTANCE);
    }

    private OrQuerySerializer() {
        // empty
    }

    @Override
    public final void serialize(OrQuery value, JsonGenerator g, SerializerProvider provider)
            throws IOException{
        if(value == null) {
            g.writeNull();
        } else {
            g.writeStartObject();
            // serializeFields writes only the field pairs; the braces come from here.
            serializeFields(value, g, provider);
            g.writeEndObject();
        }
    }

    public void serializeFields(OrQuery value, JsonGenerator g, SerializerProvider provider)
            throws IOException{
        // The key is written unconditionally, so the output always contains "queries" even when
        // the list is null.
        g.writeFieldName("queries");
        QueriesSerializer.INSTANCE.serialize(value.getQueries(), g, provider);
    }
}
