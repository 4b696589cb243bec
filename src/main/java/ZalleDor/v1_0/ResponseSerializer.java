/*
 * Writes a Response as a JSON object holding a single "methods" field and hands the list to
 * MethodsSerializer. One INSTANCE is shared and registered for the class through a SimpleModule;
 * serialize writes null for a null Response and otherwise wraps serializeFields in the object
 * braces.
 */
package ZalleDor.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ResponseSerializer
        extends JsonSerializer<Response>
{
    public final static SimpleModule MODULE;
    public final static ResponseSerializer INSTANCE;
    
    static
    {
        INSTANCE = new ResponseSerializer();
        MODULE = new SimpleModule("ZalleDor.v1_0.ResponseSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(Response.class, INSTANCE);
    }
    
    public static void register(ObjectMapper mapper)
    {
        mapper.registerModule(MODULE);
    }
    
    private ResponseSerializer()
    {
    }
    
    @Override
    public final void serialize(Response obj, JsonGenerator jgen, SerializerProvider provider)
            throws IOException
    {
        if (obj == null)
        {
            jgen.writeNull();
        } else
        {
            jgen.writeStartObject();
            serializeFields(obj, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * The caller must pass a non-null Response and have an object already open; the "methods" key
     * is written even when the list is null.
     */
    public void serializeFields(Response obj, JsonGenerator jgen, SerializerProvider provider)
            throws IOException
    {
        jgen.writeFieldName("methods");
        MethodsSerializer.INSTANCE.serialize(obj.getMethods(), jgen, provider);
    }
}
