/*
 * Writes a DeviceIdentity as a JSON object whose nine keys follow a fixed order from language to
 * height, each value passed through the shared string helper; a null DeviceIdentity becomes JSON
 * null. The static block adds INSTANCE to MODULE, and register installs the module on an
 * ObjectMapper, which then uses this serializer for DeviceIdentity.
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

public class DeviceIdentitySerializer
    extends JsonSerializer<DeviceIdentity>
{

    public static final DeviceIdentitySerializer INSTANCE = new DeviceIdentitySerializer();
    public static final SimpleModule MODULE = new SimpleModule("ZalleDor.v1_0.DeviceIdentitySerializer", new Version(1, 0, 0, null, null, null));

    private DeviceIdentitySerializer()
    {
    }

    public static void register(ObjectMapper objectMapper)
    {
        objectMapper.registerModule(MODULE);
    }

    public final void serialize(DeviceIdentity value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        if (value == null)
        {
            jgen.writeNull();
        } else
        {
            // serializeFields writes only keys and values, so the brace pair must wrap it. No
            // "__type" key is emitted, so DeviceIdentityDeserializer reads the result through its
            // untagged path.
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    public void serializeFields(DeviceIdentity value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // Every key is written even when its getter returns null, so the output always carries the
        // same nine keys. Each key string here must match the one in DeviceIdentityDeserializer,
        // or the value is skipped on read without any error.
        jgen.writeFieldName("language");
        SimpleSerializers.serializeString(value.getLanguage(), jgen, provider);
        jgen.writeFieldName("id");
        SimpleSerializers.serializeString(value.getId(), jgen, provider);
        jgen.writeFieldName("timeZone");
        SimpleSerializers.serializeString(value.getTimeZone(), jgen, provider);
        jgen.writeFieldName("typeId");
        SimpleSerializers.serializeString(value.getTypeId(), jgen, provider);
        jgen.writeFieldName("manufacturer");
        SimpleSerializers.serializeString(value.getManufacturer(), jgen, provider);
        jgen.writeFieldName("width");
        SimpleSerializers.serializeString(value.getWidth(), jgen, provider);
        jgen.writeFieldName("model");
        SimpleSerializers.serializeString(value.getModel(), jgen, provider);
        jgen.writeFieldName("osVersion");
        SimpleSerializers.serializeString(value.getOsVersion(), jgen, provider);
        jgen.writeFieldName("height");
        SimpleSerializers.serializeString(value.getHeight(), jgen, provider);
    }

    static 
    {
        MODULE.addSerializer(DeviceIdentity.class, INSTANCE);
    }
}
