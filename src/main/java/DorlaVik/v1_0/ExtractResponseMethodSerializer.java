/*
 * Writes ExtractResponseMethod objects as JSON for Jackson through one shared instance and a
 * module that registers it, emitting queue, content and forced in that fixed order.
 */
package DorlaVik.v1_0;

import ZalleDor.v1_0.QueueSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ExtractResponseMethodSerializer extends JsonSerializer<ExtractResponseMethod>
{
    public static final ExtractResponseMethodSerializer INSTANCE = new ExtractResponseMethodSerializer();
    public static final SimpleModule MODULE = new SimpleModule("DorlaVik.v1_0.ExtractResponseMethodSerializer", new Version (1, 0, 0, null, null, null));

    static
    {
        MODULE.addSerializer(ExtractResponseMethod.class, INSTANCE);
    }

    private ExtractResponseMethodSerializer()
    {
    }

    public static void register(final ObjectMapper objectMapper)
    {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final ExtractResponseMethod object, final JsonGenerator jGen, final SerializerProvider serializers) throws IOException
    {
        // A null object becomes JSON null, matching the deserializer, which returns null for a
        // null token.
        if ( object == null )
        {
            jGen.writeNull();
        }
        else
        {
            jGen.writeStartObject();
            serializeFields(object, jGen, serializers);
            jGen.writeEndObject();
        }
    }

    /**
     * Writes only the field entries, without braces, so a caller that already opened an object can
     * embed them. All three names are written every time and no "__type" marker is emitted, which
     * the deserializer accepts because that marker is optional there.
     */
    public void serializeFields(final ExtractResponseMethod object, final JsonGenerator jGen, final SerializerProvider serializers) throws IOException
    {
        jGen.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(object.getQueue(), jGen, serializers);
        jGen.writeFieldName("content");
        SimpleSerializers.serializeString(object.getContent(), jGen, serializers);
        jGen.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(object.isForced(), jGen, serializers);
    }
}
