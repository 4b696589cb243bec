package ZalleDor.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * This static class provides both a Serializer implementation for
 * use with Jackson, and also provides a module which when registered, 
 * will register a serializer for the Identity type.
 */
public class IdentitySerializer
    extends JsonSerializer<Identity>
{
    /**
     * A shared instance of IdentitySerializer.
     */
    public static final IdentitySerializer INSTANCE = 
        new IdentitySerializer();
    public static final SimpleModule MODULE = 
        new SimpleModule("ZalleDor.v1_0.IdentitySerializer",
            new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(Identity.class, INSTANCE);
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }
    
    /**
     * Empty Constructor for Serializer
     */
    private IdentitySerializer() {
    }
    
    /**
     * {@inheritDoc}
     */
    @Override()
    public final void serialize(Identity object,
        JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // null safe..get out of here if we can
        if (object == null)
        {
            // A null Identity is written as JSON null, not as an empty object.
            jgen.writeNull();
        }
        else
        {
            jgen.writeStartObject();
            serializeFields(object, jgen, provider);
            jgen.writeEndObject();
        }
    }
    
    /**
     * Writes fields only, without braces, so a caller can add further fields to the same object.
     */
    public void serializeFields(Identity object,
        JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        
        // write each field name, then let the field's serializer write its value
        jgen.writeFieldName("device");
        DeviceIdentitySerializer.INSTANCE.serialize(object.getDevice(), 
            jgen, provider);
        
        jgen.writeFieldName("account");
        AccountIdentitySerializer.INSTANCE.serialize(object.getAccount(), 
            jgen, provider);
        
        jgen.writeFieldName("request");
        RequestIdentitySerializer.INSTANCE.serialize(object.getRequest(), 
            jgen, provider);
        
        jgen.writeFieldName("application");
        ApplicationIdentitySerializer.INSTANCE.serialize(object.getApplication(), 
            jgen, provider);
        
        jgen.writeFieldName("user");
        UserIdentitySerializer.INSTANCE.serialize(object.getUser(), 
            jgen, provider);
        
    }
}
