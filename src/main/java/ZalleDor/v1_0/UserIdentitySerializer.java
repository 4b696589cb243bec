/*
 * Writes a user identity as a JSON object for Jackson, registered through MODULE and register like
 * the reader. serialize handles null and the braces. serializeFields writes only the members, so
 * it can also fill an object opened elsewhere.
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

public class UserIdentitySerializer
    extends JsonSerializer<UserIdentity>
{

    public static final UserIdentitySerializer INSTANCE = new UserIdentitySerializer();
    public static final SimpleModule MODULE = new SimpleModule("ZalleDor.v1_0.UserIdentitySerializer", new Version(1, 0, 0, null, null, null));

    static {
        // Runs after INSTANCE and MODULE are initialised, so the serializer handed to the module
        // is never null.
        MODULE.addSerializer(UserIdentity.class, INSTANCE);
    }

    private UserIdentitySerializer() {
    }

    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final UserIdentity instance, final JsonGenerator generator, final SerializerProvider serializerProvider)
        throws IOException
    {
        if (instance == null) {
            generator.writeNull();
        } else {
            generator.writeStartObject();
            serializeFields(instance, generator, serializerProvider);
            generator.writeEndObject();
        }
    }

    public void serializeFields(final UserIdentity instance, final JsonGenerator generator, final SerializerProvider serializerProvider)
        throws IOException
    {
        // Both names are always written in a fixed order, customerId then authentication, whatever
        // the values. The reader accepts them in any order and without a "__type" tag.
        generator.writeFieldName("customerId");
        SimpleSerializers.serializeString(instance.getCustomerId(), generator, serializerProvider);
        generator.writeFieldName("authentication");
        SimpleSerializers.serializeString(instance.getAuthentication(), generator, serializerProvider);
    }

}
