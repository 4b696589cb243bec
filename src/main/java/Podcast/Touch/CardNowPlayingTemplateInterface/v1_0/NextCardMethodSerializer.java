/*
 * Writes a NextCardMethod as {"queue":...,"forced":...}, or writes a JSON null when the instance
 * is null. serialize wraps serializeFields in start and end object calls. The queue goes through
 * the QueueSerializer singleton, and forced is written as a Boolean. No "__type" tag is written.
 */
package Podcast.Touch.CardNowPlayingTemplateInterface.v1_0;

import ZalleDor.v1_0.QueueSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * JSON Serializer for the {@link NextCardMethod} object type.
 * 
 */
public class NextCardMethodSerializer
    extends JsonSerializer<NextCardMethod>
{

    // Stateless Singleton
    public final static NextCardMethodSerializer INSTANCE = new NextCardMethodSerializer();
    /**
     * INSTANCE is declared first, so the static block below adds a non-null serializer to this
     * module.
     */
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.NextCardMethodSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(NextCardMethod.class, INSTANCE);
    }

    // Force Singleton access
    private NextCardMethodSerializer() {
    }

    /**
     * Register this {@link NextCardMethod} Serializer against provided {@link ObjectMapper} instance.
     * 
     */
    public static void register(ObjectMapper atObjectMapper) {
        atObjectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(NextCardMethod instance, JsonGenerator gen, SerializerProvider provider)
        throws IOException
    {
        // A null method is written as the literal null, not as {}.
        if (instance == null) {
            gen.writeNull();
            return ;
        }
        gen.writeStartObject();
        this.serializeFields(instance, gen, provider);
        gen.writeEndObject();
    }

    /**
     * Serialize the fields of {@code NextCardMethod}.
     * 
     */
    public void serializeFields(NextCardMethod instance, JsonGenerator gen, SerializerProvider provider)
        throws IOException
    {
        // Both field names are written on every call, in this order, whether or not their values
        // are null.
        gen.writeFieldName("queue");
        QueueSerializer field = QueueSerializer.INSTANCE;
        field.serialize(instance.getQueue(), gen, provider);
        gen.writeFieldName("forced");
        // The value comes from isForced, which returns the Boolean that the matching deserializer
        // sets through setForced.
        SimpleSerializers.serializeBoolean(instance.isForced(), gen, provider);
    }

}
