/*
 * Writes a FastForwardElement to JSON with Jackson as an object holding the single field
 * onItemSelected, whose list is written by MethodsSerializer. No __type tag is written, so the
 * matching deserializer reads the result through its untagged path. A shared INSTANCE is provided,
 * together with a module that binds it to the type on an ObjectMapper.
 */
package Podcast.MelviVo.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class FastForwardElementSerializer
    extends JsonSerializer<FastForwardElement>
{
    
    public final static FastForwardElementSerializer INSTANCE = new FastForwardElementSerializer();
    public final static SimpleModule MODULE = new SimpleModule(("Podcast.MelviVo.v1_0.FastForwardElementSerializer"), new Version(1, 0, 0, null, null, null));
    
    static {
        // INSTANCE is set before this block runs, so the module gets a non-null serializer.
        MODULE.addSerializer(FastForwardElement.class, INSTANCE);
    }
    
    private FastForwardElementSerializer() {
    }
    
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }
    
    public final void serialize(FastForwardElement value, JsonGenerator jsonGenerator, SerializerProvider serializerProvider)
        throws IOException
    {
        // A null element becomes JSON null, not an empty object.
        if (null == value) {
            jsonGenerator.writeNull();
        } else {
            jsonGenerator.writeStartObject();
            serializeFields(value, jsonGenerator, serializerProvider);
            jsonGenerator.writeEndObject();
        }
    }
    
    public void serializeFields(FastForwardElement value, JsonGenerator jsonGenerator, SerializerProvider serializerProvider)
        throws IOException
    {
        // The field name is written even when the list is null. What value follows is then decided
        // by MethodsSerializer.
        jsonGenerator.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnItemSelected(), jsonGenerator, serializerProvider);
    }
    
}
