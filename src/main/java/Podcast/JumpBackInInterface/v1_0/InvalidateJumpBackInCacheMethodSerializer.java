/*
 * Writes an InvalidateJumpBackInCacheMethod as a JSON object holding "queue" and "forced". It
 * mirrors the deserializer but writes no "__type" tag. It is exposed as a singleton, and register
 * adds it to an ObjectMapper through a SimpleModule.
 */
package Podcast.JumpBackInInterface.v1_0;

import ZalleDor.v1_0.QueueSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class InvalidateJumpBackInCacheMethodSerializer
    extends JsonSerializer<InvalidateJumpBackInCacheMethod>
{

    /**
     * Instance of the serializer
     */
    public static final InvalidateJumpBackInCacheMethodSerializer INSTANCE = new InvalidateJumpBackInCacheMethodSerializer();
    /**
     * Simple Module with serializer registered
     * 
     * @see #register(ObjectMapper)
     */
    public static final SimpleModule MODULE;

    static {
        MODULE = new SimpleModule(InvalidateJumpBackInCacheMethodSerializer.class.getName(), new Version(1,0,0,null,null,null));
        MODULE.addSerializer(InvalidateJumpBackInCacheMethod.class, INSTANCE);
    }

    private InvalidateJumpBackInCacheMethodSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(InvalidateJumpBackInCacheMethod value, JsonGenerator jgen, SerializerProvider context)
        throws IOException
    {
        // A null value becomes JSON null rather than an empty object.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, context);
            jgen.writeEndObject();
        }
    }

    /**
     * Expects an object to be open already, and leaves it open. Both field names are always
     * written in this fixed order. How a null queue or forced value is written is left to
     * QueueSerializer and SimpleSerializers.
     */
    public void serializeFields(InvalidateJumpBackInCacheMethod value, JsonGenerator jgen, SerializerProvider context)
        throws IOException
    {
        jgen.writeFieldName("queue");
        // Nested queue output is delegated to the singleton queue serializer, keeping its format
        // in one place.
        QueueSerializer.INSTANCE.serialize(value.getQueue(), jgen, context);
        jgen.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(value.isForced(), jgen, context);
    }

}
