/*
 * Writes a PreviousCardMethod as {"queue":...,"forced":...}, or writes a JSON null when the
 * instance is null. serialize opens and closes the object, and serializeFields writes the queue
 * through the QueueSerializer singleton and forced as a Boolean. No "__type" tag is written, so
 * reading the output back always takes the untagged path.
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
 * JSON Serializer for the {@link PreviousCardMethod} object type.
 * 
 */
public class PreviousCardMethodSerializer
    extends JsonSerializer<PreviousCardMethod>
{

    // Stateless Singleton
    public final static PreviousCardMethodSerializer INSTANCE = new PreviousCardMethodSerializer();
    /**
     * INSTANCE is declared first, so the static block below adds a non-null serializer to this
     * module.
     */
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.PreviousCardMethodSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(PreviousCardMethod.class, INSTANCE);
    }

    // Force Singleton access
    private PreviousCardMethodSerializer() {
        super();
    }

    /**
     * Register this {@link PreviousCardMethod} Serializer against provided {@link ObjectMapper} instance.
     * 
     */
    public static void register(ObjectMapper atObjectMapper) {
        atObjectMapper.registerModule(MODULE);
    }

    /**
     * A null method becomes the literal null. Otherwise serializeFields runs between the object's
     * start and end tokens.
     */
    @Override
    public final void serialize(PreviousCardMethod instance, JsonGenerator gen, SerializerProvider provider)
        throws IOException
    {
        if (instance == null) {
            gen.writeNull();
            return ;
        }
        gen.writeStartObject();
        this.serializeFields(instance, gen, provider);
        gen.writeEndObject();
    }

    /**
     * Serialize the fields of {@code PreviousCardMethod}.
     * 
     */
    public void serializeFields(PreviousCardMethod instance, JsonGenerator gen, SerializerProvider provider)
        throws IOException
    {
        // Both names are always written in this fixed order, whether or not their values are null.
        gen.writeFieldName("queue");
        QueueSerializer field = QueueSerializer.INSTANCE;
        field.serialize(instance.getQueue(), gen, provider);
        gen.writeFieldName("forced");
        // The Boolean from isForced is handed to SimpleSerializers, which decides how a null value
        // is written.
        SimpleSerializers.serializeBoolean(instance.isForced(), gen, provider);
    }

}
