/*
 * Writes a JumpBackInWriteCacheElement as a JSON object with an elements field and an
 * onInvalidated field, and exposes this writer as a SimpleModule for an ObjectMapper. serialize
 * adds null handling and the braces. serializeFields writes the two named entries, passing the
 * list to JumpBackInCacheItemElementsSerializer and the methods to MethodsSerializer.
 */
package Podcast.JumpBackInInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class JumpBackInWriteCacheElementSerializer extends JsonSerializer<JumpBackInWriteCacheElement>
{
    /**
     * Shared instance used by MODULE; the serializer keeps no fields.
     */
    public static final JumpBackInWriteCacheElementSerializer INSTANCE;
    public static final SimpleModule MODULE;
    
    static {
        INSTANCE = new JumpBackInWriteCacheElementSerializer();
        MODULE = new SimpleModule("Podcast.JumpBackInInterface.v1_0.JumpBackInWriteCacheElementSerializer", new Version(1, 0, 0, null, null, null));
        JumpBackInWriteCacheElementSerializer.MODULE.addSerializer(JumpBackInWriteCacheElement.class, JumpBackInWriteCacheElementSerializer.INSTANCE);
    }
    
    private JumpBackInWriteCacheElementSerializer() {
    }
    
    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(JumpBackInWriteCacheElementSerializer.MODULE);
    }
    
    /**
     * Null is written as JSON null. Otherwise serializeFields runs between writeStartObject and
     * writeEndObject, which must stay paired for the output to be a complete object.
     */
    @Override
    public final void serialize(final JumpBackInWriteCacheElement jumpBackInWriteCacheElement, final JsonGenerator jsonGenerator, final SerializerProvider serializerProvider) throws IOException {
        if (jumpBackInWriteCacheElement == null) {
            jsonGenerator.writeNull();
        }
        else {
            jsonGenerator.writeStartObject();
            this.serializeFields(jumpBackInWriteCacheElement, jsonGenerator, serializerProvider);
            jsonGenerator.writeEndObject();
        }
    }
    
    /**
     * Both field names are written whatever their values, and they match the names
     * JumpBackInWriteCacheElementDeserializer reads.
     */
    public void serializeFields(final JumpBackInWriteCacheElement jumpBackInWriteCacheElement, final JsonGenerator jsonGenerator, final SerializerProvider serializerProvider) throws IOException {
        jsonGenerator.writeFieldName("elements");
        JumpBackInCacheItemElementsSerializer.INSTANCE.serialize(jumpBackInWriteCacheElement.getElements(), jsonGenerator, serializerProvider);
        // onInvalidated comes from the WriteCacheElement superclass.
        jsonGenerator.writeFieldName("onInvalidated");
        MethodsSerializer.INSTANCE.serialize(jumpBackInWriteCacheElement.getOnInvalidated(), jsonGenerator, serializerProvider);
    }
}
