/*
 * Writes a DocumentSpecification as a JSON object whose keys come out in the fixed order type,
 * filters, fields, and writes JSON null for a null specification. serialize emits the braces and
 * delegates the body to serializeFields, which hands the two lists to FiltersSerializer and
 * FieldNamesSerializer. MODULE binds INSTANCE to DocumentSpecification for any ObjectMapper that
 * registers it.
 */
package com.amazon.tenzing.textsearch.v1_1;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class DocumentSpecificationSerializer extends JsonSerializer<DocumentSpecification> {
    public static final DocumentSpecificationSerializer INSTANCE;
    public static final SimpleModule MODULE;

    static {
        INSTANCE = new DocumentSpecificationSerializer();

        MODULE = new SimpleModule("com.amazon.tenzing.textsearch.v1_1.DocumentSpecificationSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(DocumentSpecification.class, INSTANCE);
    }

    private DocumentSpecificationSerializer() {
        // prevent external instantiation
    }

    @Override
    public final void serialize(DocumentSpecification value,
                                JsonGenerator jgen,
                                SerializerProvider provider) throws IOException {
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes only the three key/value pairs and no braces, so the caller must already have opened
     * an object on jgen; each key is written even when its value is null.
     */
    public void serializeFields(DocumentSpecification input,
                                JsonGenerator jgen,
                                SerializerProvider provider) throws IOException {
        jgen.writeFieldName("type");
        SimpleSerializers.serializeString(input.getType(), jgen, provider);
        jgen.writeFieldName("filters");
        FiltersSerializer.INSTANCE.serialize(input.getFilters(), jgen, provider);
        jgen.writeFieldName("fields");
        FieldNamesSerializer.INSTANCE.serialize(input.getFields(), jgen, provider);
    }
}
