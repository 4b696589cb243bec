package Podcast.Touch.PodcastDetailTemplateInterface.v1_0;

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
 * Responsible for serialization of {@link ShowDownloadedEpisodesMethod} to the given JSON generation.
 * @see com.fasterxml.jackson.databind.JsonSerializer
 */

public class ShowDownloadedEpisodesMethodSerializer
    extends JsonSerializer<ShowDownloadedEpisodesMethod>
{
    /**
     * Singleton instance
     */
    public final static ShowDownloadedEpisodesMethodSerializer INSTANCE = new ShowDownloadedEpisodesMethodSerializer();
    /**
     * Singleton instance of module to contain ShowDownloadedEpisodesMethodSerializer
     */
    public final static SimpleModule MODULE = new SimpleModule("Podcast.Touch.PodcastDetailTemplateInterface.v1_0.ShowDownloadedEpisodesMethodSerializer", new Version(1, 0, 0, null, null, null));

    static {
        // The module is built once per class load and shared by every mapper that registers it.
        MODULE.addSerializer(ShowDownloadedEpisodesMethod.class, INSTANCE);
    }
    private ShowDownloadedEpisodesMethodSerializer() {
    }

    /**
     * Registers {@link ShowDownloadedEpisodesMethodSerializer} with the given {@link ObjectMapper} instance.
     * @param mapper ObjectMapper to be updated with registration.
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }


    /**
     * Produce JSON from the given {@link ShowDownloadedEpisodesMethod} instance.
     * @param obj The instance to be produced into JSON.
     * @param gen the JSON writer instance
     * @param provider the tree of {@link SerializerProvider} instances
     * @see com.fasterxml.jackson.databind.JsonSerializer#serialize(java.lang.Object, com.fasterxml.jackson.core.JsonGenerator, com.fasterxml.jackson.databind.SerializerProvider)
     */
    @Override
    public final void serialize(ShowDownloadedEpisodesMethod obj, JsonGenerator gen, SerializerProvider provider)
        throws IOException
    {
        if (obj == null) {
            // A null instance is written as JSON null, matching the deserializer's null handling.
            gen.writeNull();
            return;
        }
        gen.writeStartObject();

        // This object doesn't have a __type set. Just move on with the serialization.
        serializeFields(obj, gen, provider);
        gen.writeEndObject();
    }

    /**
    * Produce JSON from the given {@link ShowDownloadedEpisodesMethod} instance, without the enclosing "JsonGenerator.writeStartObject()" and "JsonGenerator.writeEndObject()".
    * @param obj The instance to be produced into JSON.
    * @param gen the JSON writer instance
    * @param provider the tree of {@link SerializerProvider} instances
    * @see java.io.IOException
    */
    public void serializeFields(ShowDownloadedEpisodesMethod obj, JsonGenerator gen, SerializerProvider provider)
        throws IOException
    {
        // Both fields are always written, even when null, so the output carries a fixed key set.
        gen.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(obj.getQueue(), gen, provider);
        gen.writeFieldName("forced");
        // isForced may be a boxed Boolean; a null value is left to serializeBoolean.
        SimpleSerializers.serializeBoolean(obj.isForced(), gen, provider);
    }
}
