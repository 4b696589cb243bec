/*
 * Turns an InstantEntitySpecification into a JSON object with one member, documentSpecs, written
 * by the list serializer. An empty list gives {"documentSpecs":[]} and a null list gives
 * {"documentSpecs":null}, while a null specification becomes JSON null. A static block registers
 * the shared instance in a Jackson module.
 */
package com.amazon.tenzing.textsearch.v1_1;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class InstantEntitySpecificationSerializer extends JsonSerializer<InstantEntitySpecification> {

    public static final InstantEntitySpecificationSerializer INSTANCE = new InstantEntitySpecificationSerializer();

    private InstantEntitySpecificationSerializer() {
        
    }

    @Override
    public final void serialize(InstantEntitySpecification node, JsonGenerator generator, SerializerProvider provider) throws IOException {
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
     * Writes only the member, so the generator must be inside an open object and node must not be
     * null.
     */
    public void serializeFields(InstantEntitySpecification node, JsonGenerator generator, SerializerProvider provider) throws IOException {
        generator.writeFieldName("documentSpecs");
        InstantDocumentSpecificationsSerializer.INSTANCE.serialize(node.getDocumentSpecs(), generator, provider);
    }

    public static final SimpleModule MODULE = new SimpleModule("com.amazon.tenzing.textsearch.v1_1.InstantEntitySpecificationSerializer", new Version(1, 0, 0, null, null, null));
    
    static {
        // INSTANCE is declared earlier, so it is already set when this static block runs.
        MODULE.addSerializer(InstantEntitySpecification.class, INSTANCE);
    }
}
