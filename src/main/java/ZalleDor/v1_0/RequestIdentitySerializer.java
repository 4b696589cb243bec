/*
 * Writes a RequestIdentity as a JSON object for Jackson, through one shared INSTANCE that a
 * SimpleModule registers for the class. serialize handles null and the enclosing braces, while
 * serializeFields writes all six fields in a fixed order using the SimpleSerializers helpers and
 * CsrfSerializer. No "__type" field is written, and the matching deserializer accepts its absence.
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

public class RequestIdentitySerializer
        extends JsonSerializer<RequestIdentity>
{
    public final static SimpleModule MODULE;
    public final static RequestIdentitySerializer INSTANCE;
    
    static
    {
        INSTANCE = new RequestIdentitySerializer();
        MODULE = new SimpleModule("ZalleDor.v1_0.RequestIdentitySerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(RequestIdentity.class, INSTANCE);
    }
    
    public static void register(ObjectMapper mapper)
    {
        mapper.registerModule(MODULE);
    }
    
    private RequestIdentitySerializer()
    {
    }
    
    @Override
    public final void serialize(RequestIdentity obj, JsonGenerator jgen, SerializerProvider provider)
            throws IOException
    {
        // A null object becomes JSON null, which the deserializer reads back as null.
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
     * Writes only the name/value pairs, so the caller must already have opened an object and must
     * pass a non-null obj; serialize does both. Every field name is written on each call, whatever
     * its value, in the order compareTo uses.
     */
    public void serializeFields(RequestIdentity obj, JsonGenerator jgen, SerializerProvider provider)
            throws IOException
    {
        jgen.writeFieldName("domain");
        SimpleSerializers.serializeString(obj.getDomain(), jgen, provider);

        jgen.writeFieldName("ipAddress");
        SimpleSerializers.serializeString(obj.getIpAddress(), jgen, provider);

        jgen.writeFieldName("id");
        SimpleSerializers.serializeString(obj.getId(), jgen, provider);

        jgen.writeFieldName("sessionId");
        SimpleSerializers.serializeString(obj.getSessionId(), jgen, provider);

        jgen.writeFieldName("timestamp");
        SimpleSerializers.serializePrimitiveLong(obj.getTimestamp(), jgen, provider);

        jgen.writeFieldName("csrf");
        CsrfSerializer.INSTANCE.serialize(obj.getCsrf(), jgen, provider);
    }
}
