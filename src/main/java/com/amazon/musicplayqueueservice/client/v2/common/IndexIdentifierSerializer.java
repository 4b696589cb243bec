/*
 * Writes an IndexIdentifier as a JSON object with one "index" field, and writes a null identifier
 * as JSON null. No "__type" field is written, unlike the tagged format of the playable entity
 * identifiers. The shared INSTANCE is added to MODULE by the static initializer, so a mapper uses
 * it only after that module is registered.
 */
package com.amazon.musicplayqueueservice.client.v2.common;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class IndexIdentifierSerializer extends JsonSerializer<IndexIdentifier>
{
    public static final IndexIdentifierSerializer INSTANCE = new IndexIdentifierSerializer();
    
    public static final SimpleModule MODULE = new SimpleModule(
            "com.amazon.musicplayqueueservice.client.v2.common.IndexIdentifierSerializer",
            new Version(1, 0, 0, null, null, null));
    
    private IndexIdentifierSerializer() {
    }
    
    static 
    {
        MODULE.addSerializer(IndexIdentifier.class, INSTANCE);
    }
    
    @Override
    public final void serialize(IndexIdentifier obj,
                                JsonGenerator jgen,
                                SerializerProvider provider) 
                                        throws IOException {
        if (obj == null) {
            jgen.writeNull();
            return;
        }

        jgen.writeStartObject();
        serializeFields(obj, jgen, provider);
        jgen.writeEndObject();
    }
    
    /**
     * Writes only the "index" name and its int value, so the caller must already have opened an
     * object; serialize does this between writeStartObject and writeEndObject.
     */
    public void serializeFields(IndexIdentifier obj,
                                JsonGenerator jgen,
                                SerializerProvider provider) 
                                        throws IOException {
        jgen.writeFieldName("index");
        SimpleSerializers.serializePrimitiveInt(obj.getIndex(),
                                          jgen,
                                          provider);
    }
}
