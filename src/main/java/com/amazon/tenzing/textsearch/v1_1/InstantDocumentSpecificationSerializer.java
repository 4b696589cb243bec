/*
 * Turns an InstantDocumentSpecification into a JSON object whose filters, type and fields members
 * are each written by a dedicated serializer. serialize writes null or the braces and calls
 * serializeFields for the members, and a static block registers the shared instance in a Jackson
 * module.
 */
package com.amazon.tenzing.textsearch.v1_1;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class InstantDocumentSpecificationSerializer extends JsonSerializer<InstantDocumentSpecification> {

    /**
     * Shared stateless instance, also used by the list serializer for each element.
     */
    public static final InstantDocumentSpecificationSerializer INSTANCE = new InstantDocumentSpecificationSerializer();

    private InstantDocumentSpecificationSerializer() {
        
    }

    @Override
    public final void serialize(InstantDocumentSpecification node, JsonGenerator generator, SerializerProvider provider) throws IOException {
        // A null specification becomes a JSON null rather than an empty object.
        if (node == null) {
            generator.writeNull();
        }
        else {
            generator.writeStartObject();
            serializeFields(node, generator, provider);
            generator.writeEndObject();
        }
    }
    
    /**
     * Writes only name/value pairs, so the generator must already be inside an open object and
     * node must not be null; members always appear in the order filters, type, fields.
     */
    public void serializeFields(InstantDocumentSpecification node, JsonGenerator generator, SerializerProvider provider) throws IOException {
        generator.writeFieldName("filters");
        FiltersSerializer.INSTANCE.serialize(node.getFilters(), generator, provider);
        
        generator.writeFieldName("type");
        SimpleSerializers.serializeString(node.getType(), generator, provider);
        
        generator.writeFieldName("fields");
        FieldNamesSerializer.INSTANCE.serialize(node.getFields(), generator, provider);
    }

    public static final SimpleModule MODULE = new SimpleModule("com.amazon.tenzing.textsearch.v1_1.InstantDocumentSpecificationSerializer", new Version(1, 0, 0, null, null, null));
    
    static {
        // Static initializers run in textual order, so INSTANCE is already set when it is
        // registered here.
        MODULE.addSerializer(InstantDocumentSpecification.class, INSTANCE);
    }
}
