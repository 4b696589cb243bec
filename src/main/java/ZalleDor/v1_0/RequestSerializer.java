/*
 * Writes a Request as a JSON object with four fields (clientStates, preset, extra and identity)
 * for Jackson, through a singleton that a SimpleModule registers. serialize writes null for a null
 * Request and otherwise opens the object, lets serializeFields emit the fields and closes it. Each
 * non-string field goes to its own type's serializer INSTANCE, and preset goes through
 * SimpleSerializers.serializeString.
 */
package ZalleDor.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class RequestSerializer
        extends JsonSerializer<Request>
{
    public final static SimpleModule MODULE;
    public final static RequestSerializer INSTANCE;
    
    static
    {
        INSTANCE = new RequestSerializer();
        MODULE = new SimpleModule("ZalleDor.v1_0.RequestSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(Request.class, INSTANCE);
    }
    
    public static void register(ObjectMapper mapper)
    {
        mapper.registerModule(MODULE);
    }
    
    private RequestSerializer()
    {
    }
    
    @Override
    public final void serialize(Request obj, JsonGenerator jgen, SerializerProvider provider)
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
     * The order of the writes sets the key order in the output; obj must be non-null, and the
     * caller must already have started the object.
     */
    public void serializeFields(Request obj, JsonGenerator jgen, SerializerProvider provider)
            throws IOException
    {
        jgen.writeFieldName("clientStates");
        ClientStatesSerializer.INSTANCE.serialize(obj.getClientStates(), jgen, provider);

        jgen.writeFieldName("preset");
        SimpleSerializers.serializeString(obj.getPreset(), jgen, provider);

        jgen.writeFieldName("extra");
        ExtraSerializer.INSTANCE.serialize(obj.getExtra(), jgen, provider);

        jgen.writeFieldName("identity");
        IdentitySerializer.INSTANCE.serialize(obj.getIdentity(), jgen, provider);
    }
}
