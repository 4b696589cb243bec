/*
 * Writes an InstantTextSpecification as a JSON object with "fields" and "enabled" keys, always in
 * that order. serialize writes the braces and handles a null specification. serializeFields writes
 * only the key-value pairs, which lets a caller use it inside an object it has already opened.
 * MODULE registers INSTANCE for the class with an ObjectMapper.
 */
package com.amazon.tenzing.textsearch.v1_1;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class InstantTextSpecificationSerializer
        extends JsonSerializer<InstantTextSpecification> {

    public final static InstantTextSpecificationSerializer INSTANCE;
    public final static SimpleModule MODULE;

    static {
        INSTANCE = new InstantTextSpecificationSerializer();
        MODULE = new SimpleModule(
                "com.amazon.tenzing.textsearch.v1_1.InstantTextSpecificationSerializer",
                new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(InstantTextSpecification.class, INSTANCE);
    }

    private InstantTextSpecificationSerializer() {
    }

    @Override
    public final void serialize(InstantTextSpecification value, JsonGenerator jgen, SerializerProvider provider)
            throws IOException {
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    public void serializeFields(InstantTextSpecification value, JsonGenerator jgen, SerializerProvider provider)
            throws IOException {
        {
            // Both keys are always written, whatever the property values. The list is delegated to
            // FieldNamesSerializer and the flag to SimpleSerializers.serializeBoolean.
            jgen.writeFieldName("fields");
            FieldNamesSerializer.INSTANCE.serialize(value.getFields(), jgen, provider);
        }
        {
            jgen.writeFieldName("enabled");
            SimpleSerializers.serializeBoolean(value.isEnabled(), jgen, provider);
        }
    }

}
